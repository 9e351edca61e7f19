/*
 * A JsCallMuaApp message that carries one optional userId on top of functionName, with its own
 * CREATOR so unparcelling produces an OpenUserPage.
 */
package com.garvolio.basis.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class OpenUserPage :JsCallMuaApp(){


    /**
     * Null until a value is assigned; no default id is supplied.
     */
    var userId:Long?=null


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }


    companion object CREATOR : Parcelable.Creator<OpenUserPage> {
        override fun createFromParcel(parcel: Parcel): OpenUserPage {
            parcel.readInt()
            return OpenUserPage()
        }

        override fun newArray(size: Int): Array<OpenUserPage?> {
            return arrayOfNulls(size)
        }
    }
}
