/*
 * Describes one room manager: avatar, user id, name and a role kept as text. It is the element
 * type of roomManagerVos in MuaGuildRoomInfoEntity. Only a marker int is parceled, so a copy from
 * CREATOR has null strings and userId 0.
 */
package com.garvolio.guild.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaRoomManagerVo : Parcelable {
    var avatar: String? = null
    var userId: Long = 0L
    var userName: String? = null
    /**
     * A String here, while MuaRoomMemberVo keeps its role as an Int, so the two role fields cannot
     * be compared directly.
     */
    var role: String? = null

    override fun toString(): String {
        return "RoomManagerVo(avatar=$avatar, userId=$userId, userName=$userName, role=$role)"
    }

    // Only a marker is parceled; the fields are not carried across.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuaRoomManagerVo> {
        override fun createFromParcel(parcel: Parcel): MuaRoomManagerVo {
            parcel.readInt()
            return MuaRoomManagerVo()
        }

        override fun newArray(size: Int): Array<MuaRoomManagerVo?> {
            return arrayOfNulls(size)
        }
    }
}
