/*
 * Mic application record with room, user and noble display fields. Its parcel holds one int only,
 * so values set on an instance are not carried to the copy built by CREATOR.
 */
package com.garvolio.audioroomcontroller.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * @Class: MuaApplyMicEntity
 */
@Keep
class MuaApplyMicEntity() : Parcelable {

    var roomId: Long = 0

    var role: Int = 0

    var uid: Long = 0

    var age: Int = 0

    var sex: Int = 0

    var no: Int = 0

    var coin: Double = 0.0

    var userName: String? = null

    var avatar: String? = null

    var nobleGrade: String? = null

    var nobleAvatarFrame: String? = null

    var anchorId: Long = 0

    constructor(parcel: Parcel) : this() {
        parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags argument is not consulted, and the same single int is written for every call.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<MuaApplyMicEntity> {
        override fun createFromParcel(parcel: Parcel) = MuaApplyMicEntity(parcel)

        override fun newArray(size: Int) = arrayOfNulls<MuaApplyMicEntity?>(size)
    }
}
