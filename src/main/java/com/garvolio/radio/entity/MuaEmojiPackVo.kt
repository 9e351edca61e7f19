/*
 * Wraps a MuaEmojiPack together with a count and a comment flag. UserBroMessageVo holds these in a
 * list. @Keep stops code shrinking from removing or renaming the class. Parceling writes no
 * fields, so the nested pack comes back null.
 */
package com.garvolio.radio.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
* 广播弹幕回复表情包
* */

@Keep
class MuaEmojiPackVo:Parcelable {
    /**
     * Null until assigned; when null, toString prints null in its place.
     */
    var emojiPack: MuaEmojiPack? = null
    var num: Int = 0
    var comment: Boolean = false

    /**
     * Interpolating emojiPack calls MuaEmojiPack.toString, so the output nests that class's
     * format.
     */
    override fun toString(): String {
        return "MuaEmojiPackVo(emojiPack=$emojiPack, num=$num, comment=$comment)"
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1);
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaEmojiPackVo> =
            object : Parcelable.Creator<MuaEmojiPackVo> {
                override fun createFromParcel(parcel: Parcel): MuaEmojiPackVo {
                    parcel.readInt();
                    return MuaEmojiPackVo()
                }
                override fun newArray(size: Int): Array<MuaEmojiPackVo?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
