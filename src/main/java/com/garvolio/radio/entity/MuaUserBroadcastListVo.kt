/*
 * Pairs a list of UserBroMessageVo with a manager flag. When parceled, only a marker int is
 * written, so the receiving side gets a null list and manager false.
 */
package com.garvolio.radio.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class MuaUserBroadcastListVo:Parcelable {
    /**
     * Null by default; callers must null-check before iterating.
     */
    var messages: List<UserBroMessageVo>? = null
    var manager: Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaUserBroadcastListVo> = object : Parcelable.Creator<MuaUserBroadcastListVo> {
            override fun createFromParcel(parcel: Parcel): MuaUserBroadcastListVo {
                // Discards the marker int and returns defaults.
                parcel.readInt()
                return MuaUserBroadcastListVo()
            }

            override fun newArray(size: Int): Array<MuaUserBroadcastListVo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
