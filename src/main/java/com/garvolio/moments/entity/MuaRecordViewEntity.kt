package com.garvolio.moments.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 *
 * Desc:可以合并浏览的实体
 *
 */
@Keep
class MuaRecordViewEntity : Parcelable {

    var labelKey: String? = null
    /**
     * 需要合并的朋友圈Id
     */
    var ids: List<Long>? = null

    override fun describeContents() = 0

    /**
     * Writes a marker int followed by the label key and the id list; createFromParcel reads them
     * back in the same order, so the two must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
        dest.writeString(labelKey)
        dest.writeLongArray(ids?.toLongArray())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaRecordViewEntity> = RecordViewCreator()
    }

    class RecordViewCreator : Parcelable.Creator<MuaRecordViewEntity> {
        override fun newArray(size: Int) = arrayOfNulls<MuaRecordViewEntity?>(size)

        /**
         * Consumes the marker int, label key and id list written by writeToParcel and returns an
         * instance holding those values.
         */
        override fun createFromParcel(parcel: Parcel): MuaRecordViewEntity {
            parcel.readInt()
            val entity = MuaRecordViewEntity()
            entity.labelKey = parcel.readString()
            entity.ids = parcel.createLongArray()?.toList()
            return entity
        }
    }
}
