/*
 * Describes a voice clip by URL, length in seconds and status code, with 0 as the default for both
 * numbers. Parceling writes a single int, which the creator reads back before building a new
 * default instance.
 */
package com.garvolio.usercenter.modelvo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaInfoVoiceEntity : Parcelable {

    var url: String? = null

    var seconds: Int = 0

    var status: Int=0


    override fun toString() = "MuaInfoVoiceEntity(url=$url, seconds=$seconds status=$status)"

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaInfoVoiceEntity> = InfoVoiceEntityCreator()
    }

    class InfoVoiceEntityCreator : Parcelable.Creator<MuaInfoVoiceEntity> {
        override fun createFromParcel(parcel: Parcel): MuaInfoVoiceEntity {
            parcel.readInt()
            return MuaInfoVoiceEntity()
        }

        override fun newArray(size: Int): Array<MuaInfoVoiceEntity?> = arrayOfNulls(size)
    }

}
