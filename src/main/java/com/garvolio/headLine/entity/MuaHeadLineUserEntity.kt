/*
 * Describes a user attached to a headline record: avatar, nickname, uid and username, charm and
 * wealth grades with their icons, and a coin value. Like MuaHeadLineEntity, its Parcelable form
 * writes one int, and createFromParcel returns a fresh instance. As a result, none of these
 * properties carry across parcelling.
 */
package com.garvolio.headLine.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaHeadLineUserEntity() : Parcelable {

    var avatar: String? = null
    var charmGrade: Int = 0
    var charmIcon: String? = null
    var nickname: String? = null
    var uid: Long = 0L
    var username: String? = null
    var wealthGrade: Int = 0
    var wealthIcon: String? = null

    var coin: Long = 0L

    override fun toString(): String {
        return "MuaHeadLineUserEntity(avatar=$avatar, charmGrade=$charmGrade, charmIcon=$charmIcon, nickname=$nickname, uid=$uid, username=$username, wealthGrade=$wealthGrade, wealthIcon=$wealthIcon, coin=$coin)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must stay in step with createFromParcel, which reads exactly one int before building the
     * object.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaHeadLineUserEntity> =
            object : Parcelable.Creator<MuaHeadLineUserEntity> {
                override fun createFromParcel(source: Parcel): MuaHeadLineUserEntity {
                    source.readInt()
                    return MuaHeadLineUserEntity()
                }

                // Returns an array of nulls sized for the caller to fill.
                override fun newArray(size: Int): Array<MuaHeadLineUserEntity?> {
                    return kotlin.arrayOfNulls(size)
                }
            }
    }
}
