/*
 * A JsCallMuaApp message carrying an eventName and a params string, both null by default, with a
 * CREATOR of its own.
 */
package com.garvolio.basis.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class SendEPEvent : JsCallMuaApp() {
    var eventName:String?=null
    var params:String?=null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }



    companion object CREATOR : Parcelable.Creator<SendEPEvent> {
        override fun createFromParcel(parcel: Parcel): SendEPEvent {
            // Reads back the one int that writeToParcel wrote before returning a new instance.
            parcel.readInt()
            return SendEPEvent()
        }

        override fun newArray(size: Int): Array<SendEPEvent?> {
            return arrayOfNulls(size)
        }
    }
}
