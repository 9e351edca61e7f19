/*
 * Carries update details (type, download link, version and description) and implements Parcelable
 * with one int marker, so reading from a parcel yields an instance with updateType -1 and null
 * strings.
 */
package com.garvolio.usercenter.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class MuaUpdateEntity : Parcelable {

    var updateType = -1

    var downLoadUrl: String? = null

    var version: String? = null

    var versionDesc: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaUpdateEntity> = UpdateEntityCreator()
    }

    class UpdateEntityCreator : Parcelable.Creator<MuaUpdateEntity> {
        override fun newArray(size: Int): Array<MuaUpdateEntity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaUpdateEntity {
            // Reading the int keeps the parcel in step with writeToParcel; no fields are read.
            parcel.readInt()
            return MuaUpdateEntity()
        }

    }


}
