/*
 * Open Parcelable base that gives subclasses a nullable letter field. Its own writeToParcel writes
 * one marker int, which its creator reads before returning a default instance.
 */
package com.garvolio.basconfig.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
open class MuaBaseLetterEntity : Parcelable {
    /**
     * Starts as an empty string but stays nullable, so subclasses and callers must still handle
     * null.
     */
    var letter: String? = ""

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaBaseLetterEntity> = object : Parcelable.Creator<MuaBaseLetterEntity> {
            override fun createFromParcel(parcel: Parcel): MuaBaseLetterEntity {
                parcel.readInt()
                return MuaBaseLetterEntity()
            }

            override fun newArray(size: Int): Array<MuaBaseLetterEntity?> = arrayOfNulls(size)
        }
    }
}
