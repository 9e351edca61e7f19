/*
 * Parcelable holder of an auth flag and an application name. Its parcel form is a single int, 1.
 * createFromParcel reads that int and returns a fresh instance, so the fields come back at their
 * defaults, false and null.
 */
package com.garvolio.functionAuth.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class MuaFunctionAuthEntity : Parcelable {

    var haveFlag: Boolean = false

    var applicationName: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaFunctionAuthEntity> = FunctionAuthCreator()
    }

    class FunctionAuthCreator : Parcelable.Creator<MuaFunctionAuthEntity> {
        override fun newArray(size: Int): Array<MuaFunctionAuthEntity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaFunctionAuthEntity {
            // Consumes the int written by writeToParcel, keeping the parcel position aligned.
            parcel.readInt()
            return MuaFunctionAuthEntity()
        }
    }
}
