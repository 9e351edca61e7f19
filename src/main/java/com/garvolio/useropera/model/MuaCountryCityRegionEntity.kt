/*
 * Holds two region lists, first and second, each a nullable MutableList of MuaRegionEntity.
 * Parcelling writes and reads only one int, so both lists come back null rather than empty after
 * createFromParcel. Callers must null-check them before iterating.
 */
package com.garvolio.useropera.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class MuaCountryCityRegionEntity : Parcelable {


    var firstList: MutableList<MuaRegionEntity>? = null
    var secondList: MutableList<MuaRegionEntity>? = null


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<MuaCountryCityRegionEntity> {
        override fun createFromParcel(parcel: Parcel): MuaCountryCityRegionEntity {
            parcel.readInt()
            return MuaCountryCityRegionEntity()
        }

        override fun newArray(size: Int): Array<MuaCountryCityRegionEntity?> {
            return arrayOfNulls(size)
        }
    }
}
