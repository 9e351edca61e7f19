/*
 * Pairs an upload URL with an integer progress. Parceling carries one int, so an unparceled
 * instance has uploadUrl null and uploadProgress 0.
 */
package com.garvolio.basis.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaUpdateProgress : Parcelable {
    var uploadUrl: String? = null
    var uploadProgress: Int = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)

    }

    class UpdateProgressCreator : Parcelable.Creator<MuaUpdateProgress> {
        /**
         * Returns an all-null array of the given size; e.g. newArray(3) gives three null slots.
         */
        override fun newArray(size: Int): Array<out MuaUpdateProgress?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaUpdateProgress {
            parcel.readInt()
            return MuaUpdateProgress()
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaUpdateProgress> = UpdateProgressCreator()
    }

}
