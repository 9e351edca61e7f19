/*
 * A JsCallMuaApp message with one nullable sourceUrl string, parcelled through the same one-int
 * write and read as the other messages in this package.
 */
package com.garvolio.basis.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class SavePicFile :JsCallMuaApp(){

    var sourceUrl :String?=null

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }


    companion object CREATOR : Parcelable.Creator<SavePicFile> {
        override fun createFromParcel(parcel: Parcel): SavePicFile {
            parcel.readInt()
            return SavePicFile()
        }

        override fun newArray(size: Int): Array<SavePicFile?> {
            return arrayOfNulls(size)
        }
    }

}
