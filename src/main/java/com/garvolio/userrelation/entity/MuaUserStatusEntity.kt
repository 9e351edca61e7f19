/*
 * Bundles a user's status data, meaning photo and tag string lists, a TorroTiaUser, an online int
 * and a room id, into a Parcelable bean. Without a toString override it prints the default
 * class-and-hash form. Parceling restores only defaults: null lists and user, online 0 and roomId
 * 0.
 */
package com.garvolio.userrelation.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 *描述：拟人状态实体
 *
 */

@Keep
class MuaUserStatusEntity() : Parcelable {
    var photos:List<String>? = null
    var user:TorroTiaUser? = null
    var online:Int = 0
    var roomId:Long = 0L
    var tags:List<String>? = null
    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
    companion object CREATOR:Parcelable.Creator<MuaUserStatusEntity> {
        override fun createFromParcel(parcel: Parcel): MuaUserStatusEntity {
            parcel.readInt()
            return MuaUserStatusEntity()
        }
        override fun newArray(size: Int): Array<MuaUserStatusEntity?> {
            return arrayOfNulls(size)
        }
    }
}
