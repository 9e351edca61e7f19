/*
 * Describes a gift by icon link, id, name and integer price. TorroTiaConfigEntity uses it for its
 * break and couple gifts. toString lists all four fields. As a Parcelable it writes only the int
 * 1, and createFromParcel discards that value and returns a gift with null strings and a zero id
 * and price.
 */
package com.garvolio.userrelation.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class TorroTiaGiftVoEntity() : Parcelable {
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

    override fun toString(): String {
        return "TorroTiaGiftVoEntity(giftIcon=$giftIcon, giftId=$giftId, giftName=$giftName, giftPrice=$giftPrice)"
    }

    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
    companion object CREATOR:Parcelable.Creator<TorroTiaGiftVoEntity> {
        override fun createFromParcel(parcel: Parcel): TorroTiaGiftVoEntity {
            parcel.readInt()
            return TorroTiaGiftVoEntity()
        }
        override fun newArray(size: Int): Array<TorroTiaGiftVoEntity?> {
            return arrayOfNulls(size)
        }
    }
}
