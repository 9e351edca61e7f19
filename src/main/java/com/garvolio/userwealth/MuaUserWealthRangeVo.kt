/*
 * Holds a wealth range number with its name and icon, which toString prints. Its Parcel form is a
 * single int: writeToParcel writes 1, createFromParcel reads that int and discards it, and the
 * rebuilt instance has range 0 and a null name and icon.
 */
package com.garvolio.userwealth

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaUserWealthRangeVo() : Parcelable {
    var range = 0
    var name: String? = null
    var icon: String? = null
    override fun toString(): String {
        return "{ range: $range, name: $name, icon: $icon }"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<MuaUserWealthRangeVo> {
        override fun createFromParcel(source: Parcel): MuaUserWealthRangeVo {
            source.readInt()
            return MuaUserWealthRangeVo()
        }

        override fun newArray(size: Int): Array<MuaUserWealthRangeVo?> {
            return arrayOfNulls(size)
        }
    }
}
