/*
 * Tracks the state of continued gift sending: whether it is visible, whether this is its first
 * showing, and a request time. Parcelling writes one marker int, and CREATOR reads it and returns
 * a new instance holding the field defaults.
 */
package com.garvolio.giftnobility.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaGiftContinueSendGiftEntity() : Parcelable {
    var visible = false//可见
    var firstShow = false//第一次显示
    var reqTime: Long = 0//请求时间

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    /**
     * Builds a one-line log form of the three fields.
     */
    override fun toString(): String {
        return "{ visible: $visible, firstShow: $firstShow, reqTime: $reqTime}"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaGiftContinueSendGiftEntity> =
            object : Parcelable.Creator<MuaGiftContinueSendGiftEntity> {
                override fun createFromParcel(parcel: Parcel): MuaGiftContinueSendGiftEntity {
                    parcel.readInt()
                    return MuaGiftContinueSendGiftEntity()
                }

                override fun newArray(size: Int): Array<MuaGiftContinueSendGiftEntity?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
