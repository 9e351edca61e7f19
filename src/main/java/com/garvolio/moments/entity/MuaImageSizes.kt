/*
 * Holds an image's width and height as plain integers defaulting to 0, implementing both
 * Parcelable and Serializable, with its creator exposed through a static CREATOR field.
 */
package com.garvolio.moments.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.io.Serializable

@Keep
class MuaImageSizes : Parcelable, Serializable {
    var imageWith = 0
    var imageHeight = 0
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class ImageSizesCreator : Parcelable.Creator<MuaImageSizes>{
        override fun createFromParcel(parcel: Parcel): MuaImageSizes {
            parcel.readInt()
            return MuaImageSizes()
        }

        override fun newArray(size: Int): Array<MuaImageSizes?> {
            return arrayOfNulls(size)
        }

    }

    companion object{
        /**
         * JvmField makes CREATOR a real static field, which Android's Parcelable lookup reads by
         * that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MuaImageSizes> = ImageSizesCreator()
    }

}
