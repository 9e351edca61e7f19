/*
 * Holds a user's avatar, nickname, uid, city, sex code and age, with helpers that test the sex
 * code. Parceling writes one int and restores a default user, so uid comes back as 0 and sex and
 * age as 0.
 */
package com.garvolio.userrelation.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class TorroTiaUser() : Parcelable {
    /**
     * 用户头像
     */
    var avatar:String? = null
    /**
     * 用户昵称
     */
    var name:String? = null
    /**
     * 用户id
     */
    var uid:Long = 0
    /**
     * 城市
     */
    var city:String? = null
    /**
     * 0: 保密
     * 1: 男
     * 2: 女
     */
    var sex:Int? = 0

    var age:Int? = 0

    /**
     * Returns true only for code 1. Null, 0 or 2 all give false.
     */
    fun isBoy():Boolean{
        return sex != null && sex == 1
    }
    /**
     * Returns true only for code 0, so a null sex counts neither as male nor as unset. For code 2,
     * both helpers return false.
     */
    fun noSetSex():Boolean{
        return sex != null && sex == 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        // City and age are left out of the printed form.
        return "TorroTiaUser(avatar=$avatar, name=$name, uid=$uid, sex=$sex)"
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
    companion object CREATOR:Parcelable.Creator<TorroTiaUser> {
        override fun createFromParcel(parcel: Parcel): TorroTiaUser {
            parcel.readInt()
            return TorroTiaUser()
        }

        override fun newArray(size: Int): Array<TorroTiaUser?> {
            return arrayOfNulls(size)
        }
    }
}
