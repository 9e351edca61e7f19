/*
 * Holds one room channel entry (id, title, image, type, selection state and list position) as a
 * mutable Parcelable. Its parcel form is one marker int, so the creator rebuilds an instance with
 * default field values.
 */
package com.garvolio.useropera.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * RoomChannelEntity
 */
@Keep
class MuaRoomChannelEntity : Parcelable {
    /**
     * image
     */
    var image: String? = null

    /**
     * ID
     */
    var id: Long = 0

    /**
     * Title
     */
    var title: String? = null

    /**
     * type
     */
    var type: Int = 0

    /**
     * Checked state as an int flag
     */
    var isChecked = 0

    /**
     * select
     */
    var checked = false

    /**
     * Current location
     */
    var position = 0

    /**
     * Is it a recently visited list (id -2)
     */
    fun isRecentVisit(): Boolean {
        // True only when id equals -2; for example, id 5 gives false.
        return !(id != -2L);
    }

    override fun toString(): String {
        return "MuaRoomChannelEntity(image=$image, id=$id, title=$title, type=$type, isChecked=$isChecked, checked=$checked)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the single int 1 and no field, so createFromParcel must read exactly one int to stay
     * in step.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }


    class RoomChannelEntityCreator : Parcelable.Creator<MuaRoomChannelEntity> {
        override fun newArray(size: Int): Array<MuaRoomChannelEntity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaRoomChannelEntity {
            return parcel.readInt().let {
                MuaRoomChannelEntity()
            }
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaRoomChannelEntity> = RoomChannelEntityCreator()
    }
}
