/*
 * Describes one gift send level, with its slot, level text, gift name, position, description and
 * count. Its Parcelable form carries only the int 1, so a copy rebuilt by SendLevelCreator comes
 * back with id 0, keng 0, listNo 0, numberOfGifts 0 and null strings.
 */
package com.garvolio.giftnobility.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaGiftSendLevel : Parcelable {
    var id: Long = 0
    var createTime: String? = null

    /**
     * 坑位.
     */
    var keng // 这个是坑位
            = 0

    /**
     * 等级
     */
    var levellc: String? = null // 这个是等级

    /**
     * 礼物名字
     */
    var giftName // 这个是礼物名字
            : String? = null

    /**
     * 第几个.
     */
    var listNo = 0

    /**
     * 礼物点亮描述.
     */
    var numberDescription // 这个是礼物点亮描述
            : String? = null

    /**
     * 已从多少次.
     */
    var numberOfGifts // 这个是已从多少次
            = 0

    class SendLevelCreator : Parcelable.Creator<MuaGiftSendLevel> {
        override fun createFromParcel(parcel: Parcel): MuaGiftSendLevel {
            // Consumes the single int and ignores its value, so nothing written by the sender's
            // fields reaches the new object.
            parcel.readInt()
            return MuaGiftSendLevel()
        }

        override fun newArray(size: Int): Array<MuaGiftSendLevel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaGiftSendLevel> = SendLevelCreator()
    }
}
