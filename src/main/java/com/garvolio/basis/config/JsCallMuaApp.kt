/*
 * Base Parcelable message type that the other config classes extend, each adding its own fields
 * and its own CREATOR; functionName is the only field they all inherit.
 */
package com.garvolio.basis.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
open class JsCallMuaApp :Parcelable{

    var functionName:String?=null


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }


    /**
     * Named CREATOR so the compiled class exposes the static field Android looks up when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<JsCallMuaApp> {
        override fun createFromParcel(parcel: Parcel): JsCallMuaApp {
            // Consumes the single int that writeToParcel wrote, so reads stay in step with writes.
            parcel.readInt()
          return JsCallMuaApp()
        }

        override fun newArray(size: Int): Array<JsCallMuaApp?> {
            return arrayOfNulls(size)
        }
    }
}
