/*
 * Carries a nullable list of live channels and can be put into a Bundle or Intent as a Parcelable.
 */
package com.garvolio.muacommon.entity

import android.os.Parcel
import android.os.Parcelable
import com.garvolio.useropera.model.MuaRoomChannelEntity
import androidx.annotation.Keep

@Keep
class MuaRoomListTypeEntity() : Parcelable {
    var liveChannels: List<MuaRoomChannelEntity>? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the marker int is written, so liveChannels never crosses the parcel, and
        // createFromParcel must read exactly this one int.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MuaRoomListTypeEntity> {
        override fun createFromParcel(parcel: Parcel): MuaRoomListTypeEntity {
            parcel.readInt()
            return MuaRoomListTypeEntity()
        }

        override fun newArray(size: Int): Array<MuaRoomListTypeEntity?> = arrayOfNulls(size)
    }
}
