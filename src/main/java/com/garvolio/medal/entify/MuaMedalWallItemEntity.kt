/*
 * Holds one medal wall entry and carries it across a Parcel. writeToParcel writes a marker int and
 * then every field in a fixed order. The nested creator reads the marker and the fields back in
 * that same order. Adding, removing or reordering a field means changing both sides together, or
 * every later read gets the wrong value.
 */
package com.garvolio.medal.entify

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaMedalWallItemEntity : Parcelable {

    // 勋章ID
    var id: Long = 0L

    // 勋章名称
    var name: String? = null

    // 勋章描述
    var desr: String? = null

    // 是否永久点亮
    var longTimeStatus: Int = 0

    // 点亮时间
    var addTime: String? = null

    // 点亮结束时间
    var endtime: String? = null

    // 是否默认点亮
    var defaultFlag: Int = 0

    var labelType: Int = 0

    // 内容
    var contentKey: String? = null

    var type: Int = 0

    // 等级
    var lv: Int = 0

    var medalLogo: String? = null

    override fun describeContents(): Int {
        return 0
    }

    // A marker is written, followed by every property
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The marker is always 1 and is only skipped on read, never checked.
        dest.writeInt(1)
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(desr)
        // Status and flag fields go across as Int, not Boolean, so any integer value survives the
        // round trip.
        dest.writeInt(longTimeStatus)
        dest.writeString(addTime)
        dest.writeString(endtime)
        dest.writeInt(defaultFlag)
        dest.writeInt(labelType)
        dest.writeString(contentKey)
        dest.writeInt(type)
        dest.writeInt(lv)
        dest.writeString(medalLogo)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaMedalWallItemEntity> = MuaMedalWallItemEntityCreator()
    }

    class MuaMedalWallItemEntityCreator : Parcelable.Creator<MuaMedalWallItemEntity> {
        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<MuaMedalWallItemEntity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaMedalWallItemEntity {
            // Consumes the marker int written by writeToParcel, then reads the properties
            // back in the order they were written.
            parcel.readInt()
            // apply returns the new entity once all twelve fields are assigned.
            return MuaMedalWallItemEntity().apply {
                id = parcel.readLong()
                name = parcel.readString()
                desr = parcel.readString()
                longTimeStatus = parcel.readInt()
                addTime = parcel.readString()
                endtime = parcel.readString()
                defaultFlag = parcel.readInt()
                labelType = parcel.readInt()
                contentKey = parcel.readString()
                type = parcel.readInt()
                lv = parcel.readInt()
                medalLogo = parcel.readString()
            }
        }
    }

}
