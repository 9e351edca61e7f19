/*
 * Holds a user with a picture list, as returned by the good-dynamics endpoint. Follow state lives
 * in the nested User, and the helpers read or flip that flag locally, treating a missing user as
 * not followed and of unknown sex. Both classes parcel only an int marker and recreate default
 * instances.
 */
package com.garvolio.useronline.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaUserOnlineGoodDynamicEntity() : Parcelable {
    var pictures: List<String>? = null
    var user: User? = null

    /**
     * Null pictures give 0.
     */
    val coverCount get() = pictures?.size ?: 0

    /**
     * Returns false when user is null or its hadFollow flag is null.
     */
    fun hadFollow(): Boolean = user?.hadFollow ?: false

    /**
     * Changes only the local flag, and does nothing when user is null.
     */
    fun toFollow() {
        user?.hadFollow = true
    }

    fun toUnFollow() {
        user?.hadFollow = false
    }

    /**
     * Sex 1 means boy and 2 means girl. A null user or a null sex makes both checks false.
     */
    val isBoy: Boolean get() = user?.sex?.let { it == 1 } ?: false
    val isGirl: Boolean get() = user?.sex?.let { it == 2 } ?: false

    /**
     * True for sex 0, for null, or for any value other than 1 or 2.
     */
    val isUnknownSex get() = !isBoy && !isGirl

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * All fields are nullable but start at 0, false or null; hadFollow is the flag that the outer
     * class's follow helpers change.
     */
    @Keep
    class User() : Parcelable {
        var name: String? = null
        var age: Int? = 0
        var sex: Int? = 0
        var city: String? = null
        var avatar: String? = null
        var uid: Long? = 0

        var hadFollow: Boolean? = false

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<User> {
            override fun createFromParcel(parcel: Parcel): User {
                parcel.readInt()
                return User()
            }

            override fun newArray(size: Int): Array<User?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<MuaUserOnlineGoodDynamicEntity> {
        override fun createFromParcel(parcel: Parcel): MuaUserOnlineGoodDynamicEntity {
            parcel.readInt()
            return MuaUserOnlineGoodDynamicEntity()
        }

        override fun newArray(size: Int): Array<MuaUserOnlineGoodDynamicEntity?> {
            return arrayOfNulls(size)
        }
    }
}
