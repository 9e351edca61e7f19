/*
 * Holds a push time and a list of recommendation entries, both readable anywhere but settable only
 * inside the class. Parcelling writes just the integer 1, and the creator reads that integer and
 * returns a new instance, so both fields come back null after a round trip.
 */
package com.garvolio.msgcontrol.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuRecommendEntity : Parcelable {
    var pushTime: String? = null
        private set
    var pushInfo: List<MuRecommendInfo>? = null
        private set

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<MuRecommendEntity> {
        override fun createFromParcel(parcel: Parcel): MuRecommendEntity {
            parcel.readInt()
            return MuRecommendEntity()
        }

        override fun newArray(size: Int): Array<MuRecommendEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuRecommendEntity> = Creator()
    }
}
