/*
 * A JsCallMuaApp message carrying a userId and a chatSource alongside the inherited functionName,
 * parcelled with the same one-int scheme as the base class.
 */
package com.garvolio.basis.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class OpenSingleChat : JsCallMuaApp(){

    var userId:Long?=null
    /**
     * chatSource starts at 0 rather than null, while userId stays null until it is assigned.
     */
    var chatSource:Int?=0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }


    companion object CREATOR : Parcelable.Creator<OpenSingleChat> {
        override fun createFromParcel(parcel: Parcel): OpenSingleChat {
            parcel.readInt()
            return OpenSingleChat()
        }

        override fun newArray(size: Int): Array<OpenSingleChat?> {
            return arrayOfNulls(size)
        }
    }
}
