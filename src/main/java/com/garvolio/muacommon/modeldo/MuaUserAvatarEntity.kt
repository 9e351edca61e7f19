/*
 * Holds a user's avatar link, name and uuid. As with the other entities here, writeToParcel writes
 * one marker int and createFromParcel reads it back and returns a new instance with default
 * values, so the two methods must change together.
 */
package com.garvolio.muacommon.modeldo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaUserAvatarEntity() :Parcelable{

    var urlLink:String?=null
    var userName:String?=null
    var uuid:Long=0


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<MuaUserAvatarEntity> {
        override fun createFromParcel(parcel: Parcel): MuaUserAvatarEntity {
            parcel.readInt()
            return MuaUserAvatarEntity()
        }

        override fun newArray(size: Int): Array<MuaUserAvatarEntity?> {
            return arrayOfNulls(size)
        }
    }
}
