/*
 * Carries one line of guide text. Parcelling writes and reads only a single int, so the text does
 * not pass through a Parcel.
 */
package com.garvolio.roomboard.entity

import android.os.Parcel
import android.os.Parcelable
import marker.EntityMarker

@EntityMarker
class MuaRoomUserGuideEntity : Parcelable {
    /**
     * Null until assigned.
     */
    var text:String? = null
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuaRoomUserGuideEntity> {
        override fun createFromParcel(parcel: Parcel): MuaRoomUserGuideEntity {
            parcel.readInt()
            return MuaRoomUserGuideEntity()
        }

        override fun newArray(size: Int): Array<MuaRoomUserGuideEntity?> {
            return arrayOfNulls(size)
        }
    }
}
