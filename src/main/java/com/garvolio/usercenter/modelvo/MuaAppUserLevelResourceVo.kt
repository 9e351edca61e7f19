/*
 * Holds one level resource: a URL, an integer type and an SVG key. It can be passed as a
 * Parcelable, whose parcel form is a single int. writeToParcel writes that int, and the nested
 * creator consumes it and then builds an instance with default field values.
 */
package com.garvolio.usercenter.modelvo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaAppUserLevelResourceVo : Parcelable {
    var resourceUrl: String? = null

    var resourceType:Int = 0

    var svgKey: String? = null


    override fun toString(): String {
        return "MuaAppUserLevelResourceVo(resourceType=$resourceType, resourceUrl=$resourceUrl, svgKey=$svgKey)"
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaAppUserLevelResourceVo> = AppUserLevelResourceVoCreator()
    }

    class AppUserLevelResourceVoCreator : Parcelable.Creator<MuaAppUserLevelResourceVo> {
        override fun createFromParcel(parcel: Parcel): MuaAppUserLevelResourceVo {
            // Reads back the one int that writeToParcel wrote, so the parcel's read position stays
            // in step with the writer.
            parcel.readInt()
            return MuaAppUserLevelResourceVo()
        }

        override fun newArray(size: Int): Array<MuaAppUserLevelResourceVo?> = arrayOfNulls(size)
    }

}
