/*
 * Parcelable holder for a quoted chat message: its type, send time, text, name and picture link.
 * Only a marker int crosses the parcel. createFromParcel reads that int and returns a default
 * instance, with messageType 0 and every other field null.
 */
package com.garvolio.im.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaChatReferenceEntity(): Parcelable {
    // 消息类型
    var messageType: Int = 0

    // 发送时间
    var time: Long? = null

    // 消息文本
    var txt: String? = null

    // 名称
    var name: String? = null

    // 图片链接
    var picUrlStr: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // only a marker value is written; the properties are not parcelled
        dest.writeInt(1)

    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MuaChatReferenceEntity> {
        override fun createFromParcel(parcel: Parcel): MuaChatReferenceEntity {
            parcel.readInt()
            return MuaChatReferenceEntity()
        }

        override fun newArray(size: Int): Array<MuaChatReferenceEntity?> {
            return arrayOfNulls(size)
        }
    }
}
