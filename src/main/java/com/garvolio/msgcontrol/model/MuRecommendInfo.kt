/*
 * Describes one recommended user with a read flag, and is parcelled the same way as its container:
 * one integer is written, and unparcelling yields a fresh instance with every field at its
 * default.
 */
package com.garvolio.msgcontrol.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuRecommendInfo : Parcelable {
    var nickName: String? = null
        private set
    var uid: Long = 0
        private set
    var avatarUrl: String? = null
        private set
    var pushTime: String? = null
        private set
    var readState = 0
    var introduce: String? = null
        private set

    /**
     * True for every readState except 1, so both the default 0 and the value 2 set by toRead count
     * as read.
     */
    val isRead: Boolean
        get() = readState != 1

    fun toRead() {
        readState = 2
    }

    class Creator : Parcelable.Creator<MuRecommendInfo> {
        override fun createFromParcel(parcel: Parcel): MuRecommendInfo {
            parcel.readInt()
            return MuRecommendInfo()
        }

        override fun newArray(size: Int): Array<MuRecommendInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuRecommendInfo> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}
