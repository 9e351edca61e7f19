/*
 * A status or type pair made of an id and a title. toString prints both, so id 3 with a null title
 * gives "MuaCommonTypeEntity(id=3, title=null)". Parcelling writes and reads one int only, so a
 * rebuilt object has id 0 and title null.
 */
package com.garvolio.useropera.model

import android.os.Parcel
import android.os.Parcelable

import marker.EntityMarker

/**
 * 状态，类型
 */
@EntityMarker
class MuaCommonTypeEntity : Parcelable {
    var id: Long = 0L
    var title: String? = null
    override fun toString(): String {
        return "MuaCommonTypeEntity(id=$id, title=$title)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<MuaCommonTypeEntity> {
        override fun createFromParcel(parcel: Parcel): MuaCommonTypeEntity {
            parcel.readInt()
            return MuaCommonTypeEntity()
        }

        override fun newArray(size: Int): Array<MuaCommonTypeEntity?> {
            return arrayOfNulls(size)
        }
    }
}
