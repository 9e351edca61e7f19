/*
 * Holds a dialog content type string and a page URL, which MuaWholeWebViewDialogEntity reads
 * through isOnlyRoom, isNotRoom and h5Url.
 */
package com.garvolio.muacommon.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaWholeWebViewDialogContent() : Parcelable {
    var type: String? = null
    var h5Url: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MuaWholeWebViewDialogContent> {
        override fun createFromParcel(parcel: Parcel): MuaWholeWebViewDialogContent {
            // Consumes the single marker int and returns defaults, so type and h5Url come back
            // null after parceling.
            parcel.readInt()
            return MuaWholeWebViewDialogContent()
        }

        override fun newArray(size: Int): Array<MuaWholeWebViewDialogContent?> = arrayOfNulls(size)
    }
}
