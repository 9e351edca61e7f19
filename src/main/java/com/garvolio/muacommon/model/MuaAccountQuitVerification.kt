/*
 * Groups the result of an account quit check: an int checkFlags, a Double coin value and two int
 * fields, all zero by default.
 */
package com.garvolio.muacommon.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaAccountQuitVerification() : Parcelable {
    var checkFlags: Int = 0
    var coin: Double = 0.0
    var forFill: Int = 0
    var role: Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MuaAccountQuitVerification> {
        override fun createFromParcel(parcel: Parcel): MuaAccountQuitVerification {
            // The marker int is read and discarded, and every field of the returned object keeps
            // its zero default.
            parcel.readInt()
            return MuaAccountQuitVerification()
        }

        override fun newArray(size: Int): Array<MuaAccountQuitVerification?> = arrayOfNulls(size)
    }
}
