/*
 * Holds a single optional keywords value and implements Parcelable by hand, with a nested creator
 * exposed through the static CREATOR field so Android can rebuild instances from a Parcel.
 */
package com.garvolio.bussearch

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaKeywordsSearchDto():Parcelable {
    /**
     * Nullable and settable after construction; searchByKeyword builds its request body from a
     * map, not from this class.
     */
    var keywords: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class KeywordsSearchDtoCreator : Parcelable.Creator<MuaKeywordsSearchDto> {
        override fun createFromParcel(parcel: Parcel): MuaKeywordsSearchDto {
            parcel.readInt()
            return MuaKeywordsSearchDto()
        }

        override fun newArray(size: Int): Array<MuaKeywordsSearchDto?> {
            return arrayOfNulls(size)
        }
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<MuaKeywordsSearchDto> = KeywordsSearchDtoCreator()
    }
}
