/*
 * Describes one broadcast message: the sender's id, name, avatar, sex and level/wealth data, plus
 * the room, content, message id and a list of MuaEmojiPackVo emoji replies. toString chains
 * through the list into each reply and its pack. Parceling moves only a marker int, so none of
 * these values survive it.
 */
package com.garvolio.radio.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class UserBroMessageVo:Parcelable {
    var userId: Long = 0
    var userName: String? = null
    var avatar: String? = null
    var sex: Int = 0
    var roomId: Long = 0
    var userLevel: Int = 0
    var levelIcon: String? = null
    var wealthLevel: Int = 0
    var wealthIcon: String? = null
    var content: String? = null
    var msgId: Long = 0
    /**
     * Null until set. Each element is a MuaEmojiPackVo, which in turn may hold a MuaEmojiPack.
     */
    var emojiPackReply: List<MuaEmojiPackVo>? = null


    /**
     * The list's own toString calls each MuaEmojiPackVo.toString, which calls
     * MuaEmojiPack.toString, giving three nested levels of text.
     */
    override fun toString(): String {
        return "UserBroMessageVo(userId=$userId, userName=$userName, avatar=$avatar, sex=$sex, roomId=$roomId, userLevel=$userLevel, levelIcon=$levelIcon, wealthLevel=$wealthLevel, wealthIcon=$wealthIcon, content=$content, msgId=$msgId, emojiPackReply=$emojiPackReply)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1);
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserBroMessageVo> =
            object : Parcelable.Creator<UserBroMessageVo> {
                // Reads one int to match writeToParcel and returns an instance with every field at
                // its default, including a null emojiPackReply.
                override fun createFromParcel(parcel: Parcel): UserBroMessageVo {
                    parcel.readInt();
                    return UserBroMessageVo()
                }
                override fun newArray(size: Int): Array<UserBroMessageVo?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
