/*
 * Holds a room id and an integer switch value as a mutable Parcelable value object, exposed to
 * Android through the CREATOR field. Its parcel form is one int: writeToParcel writes 1, and the
 * nested creator reads that int and returns a new instance with default fields.
 */
package com.garvolio.roomboard.entity

import android.os.Parcel
import android.os.Parcelable

import marker.EntityMarker

@EntityMarker
class MuaSpaceshipRoomStatusVo() :Parcelable {

    var roomId: Long = 0

    var switchValue = 0

    override fun toString(): String {
        return "{ roomId: $roomId, switchValue: $switchValue }"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class MuaSpaceshipRoomStatusVoCreator : Parcelable.Creator<MuaSpaceshipRoomStatusVo> {
        override fun createFromParcel(parcel: Parcel): MuaSpaceshipRoomStatusVo {
            // Reads back the single int that writeToParcel wrote, so the parcel position stays in
            // step for whatever is read after this object.
            parcel.readInt()
            return MuaSpaceshipRoomStatusVo()
        }

        override fun newArray(size: Int): Array<MuaSpaceshipRoomStatusVo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaSpaceshipRoomStatusVo>
                = MuaSpaceshipRoomStatusVoCreator()
    }
}
