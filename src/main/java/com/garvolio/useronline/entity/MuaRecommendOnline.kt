/*
 * Holds one page of the online recommendation response: a list of users plus id, suffix and
 * hasMore values. Parcelling keeps only an int marker, so an unparcelled instance has id 0,
 * hasMore true and null suffix and users.
 */
package com.garvolio.useronline.entity

import android.os.Parcel
import android.os.Parcelable
import marker.EntityMarker

@EntityMarker
class MuaRecommendOnline() : Parcelable {
    var id: Long = 0
    /**
     * Starts as true, so an instance whose field was never set reports that more results exist.
     */
    var hasMore: Boolean = true
    var suffix: String? = null
    var users: List<MuaOnlineUserRecommendUser>? = null

    override fun toString(): String {
        return "MuaRecommendOnline(id=$id, hasMore=$hasMore, suffix=$suffix, users=$users)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuaRecommendOnline> {
        override fun createFromParcel(parcel: Parcel): MuaRecommendOnline {
            parcel.readInt()
            return MuaRecommendOnline()
        }

        override fun newArray(size: Int): Array<MuaRecommendOnline?> {
            return arrayOfNulls(size)
        }
    }
}
