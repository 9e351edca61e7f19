/*
 * Wraps one page of room members as a list of MuaRoomMemberVo plus a next-page flag, with no
 * toString override. Parceling moves one int, so an unparceled page has a null list and
 * hasNextPage true.
 */
package com.garvolio.guild.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaRoomMemberEntity : Parcelable {
    var hasNextPage: Boolean = true
    var list: List<MuaRoomMemberVo>? = null

    // Only a marker is parceled; the fields are not carried across.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuaRoomMemberEntity> {
        override fun createFromParcel(parcel: Parcel): MuaRoomMemberEntity {
            parcel.readInt()
            return MuaRoomMemberEntity()
        }

        override fun newArray(size: Int): Array<MuaRoomMemberEntity?> {
            return arrayOfNulls(size)
        }
    }
}
