/*
 * Holds a user's coin and votes balance and carries it across Parcel boundaries. writeToParcel
 * writes a leading int, then coin, then votes. The private Parcel constructor reads the same
 * fields back in the same order and discards the int. CREATOR is the entry point Android uses to
 * rebuild instances.
 */
package com.garvolio.busBance.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaApiUserBalanceVo() : Parcelable {
    var coin: Double = 0.0
    var votes: Double = 0.0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The leading 1 is read and ignored on the way back, but both sides must keep it so the
        // two doubles stay aligned.
        dest.writeInt(1)
        dest.writeDouble(coin)
        dest.writeDouble(votes)
    }

    private constructor(`in`: Parcel) : this() {
        `in`.readInt()
        coin = `in`.readDouble()
        votes = `in`.readDouble()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaApiUserBalanceVo> = object : Parcelable.Creator<MuaApiUserBalanceVo> {
            override fun createFromParcel(`in`: Parcel): MuaApiUserBalanceVo {
                return MuaApiUserBalanceVo(`in`)
            }

            override fun newArray(size: Int): Array<MuaApiUserBalanceVo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
