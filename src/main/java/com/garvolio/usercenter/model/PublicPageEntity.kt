/*
 * Holds three page URLs and implements Parcelable by writing one int marker, so an instance read
 * from a parcel has all three URLs null.
 */
package com.garvolio.usercenter.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class PublicPageEntity : Parcelable {

    var signUrl: String? = null

    var hotBannerUrl: String? = null

    var starUrl: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PublicPageEntity> = PublicPageEntityCreator()
    }

    class PublicPageEntityCreator : Parcelable.Creator<PublicPageEntity> {
        override fun newArray(size: Int): Array<PublicPageEntity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): PublicPageEntity {
            // Consumes the marker to match writeToParcel, then returns a new entity with no URLs
            // set.
            parcel.readInt()
            return PublicPageEntity()
        }

    }

}
