/*
 * Holds a room's rank visibility code and gives one check per value: 0 means all visible, 1
 * nobody, and 2 guild only. At most one check is true, and a null or any other code makes all
 * three false.
 */
package com.garvolio.roomboard.entity

import android.os.Parcel
import android.os.Parcelable
import marker.EntityMarker

@EntityMarker
class MuaRoomSettingEntity : Parcelable {
    /**
     * Starts at 0, so a fresh instance reports isAllVisible as true.
     */
    var rankHide:Int? = 0
    var roomId:Long? = 0
    fun isAllVisible() : Boolean {
        rankHide?.let {
            return it == 0
        }
        return false
    }

    fun isOnlyGuildVisible() : Boolean {
        rankHide?.let {
            return it == 2
        }
        return false
    }

    fun isNoBodyVisible() : Boolean {
        rankHide?.let {
            return it == 1
        }
        return false
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuaRoomSettingEntity> {
        override fun createFromParcel(parcel: Parcel): MuaRoomSettingEntity {
            parcel.readInt()
            return MuaRoomSettingEntity()
        }

        override fun newArray(size: Int): Array<MuaRoomSettingEntity?> {
            return arrayOfNulls(size)
        }
    }
}
