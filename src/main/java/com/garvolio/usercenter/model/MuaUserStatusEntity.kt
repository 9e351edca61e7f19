/*
 * Reports whether a user is cancelled, banned, or blacklisted by others through three nullable
 * Booleans, and derives overall normal and abnormal states from them. Parceling writes one int,
 * and an instance read back has all three flags false.
 */
package com.garvolio.usercenter.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class MuaUserStatusEntity : Parcelable {
    /**
     * 用户是否注销 默认false 注销了为 true
     */
    var cancel: Boolean? = false
    /**
     * 用户是否禁封
     */
    var userBlack: Boolean? = false
    /**
     * 用户是否被他人拉黑
     */
    var toUserBlack: Boolean? = false

    /**
     * Each helper compares with true, so null counts as false; with all three flags null, the
     * status is normal.
     */
    fun isNormalStatus(): Boolean {
        return !isUserCancel() && !isUserBlack() && !isToUserBlack()
    }


    fun isToUserBlack(): Boolean {
        return toUserBlack == true
    }

    /**
     * By De Morgan's law this is always the negation of isNormalStatus.
     */
    fun isUnNormalStatus(): Boolean {
        return isUserCancel() || isUserBlack() || isToUserBlack()
    }

    fun isUserBlack(): Boolean {
        return userBlack == true
    }

    fun isUserCancel(): Boolean {
        return cancel == true
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MuaUserStatusEntity> = UserStatusEntityCreator()
    }

    class UserStatusEntityCreator : Parcelable.Creator<MuaUserStatusEntity> {
        override fun newArray(size: Int): Array<MuaUserStatusEntity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaUserStatusEntity {
            parcel.readInt()
            return MuaUserStatusEntity()
        }

    }
}
