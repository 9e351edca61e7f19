/*
 * Holds a room id and user id pair. RoomApi2.sendWelcome fills both fields and serialises the
 * object with fastjson as its POST body.
 */
package com.garvolio.roomboard.entity

import android.os.Parcel
import android.os.Parcelable
import marker.EntityMarker

@EntityMarker
class MuaRoomUtilDto : Parcelable {
    /**
     * Both ids default to 0, and that is what is sent if they are left unset.
     */
    var roomId:Long = 0
    var uid:Long = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only one int is written, matching the single read in createFromParcel.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuaRoomUtilDto> {
        override fun createFromParcel(parcel: Parcel): MuaRoomUtilDto {
            parcel.readInt()
            return MuaRoomUtilDto()
        }

        override fun newArray(size: Int): Array<MuaRoomUtilDto?> {
            return arrayOfNulls(size)
        }
    }
}
