package com.garvolio.useropera.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * RegionEntity
 *
 */
@Keep
class MuaRegionEntity : Parcelable {
    /**
     * id
     */
    var id: Long? = -1L

    /**
     * name
     */
    var name: String? = null

    /**
     * code
     */
    var code: String? = null

    /**
     * has children
     */
    var hasChildren: Boolean? = false

    /**
     * use
     */
    var use: Boolean? = false

    /**
     * Is it selected
     */
    var isChecked: Boolean? = false

    /**
     * Whether this is the default country entry (id 0)
     */
    fun isDefaultCountry(): Boolean {
        // A fresh entity starts with id -1, so it counts as neither default until an id is set. A
        // null id is never treated as a default.
        return id != null && id == 0L
    }

    /**
     * Whether this is the default entry of the secondary list (id 2410)
     */
    fun isDefaultSecond(): Boolean {
        return id != null && id == 2410L
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes a single int marker, so createFromParcel must read exactly one int to stay in step.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }


    class RegionEntityCreator : Parcelable.Creator<MuaRegionEntity> {
        override fun newArray(size: Int): Array<MuaRegionEntity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaRegionEntity {
            return parcel.readInt().let {
                MuaRegionEntity()
            }
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaRegionEntity> = RegionEntityCreator()
    }


}
