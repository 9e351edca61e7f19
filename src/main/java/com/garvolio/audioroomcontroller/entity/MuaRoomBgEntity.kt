/*
 * Room background record for Parcelable transfer. writeToParcel puts the int 1 in the parcel, and
 * the Parcel constructor reads exactly one int back, which keeps writer and reader in step.
 */
package com.garvolio.audioroomcontroller.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * @Class: MuaRoomBgEntity
 */
@Keep
class MuaRoomBgEntity() : Parcelable {

    var id : Long = 0

    var thumb : String ? = null

    var sayhi : Int = 0

    var type : Int = 0

    var desName : String? = null

    var orders : Int = 0

    var bgFlags: Int = 0

    constructor(parcel: Parcel) : this() {
        parcel.readInt()
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<MuaRoomBgEntity> {
        override fun createFromParcel(parcel: Parcel) = MuaRoomBgEntity(parcel)

        override fun newArray(size: Int) = arrayOfNulls<MuaRoomBgEntity?>(size)
    }
}
