/*
 * Groups the two result lists of a keyword search, rooms and users, in one object that
 * searchByKeyword hands to its callback; like the other search types it implements Parcelable
 * through a nested creator.
 */
package com.garvolio.bussearch

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaSearchNewEntity():Parcelable {
    /**
     * Either list may be null on its own, for example rooms present while users stays null.
     */
    var roomSerchVos: List<MuaRoomSearchEntity>? = null
    var userSerchVos: List<MuaUserSearchEntity>? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class SearchNewEntityCreator : Parcelable.Creator<MuaSearchNewEntity> {
        override fun createFromParcel(parcel: Parcel): MuaSearchNewEntity {
            parcel.readInt()
            return MuaSearchNewEntity()
        }

        override fun newArray(size: Int): Array<MuaSearchNewEntity?> {
            return arrayOfNulls(size)
        }
    }
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<MuaSearchNewEntity> = SearchNewEntityCreator()
    }
}
