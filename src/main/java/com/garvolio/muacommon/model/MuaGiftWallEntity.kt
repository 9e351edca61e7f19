/*
 * Describes one gift wall entry with its name, icons, count, level and required score.
 */
package com.garvolio.muacommon.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaGiftWallEntity() : Parcelable {
    var giftname: String? = null
    var totalNum: Int = 0
    var gifticon: String? = null
    var shotGift: String? = null
    var gitLevel: Int = 0
    var needScore: Int = 0
    /**
     * Unlike the other nullable strings, this starts empty, and giftId starts at 0 rather than
     * null, so a caller that tests only for null sees a value until one is assigned.
     */
    var contentKey: String? = ""
    var giftId: Long? = 0L

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MuaGiftWallEntity> {
        override fun createFromParcel(parcel: Parcel): MuaGiftWallEntity {
            // Returns defaults: giftname, gifticon and shotGift are null, contentKey is empty and
            // giftId is 0.
            parcel.readInt()
            return MuaGiftWallEntity()
        }

        override fun newArray(size: Int): Array<MuaGiftWallEntity?> = arrayOfNulls(size)
    }
}
