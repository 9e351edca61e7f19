/*
 * Holds an email address and whether it may be changed; canUpdate defaults to false. writeToParcel
 * writes one int, and the nested creator reads it back before returning a default instance.
 */
package com.garvolio.usercenter.modelvo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaUserEmailEntity : Parcelable {

    var email: String? = null
    var canUpdate = false


    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaUserEmailEntity> = UserEmailEntityCreator()
    }

    class UserEmailEntityCreator : Parcelable.Creator<MuaUserEmailEntity> {
        override fun createFromParcel(parcel: Parcel): MuaUserEmailEntity {
            parcel.readInt()
            return MuaUserEmailEntity()
        }

        override fun newArray(size: Int): Array<MuaUserEmailEntity?> = arrayOfNulls(size)
    }

}
