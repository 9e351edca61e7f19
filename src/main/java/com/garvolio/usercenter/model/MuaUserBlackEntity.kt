/*
 * Records blocking flags between a user and a target user as integers, with two helpers that turn
 * the user and target flags into booleans; parceling writes one int, so every flag comes back as 0
 * and both ids as 0.
 */
package com.garvolio.usercenter.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class MuaUserBlackEntity : Parcelable {
    /**
     * 目标用户ID
     */
    var toUId = 0L
    /**
     * 用户是否被拉黑
     */
    var userBlack = 0
    /**
     * 目标用户是否被拉黑
     */
    var toUserBlack = 0
    /**
     * 语音是否被屏蔽
     */
    var voiceBlack = 0
    /**
     * 视频是否被屏蔽
     */
    var videoBlack = 0
    /**
     * 文字是否被屏蔽
     */
    var textBlack = 0
    /**
     * 用户ID
     */
    var userId = 0L

    /**
     * Only the value 1 counts as true; the default 0 and any other value, such as 2, give false.
     */
    fun isToUserBlack(): Boolean {
        return toUserBlack == 0x1
    }

    fun isUserBlack(): Boolean {
        return userBlack == 0x1
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the marker 1 is written; the ids and all flags stay out of the parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaUserBlackEntity> = UserBlackEntityCreator()
    }

    class UserBlackEntityCreator : Parcelable.Creator<MuaUserBlackEntity> {
        override fun newArray(size: Int): Array<MuaUserBlackEntity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaUserBlackEntity {
            parcel.readInt()
            return MuaUserBlackEntity()
        }

    }


}
