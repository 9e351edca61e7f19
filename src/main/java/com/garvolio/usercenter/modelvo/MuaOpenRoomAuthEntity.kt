/*
 * Gathers the data for opening a room: title text, channel and room ids, room type, and a location
 * given as lat/lng plus address and city. It is a Parcelable whose parcel form is one int marker,
 * which the nested creator reads back.
 */
package com.garvolio.usercenter.modelvo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaOpenRoomAuthEntity : Parcelable {
    var thumb: String? = null
    var title: String? = null
    var titles: String? = null

    var channelId: Long = 0

    var urlS: String? = null
    var scree: Long = 0

    var highFlag = 0

    var roomType: Int = 0
    /**
     * lat and lng start at 0.0, so an unset location reads as that coordinate pair rather than as
     * missing.
     */
    var lat = 0.0
    var lng = 0.0
    var address: String? = null
    var city: String? = null

    var roomTypeVal: String? = null

    var contenType: String? = null
    var roomId: Long = 0
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaOpenRoomAuthEntity> = OpenRoomAuthEntityCreator()
    }

    class OpenRoomAuthEntityCreator : Parcelable.Creator<MuaOpenRoomAuthEntity> {
        override fun createFromParcel(parcel: Parcel): MuaOpenRoomAuthEntity {
            parcel.readInt()
            return MuaOpenRoomAuthEntity()
        }

        override fun newArray(size: Int): Array<MuaOpenRoomAuthEntity?> = arrayOfNulls(size)
    }

}
