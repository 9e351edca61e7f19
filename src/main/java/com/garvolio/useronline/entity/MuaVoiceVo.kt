/*
 * Describes a voice clip by its url, a seconds count and a status int. Parcelling writes a single
 * int marker that createFromParcel reads and discards, so an unparcelled copy has 0, 0 and a null
 * url.
 */
package com.garvolio.useronline.entity

import android.os.Parcel
import android.os.Parcelable
import marker.EntityMarker

@EntityMarker
class MuaVoiceVo() : Parcelable {

    var seconds: Int = 0
    var status: Int = 0
    var url: String? = null

    override fun toString(): String {
        return "MuaVoiceVo(seconds=$seconds, status=$status, url=$url)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuaVoiceVo> {
        override fun createFromParcel(parcel: Parcel): MuaVoiceVo {
            parcel.readInt()
            return MuaVoiceVo()
        }

        override fun newArray(size: Int): Array<MuaVoiceVo?> {
            return arrayOfNulls(size)
        }
    }
}
