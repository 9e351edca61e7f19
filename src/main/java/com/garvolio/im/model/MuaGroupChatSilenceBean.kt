/*
 * Parcelable record of a user's mute state in a group chat room, holding the room id, a hasBans
 * value and the user id. createFromParcel consumes the one marker int that writeToParcel wrote and
 * returns a new instance, so all three fields come back as 0.
 */
package com.garvolio.im.model

import android.os.Parcel
import android.os.Parcelable
import marker.EntityMarker

/**
 * Description ： 群聊禁言
 */
@EntityMarker
class MuaGroupChatSilenceBean() : Parcelable  {

    // 所属群ID
    var chatRoomId: Long = 0L

    // 状态
    var hasBans: Int = 0

    // 用户ID
    var userId: Long = 0L

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // only a marker value is written; the properties are not parcelled
        dest.writeInt(1)

    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MuaGroupChatSilenceBean> {
        override fun createFromParcel(parcel: Parcel): MuaGroupChatSilenceBean {
            parcel.readInt()
            return MuaGroupChatSilenceBean()
        }

        override fun newArray(size: Int): Array<MuaGroupChatSilenceBean?> {
            return arrayOfNulls(size)
        }
    }
}
