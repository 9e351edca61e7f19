/*
 * Carries a list of country regions and a list of topics. Parceling writes only a single int
 * marker, and CountryTopicCreator reads just that int back. Neither list is written, so an
 * instance recreated from a Parcel always has both lists null. CREATOR is the static field Android
 * looks up to unparcel it.
 */
package com.garvolio.basconfig.model

import android.os.Parcel
import android.os.Parcelable
import com.garvolio.basconfig.entity.MuaCountryRegionEntity
import com.garvolio.basconfig.entity.MuaTopicEntity
import androidx.annotation.Keep
import java.util.ArrayList

@Keep
class MuaCountryTopicEntity : Parcelable {
    var areaList: ArrayList<MuaCountryRegionEntity>? = null
    var labelList: ArrayList<MuaTopicEntity>? = null
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaCountryTopicEntity> = CountryTopicCreator()
    }

    class CountryTopicCreator : Parcelable.Creator<MuaCountryTopicEntity> {
        override fun newArray(size: Int): Array<MuaCountryTopicEntity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaCountryTopicEntity {
            parcel.readInt()
            return MuaCountryTopicEntity()
        }
    }
}
