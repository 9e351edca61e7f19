/*
 * A JsCallMuaApp message that adds a callback string to the inherited functionName, and parcels
 * and unparcels the same way as its parent.
 */
package com.garvolio.basis.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class JsGetAppData :JsCallMuaApp() {

    var callback: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }


    /**
     * Shadows the parent's CREATOR, so unparcelling yields a JsGetAppData rather than the base
     * type.
     */
    companion object CREATOR: Parcelable.Creator<JsGetAppData> {
        override fun createFromParcel(parcel: Parcel): JsGetAppData {
            parcel.readInt()
            return JsGetAppData()
        }

        override fun newArray(size: Int): Array<JsGetAppData?> {
            return arrayOfNulls(size)
        }
    }
}
