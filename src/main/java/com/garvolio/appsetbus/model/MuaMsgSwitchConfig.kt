/*
 * Mutable settings holder whose Parcelable methods write and read just one int, so no field value
 * crosses a parcel.
 */
package com.garvolio.appsetbus.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaMsgSwitchConfig() : Parcelable {

    var no: Int = 0

    var aLong: Long = 0

    var checkState: Int = 0

    var toneSwitch: Int = 0

    var forFlag: Int = 0

    constructor(parcel: Parcel) : this() {
        // Consumes the single int written by writeToParcel, and every field keeps its zero
        // default.
        parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<MuaMsgSwitchConfig> {
        override fun createFromParcel(parcel: Parcel) = MuaMsgSwitchConfig(parcel)

        override fun newArray(size: Int) = arrayOfNulls<MuaMsgSwitchConfig?>(size)
    }
}
