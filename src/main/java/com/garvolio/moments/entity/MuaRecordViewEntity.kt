package com.garvolio.moments.entity

import android.os.Parcel
import android.os.Parcelable
import keep.Keep2

/**
 *
 * Desc:可以合并浏览的实体
 *
 */
@Keep2
class MuaRecordViewEntity : Parcelable {

    var labelKey: String? = null
    /**
     * 需要合并的朋友圈Id
     */
    var ids: List<Long>? = null

    override fun describeContents() = 0

    /**
     * Writes a single marker int; createFromParcel reads exactly one int back, so the two must
     * change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaRecordViewEntity> = RecordViewCreator()
    }

    class RecordViewCreator : Parcelable.Creator<MuaRecordViewEntity> {
        override fun newArray(size: Int) = arrayOfNulls<MuaRecordViewEntity?>(size)

        /**
         * Consumes the one int written by writeToParcel and returns a fresh instance with default
         * field values.
         */
        override fun createFromParcel(parcel: Parcel): MuaRecordViewEntity {
            parcel.readInt()
            return MuaRecordViewEntity()
        }
    }
}
