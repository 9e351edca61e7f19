/*
 * Holds a block time from the server and converts it to milliseconds, falling back to one day when
 * none is set.
 */
package com.garvolio.roomboard.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaBlockRoomNoticeTimeEntity : Parcelable {
    /**
     * Read as seconds by getBlockTimeMillisecond, which multiplies it by 1000; null means not set.
     */
    var blockTime: Long? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuaBlockRoomNoticeTimeEntity> {
        override fun createFromParcel(parcel: Parcel): MuaBlockRoomNoticeTimeEntity {
            parcel.readInt()
            return MuaBlockRoomNoticeTimeEntity()
        }

        override fun newArray(size: Int): Array<MuaBlockRoomNoticeTimeEntity?> {
            return arrayOfNulls(size)
        }

        //1天
        const val DEFAULT_BLOCK_TIME = 24 * 60 * 60 * 1000L
    }

    fun getBlockTimeMillisecond(): Long {
        // Example: null gives DEFAULT_BLOCK_TIME, which is 86,400,000, while 3600 gives 3,600,000.
        return if (blockTime == null) DEFAULT_BLOCK_TIME else 1000 * (blockTime ?: 24 * 60 * 60)
    }
}
