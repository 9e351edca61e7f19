/*
 * Holds a room RTC token with a name string, a Long times value and an int rollBack, all null or
 * zero until set.
 */
package com.garvolio.muacommon.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaRoomToken() : Parcelable {
    var rtcToken: String? = null
    var names: String? = null
    var times: Long = 0
    var rollBack: Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MuaRoomToken> {
        override fun createFromParcel(parcel: Parcel): MuaRoomToken {
            // The token is not restored, so a parceled copy has rtcToken null and times 0.
            parcel.readInt()
            return MuaRoomToken()
        }

        override fun newArray(size: Int): Array<MuaRoomToken?> = arrayOfNulls(size)
    }
}
