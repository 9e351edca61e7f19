/*
 * Describes one recharge banner by a numeric id, a thumb string and a url, each defaulting to zero
 * or null.
 */
package com.garvolio.muareven.recharge

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaRechargeBannerEntity() : Parcelable{

    var id: Int = 0
    var thumb: String? = null
    var url: String? = null

    companion object CREATOR : Parcelable.Creator<MuaRechargeBannerEntity> {
        override fun createFromParcel(parcel: Parcel): MuaRechargeBannerEntity {
            // Reads and discards the marker int; id, thumb and url are not restored, so the copy
            // holds defaults.
            parcel.readInt()
            return MuaRechargeBannerEntity()
        }

        override fun newArray(size: Int): Array<MuaRechargeBannerEntity?> {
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
