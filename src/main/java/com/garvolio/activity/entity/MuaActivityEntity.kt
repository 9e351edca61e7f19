/*
 * Holds the data for the first-top-up activity and its prizes as mutable, nullable fields with a
 * few derived checks. A banner or URL counts only if it is non-empty and is not the text "null" in
 * any letter case. The first-top-up offer applies only when firstCharge is explicitly false. Both
 * this class and the nested Prize implement Parcelable: writeToParcel writes the single int 1, and
 * createFromParcel reads it and returns a fresh instance with default field values.
 */
package com.garvolio.activity.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaActivityEntity() : Parcelable {

    var prizeList: MutableList<Prize>? = null
    var prizeList2: MutableList<Prize>? = null
    var saveCoin: Long? = null
    var bannerIcon: String? = null
    var firstCharge: Boolean? = null
    var highValueUserUrl: String? = null
    var highValueUserBanner: String? = null
    /**
     * This is the only field with a non-null default, and it starts as true.
     */
    var firstShowFirstTopDialog: Boolean = true

    override fun toString(): String {
        return "{ bannerIcon: $bannerIcon, firstCharge: $firstCharge, prizeList: $prizeList, prizeList2: $prizeList2, saveCoin: $saveCoin }"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    fun hasBigRActivity(): Boolean {
        // For example, null, "" and "NULL" all give false, while "banner.png" gives true.
        if (highValueUserBanner.isNullOrEmpty()) {
            return false
        }
        return !highValueUserBanner.equals("null", true)
    }

    fun hasBigRActivityUrl(): Boolean {
        if (highValueUserUrl.isNullOrEmpty()) {
            return false
        }
        return !highValueUserUrl.equals("null", true)
    }

    fun hasFirstTopUpRActivity(): Boolean {
        // A null firstCharge gives false, just like true does; only an explicit false qualifies.
        return firstCharge == false
    }

    @Keep
    class Prize() : Parcelable {
        var icon: String? = null
        var id: Long? = null
        var prizeCoin: Long? = null
        var prizeId: Long? = null
        var prizeName: String? = null
        var prizeType: Int? = null
        var quantity: Int? = null
        var typeName: String? = null
        /**
         * Read by the reward adapter to choose the three-day login row layout.
         */
        var isLoginThreeDay: Boolean = false

        override fun toString(): String {
            return "{ icon: $icon, id: $id, prizeCoin: $prizeCoin, prizeId: $prizeId, prizeName: $prizeName, prizeType: $prizeType, quantity: $quantity, typeName: $typeName, isLoginThreeDay: $isLoginThreeDay }"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<Prize> {
            override fun createFromParcel(parcel: Parcel): Prize {
                // Consumes the int that writeToParcel wrote, so the parcel position stays aligned
                // with the writer.
                parcel.readInt()
                return Prize()
            }

            override fun newArray(size: Int): Array<Prize?> {
                return arrayOfNulls(size)
            }
        }

    }

    companion object CREATOR : Parcelable.Creator<MuaActivityEntity> {
        override fun createFromParcel(parcel: Parcel): MuaActivityEntity {
            // Reads the single int from writeToParcel before building the default instance.
            parcel.readInt()
            return MuaActivityEntity()
        }

        override fun newArray(size: Int): Array<MuaActivityEntity?> {
            return arrayOfNulls(size)
        }
    }
}
