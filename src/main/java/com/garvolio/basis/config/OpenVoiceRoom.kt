/*
 * A JsCallMuaApp message holding roomId, targetUid and roomEnterSource, with its own
 * describeContents, writeToParcel and CREATOR following the base class pattern.
 */
package com.garvolio.basis.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class OpenVoiceRoom :JsCallMuaApp() {


    var roomId:Long?=null
    /**
     * Unlike roomId, targetUid is a non-null Long that defaults to 0L; roomEnterSource defaults to
     * 0.
     */
    var targetUid =0L
    var roomEnterSource:Int?=0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }


    companion object CREATOR : Parcelable.Creator<OpenVoiceRoom> {
        override fun createFromParcel(parcel: Parcel): OpenVoiceRoom {
            parcel.readInt()
            return OpenVoiceRoom()
        }

        override fun newArray(size: Int): Array<OpenVoiceRoom?> {
            return arrayOfNulls(size)
        }
    }
}
