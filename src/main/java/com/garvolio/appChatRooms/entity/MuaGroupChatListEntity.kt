/*
 * Holds one chat-room list entry as parsed from JSON. Integer flags from the server are exposed as
 * Boolean getters that are true only when the flag is exactly 1. Like the tab entity, it parcels
 * only a marker int, so every field resets to its default when rebuilt from a Parcel.
 */
package com.garvolio.appChatRooms.entity

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName
import marker.EntityMarker

@EntityMarker
class MuaGroupChatListEntity : Parcelable {

    //封面图 url
    var coverImage: String? = null
    //封面缩略图
    var coverThumbnail: String? = null
    //创建者 id
    var creatorId = 0L
    //描述
    var description: String? = null
    //是否开启免打扰 1:开启 0:关闭
    var disturbFlag = 0

    /**
     * Any value other than 1 reads as off. For example, a disturbFlag of 2 gives false.
     */
    val isDisturbFlagOpen: Boolean
        get() = disturbFlag == 1
    //是否是加入群聊 1:是 0:否
    var hasJoin = 0

    /**
     * Same rule as the other flags: only hasJoin == 1 reads as joined.
     */
    val isHasJoin: Boolean
        get() = hasJoin == 1

    //房间Id
    var id = 0L
    //是否人满 1:是 0: 否
    @JSONField(name = "isFull")
    @SerializedName("isFull")
    var hasFull = 0

    /**
     * Backed by the JSON key isFull for both Gson and JSONField. True only when it is exactly 1.
     */
    val isHasFull: Boolean
        get() = hasFull == 1

    //是否有人@我
    var hasAtMe: Boolean = false

    //最后一条消息
    var latestMsg: String? = null
    //最后一条消息的时间
    var latestTime: String? = null
    //最后消息时间戳
    var latestTimeStamp: Long? = 0L

    //角色
    var role = 0
    //房间名
    var roomName: String? = null
    //房间分类,圈子
    var tabList: List<String>? = null
    //未读消息数
    var unreadCount = 0

    /**
     * Clears only the local join flag, so isHasJoin turns false. No request is sent, and the
     * server state is unchanged.
     */
    fun toUnJoin(){
        hasJoin = 0
    }

    /**
     * hasAtMe and latestTimeStamp are left out of this text.
     */
    override fun toString(): String {
        return "MuaGroupChatListEntity(coverImage=$coverImage, coverThumbnail=$coverThumbnail, creatorId=$creatorId, description=$description, disturbFlag=$disturbFlag, hasJoin=$hasJoin, id=$id, hasFull=$hasFull, latestMsg=$latestMsg, latestTime=$latestTime, role=$role, roomName=$roomName, tabList=$tabList, unreadCount=$unreadCount)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes only the constant 1, none of the fields, which is why createFromParcel returns a
        // default instance.
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<MuaGroupChatListEntity> {
        override fun createFromParcel(parcel: Parcel): MuaGroupChatListEntity {
            // Consumes the marker so the parcel read position matches what writeToParcel wrote.
            parcel.readInt()
            return MuaGroupChatListEntity()
        }

        override fun newArray(size: Int): Array<MuaGroupChatListEntity?> {
            return arrayOfNulls(size)
        }
    }
}
