/*
 * Holds one user's profile values as a Parcelable. Parceling carries none of them: writeToParcel
 * emits a single int, and CREATOR reads that int and returns a fresh instance whose fields are all
 * at their defaults.
 */
package com.garvolio.radio.entity

import android.os.Parcel
import android.os.Parcelable

import marker.EntityMarker

@EntityMarker
class MuaAppUserReplyVo:Parcelable {

    var age: Int = 0
    var name: String? = null
    var avatar: String? = null
    var uid: Long = 0
    var city: String? = null
    var sex: Int = 0


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the int 1 and no field values. createFromParcel reads exactly one int, so the write
     * and read sides must stay in step.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1);
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaAppUserReplyVo> =
            object : Parcelable.Creator<MuaAppUserReplyVo> {
                override fun createFromParcel(parcel: Parcel): MuaAppUserReplyVo {
                    parcel.readInt();
                    return MuaAppUserReplyVo()
                }
                override fun newArray(size: Int): Array<MuaAppUserReplyVo?> =
                    arrayOfNulls(size)
            }
    }
}
