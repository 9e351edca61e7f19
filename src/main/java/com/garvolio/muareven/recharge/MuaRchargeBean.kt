/*
 * Holds one recharge option as mutable fields: price, coin amount, discount figures, product id
 * and name, each defaulting to zero or null.
 */
package com.garvolio.muareven.recharge

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Code shrinkers keep this class and do not rename it.
 */
@Keep
class MuaRchargeBean() : Parcelable{

    var id: Long = 0
    var money: Double = 0.0
    var coin: Int = 0
    var dicountDesr: String? = null
    var discountMoney: Double = 0.0
    var nobleDiscountMoney: Double = 0.0
    var productId: String? = null
    var name: String? = null

    companion object CREATOR : Parcelable.Creator<MuaRchargeBean> {
        override fun createFromParcel(parcel: Parcel): MuaRchargeBean {
            // Reads the one int that writeToParcel wrote and ignores its value, so the returned
            // object always has only default values.
            parcel.readInt()
            return MuaRchargeBean()
        }

        override fun newArray(size: Int): Array<MuaRchargeBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker is parceled; the properties are not written.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}
