/*
 * Carries a single integer type for a moments message; parceling writes and reads back only a
 * marker int, so type comes back as 0 after a round trip.
 */
package com.garvolio.moments.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * 动态投递消息
 */
@Keep
class MuaMomentsMsgEntity : Parcelable {
    companion object CREATOR : Parcelable.Creator<MuaMomentsMsgEntity> {
        override fun createFromParcel(parcel: Parcel): MuaMomentsMsgEntity {
            parcel.readInt()
            return MuaMomentsMsgEntity()
        }

        override fun newArray(size: Int): Array<MuaMomentsMsgEntity?> {
            return arrayOfNulls(size)
        }
    }

    var type: Int? = 0


    constructor() {

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel reads exactly this one int and discards it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}
