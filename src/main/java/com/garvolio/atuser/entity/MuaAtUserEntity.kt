package com.garvolio.atuser.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.io.Serializable

/**
 * Default Java serialization carries uid and userName, but the parcel path carries neither.
 */
@Keep
class MuaAtUserEntity() : Parcelable, Serializable {

    var uid: Long = 0

    var userName: String? = null

    /**
     * For example, uid 42 with no name prints { uid: 42, userName: null }.
     */
    override fun toString(): String {
        return "{ uid: $uid, userName: $userName }"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<MuaAtUserEntity> {
        // one constructor only: fastjson (room @ messages' atUsers) picks the Parcel one of a Kotlin class with two, and fails
        override fun createFromParcel(parcel: Parcel) = MuaAtUserEntity().also { parcel.readInt() }

        override fun newArray(size: Int) = arrayOfNulls<MuaAtUserEntity?>(size)
    }
}
