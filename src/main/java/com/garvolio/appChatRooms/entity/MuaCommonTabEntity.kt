/*
 * Holds one chat-room category tab. Its Parcelable support writes only a constant marker, so id,
 * tagName, iconUrl and checked do not survive parceling, and the creator rebuilds an instance
 * holding only default values.
 */
package com.garvolio.appChatRooms.entity

import android.os.Parcel
import android.os.Parcelable
import marker.EntityMarker

@EntityMarker
class MuaCommonTabEntity : Parcelable {

    var id = 0L

    var tagName: String? = null

    var iconUrl: String? = null

    var checked = false


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<MuaCommonTabEntity> {
        override fun createFromParcel(parcel: Parcel): MuaCommonTabEntity {
            // Reads the marker back so the parcel position stays aligned with what writeToParcel
            // wrote. The value itself is ignored.
            parcel.readInt()
            return MuaCommonTabEntity()
        }

        override fun newArray(size: Int): Array<MuaCommonTabEntity?> {
            return arrayOfNulls(size)
        }
    }
}
