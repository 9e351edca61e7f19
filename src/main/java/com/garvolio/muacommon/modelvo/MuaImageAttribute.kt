/*
 * A key and URL pair, parcelled as two strings in key-then-url order.
 */
package com.garvolio.muacommon.modelvo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class MuaImageAttribute(var key: String? = "", var url: String? = ""): Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(url)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaImageAttribute> = ImageAttributeCreator()
    }

    class ImageAttributeCreator : Parcelable.Creator<MuaImageAttribute> {
        override fun createFromParcel(parcel: Parcel): MuaImageAttribute {
            // The strings are read in the same order writeToParcel wrote them. A null written on
            // either side comes back as null, because the empty-string defaults only apply when an
            // argument is omitted.
            return MuaImageAttribute(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<MuaImageAttribute?> = arrayOfNulls(size)
    }
}
