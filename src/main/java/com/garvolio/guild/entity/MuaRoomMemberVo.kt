/*
 * Holds one room member: avatar, numeric role, user id and name, with isPresident deriving a flag
 * from role. toString wraps avatar and userName in quotes, so a null shows as 'null'. Only a
 * marker int is parceled, so an unparceled member has role 0 and isPresident false.
 */
package com.garvolio.guild.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaRoomMemberVo : Parcelable {
    var avatar: String? = null
    var role: Int = 0
    var userId: Long = 0L
    var userName: String? = null

    override fun toString(): String {
        return "RoomMemberVo{avatar='$avatar', role=$role, userId=$userId, userName='$userName'}"
    }

    // Only a marker is parceled; the fields are not carried across.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuaRoomMemberVo> {
        override fun createFromParcel(parcel: Parcel): MuaRoomMemberVo {
            parcel.readInt()
            return MuaRoomMemberVo()
        }

        override fun newArray(size: Int): Array<MuaRoomMemberVo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Compares role with 3 and nothing else, so the default role 0 and every other value give
     * false.
     */
    fun isPresident(): Boolean {
        return role == 3
    }
}
