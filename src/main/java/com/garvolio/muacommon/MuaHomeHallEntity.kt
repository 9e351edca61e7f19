/*
 * Holds one entry for a home hall list as plain mutable properties whose defaults are null, zero
 * or false, so a no-argument instance can be filled field by field. The field comments point to
 * room, user and group-header data all sharing this one shape. The class is open for subclassing.
 * It implements Parcelable through a nested creator that the companion object publishes as
 * CREATOR.
 */
package com.garvolio.muacommon

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
open class MuaHomeHallEntity : Parcelable {
    /**
     * 分组标题 发现页面
     */
    var groupTitle: String? = null

    /**
     * 交友首页公聊底部显示的头像
     */
    var onlineUserAvatars: List<String>? = null

    /**
     * 是否有红包
     */
    var hasRedPacket = false

    /*是否可以点击*/
    var isChecked = 0

    /*是否是分组 头部*/
    var isGroupTitle = false

    /*appTab数据源不匹配*/
    var isNoAnyRoom = false
    var age = 0
    var sex = 0
    var signature: String? = null
    var roomTypeBg: String? = null

    /*userId*/
    var userId: Long = 0
    var responseCode = 0

    /**
     * 礼物总估值
     */
    var coin = 0.0
    var title: String? = null

    /**
     * 地区
     */
    var position: String? = null
    var groupSubTitle: String? = null

    /**
     * 人气值
     */
    var height = 0

    /**
     * 房间id
     */
    var channelId: Long = 0

    /**
     * 房间编号
     */
    var showid: String? = null

    /**
     * 房间类型
     */
    var roomType = 0

    /**
     * 日志用假id
     */
    var id: Long = 0

    /**
     * 背包数量专用
     */
    var nums = 0

    /**
     * 头像
     */
    var channelImage: String? = null

    /**
     * 横幅
     */
    var sourceCover: String? = null

    /**
     * 标签
     */
    var roomTag: String? = null
    var role = 0
    var sourceState = 0
    var spaceshipStatus = 0
    var typeVal: String? = null
    var roomId: Long = 0
    var username: String? = null
    var tabName: String? = null

    /*进入房间渠道*/
    var roomEnterSource = 0

    /*贵族等级图标*/
    var nobleGradeImg: String? = null

    //主播的头像框
    var nobleAvatarFrame: String? = null
    var liveType = 0

    /**
     * 是否请求失败
     */
    var isRequestFailed = false
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class MuaHomeHallEntityCreator : Parcelable.Creator<MuaHomeHallEntity> {
        override fun createFromParcel(source: Parcel): MuaHomeHallEntity {
            source.readInt()
            return MuaHomeHallEntity()
        }

        override fun newArray(size: Int): Array<MuaHomeHallEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaHomeHallEntity> = MuaHomeHallEntityCreator()
    }
}
