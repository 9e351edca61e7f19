/*
 * Describes a room type with its numeric code, string value, display name and sub-text.
 */
package com.garvolio.muacommon.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaRoomType() : Parcelable {
    var roomTypeVal: String?= null
    var roomType: Int= 0
    var firstSchema: Int= 0
    var invorkState: Int= 0
    var roomName : String?= null
    /**
     * Defaults to 1 while every other Int field defaults to 0, so a new or parceled instance
     * reports roomCheck 1.
     */
    var roomCheck : Int = 1
    var id : Long = 0
    var roomSub : String ?= null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MuaRoomType> {
        override fun createFromParcel(parcel: Parcel): MuaRoomType {
            parcel.readInt()
            // Reads one marker int and returns defaults.
            return MuaRoomType()
        }

        override fun newArray(size: Int): Array<MuaRoomType?> = arrayOfNulls(size)
    }
}
