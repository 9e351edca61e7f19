/*
 * Wraps a list of tag ids for saving. The init block gives tagIdList an empty ArrayList, so it
 * starts non-null. The Parcelable creator reads the single int that writeToParcel writes and
 * returns a new instance with an empty list.
 */
package com.garvolio.usercenter.modelvo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaSaveTagDTO : Parcelable {
    var tagIdList: List<Long>

    init {
        tagIdList = ArrayList()
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaSaveTagDTO> = SaveTagDTOCreator()
    }

    class SaveTagDTOCreator : Parcelable.Creator<MuaSaveTagDTO> {
        override fun createFromParcel(parcel: Parcel): MuaSaveTagDTO {
            parcel.readInt()
            return MuaSaveTagDTO()
        }

        override fun newArray(size: Int): Array<MuaSaveTagDTO?> = arrayOfNulls(size)
    }

}
