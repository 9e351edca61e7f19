/*
 * Banner-kind advert that inherits every field and check from MuaAdvertEntity. It supplies its own
 * Parcelable creator, so reading a parcel back yields a MuaBannerAdvertEntity.
 */
package com.garvolio.advert.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaBannerAdvertEntity : MuaAdvertEntity() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }


    class BannerAdvertEntityCreator : Parcelable.Creator<MuaBannerAdvertEntity> {
        /**
         * Consumes the single int marker that writeToParcel above writes.
         */
        override fun createFromParcel(parcel: Parcel): MuaBannerAdvertEntity {
            parcel.readInt()
            return MuaBannerAdvertEntity()
        }

        override fun newArray(size: Int): Array<MuaBannerAdvertEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaBannerAdvertEntity> = BannerAdvertEntityCreator()
    }

}
