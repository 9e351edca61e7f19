/*
 * Holds a gift's icon link, id, name and integer price as a Parcelable bean. Parceling transfers a
 * single int marker only, so unparceled gifts have a null icon and name and a zero id and price.
 * Printing one gives the default object form rather than the field values.
 */
package com.garvolio.userrelation.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Same fields as TorroTiaGiftVoEntity but without a toString override.
 */
@Keep
class TorroTiaGift() : Parcelable {
    /**
     * 礼物链接
     */
    var giftIcon:String? = null
    /**
     * 礼物id
     */
    var giftId:Long = 0
    /**
     * 礼物名
     */
    var giftName:String? = null
    /**
     * 礼物价格
     */
    var giftPrice:Int = 0

    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
    companion object CREATOR:Parcelable.Creator<TorroTiaGift> {
        override fun createFromParcel(parcel: Parcel): TorroTiaGift {
            parcel.readInt()
            return TorroTiaGift()
        }
        override fun newArray(size: Int): Array<TorroTiaGift?> {
            return arrayOfNulls(size)
        }
    }
}
