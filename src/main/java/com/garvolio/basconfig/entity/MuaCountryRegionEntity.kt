/*
 * Holds four nullable strings, area, areaCode, createDate and icon, on top of the inherited letter
 * field. It parcels them as four strings in constructor order, and the companion named CREATOR
 * rebuilds an instance by reading them back positionally.
 */
package com.garvolio.basconfig.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaCountryRegionEntity(var area: String?="",
                                  var areaCode: String?="",
                                  var createDate: String?="",
                                  var icon: String?="") : MuaBaseLetterEntity(), Parcelable {
    /**
     * The write order must match the argument order in createFromParcel. Swapping two lines here
     * would swap those fields after unparceling.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(area)
        dest.writeString(areaCode)
        dest.writeString(createDate)
        dest.writeString(icon)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MuaCountryRegionEntity> {
        /**
         * readString may return null, which the nullable constructor parameters accept unchanged.
         */
        override fun createFromParcel(parcel: Parcel) = MuaCountryRegionEntity(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString())

        override fun newArray(size: Int): Array<MuaCountryRegionEntity?> = arrayOfNulls(size)
    }
}
