/*
 * Holds one gift or room event: who sent it, to which room and anchor, the gift with its media
 * resources, and lucky-gift payout flags. Predicate methods turn the raw type, swftype and
 * firstGift codes into booleans, so callers can branch on the event kind without comparing
 * numbers. The group photo payload stays a JSON string until parseGroupPhotoEntity decodes it on
 * demand. Parcelling writes only a marker int, and the creator reads it back and returns a new
 * default instance, so field values are not carried through a parcel.
 */
package com.garvolio.muacommon.modelvo

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.GsonUtils
import com.garvolio.usercenter.model.MuaGroupPhotoEntity
import androidx.annotation.Keep

@Keep
class MuaGiftSenderBean() : Parcelable {
    var code: Int = 0
    var winCoin: Double = 0.0

    var userAvatar: String? = null
    var anchorName: String? = null
    var roomId: Long = 0
    var userName: String? = null
    var userId: Long = 0
    var giftswf: String? = null
    var streamer: String? = null
    var giftRes: String? = null
    var votes: Double = 0.0
    var giftCount: Int = 0
    var msg: String? = null
    var type: Int = 0 //1表示座驾进场 2表示系统公告 3表示单个普通礼物  4表示单个动画礼物  5表示连送普通礼物 6表示连送动画礼物
    var sendGiftType = 0 //表示礼物  1表示道具
    var giftId: Long = 0
    var anchorId: Long = 0
    var gifticon: String? = null
    var nobleAvatarFrame: String? = null
    var giftTam: String? = null//礼物类型
    var giftNumber: Int = 0// 礼物个数
    var realGiftId: Long = 0
    var realGiftImg: String? = null
    var realGiftUrl: String? = null
    var realGiftName: String? = null
    var realGiftSwfTime: String? = null
    var localFile: String? = null
    /**
     * Nullable, unlike the other codes; the fly-screen predicates read null as -1.
     */
    var swftype: Int? = 0
    var textAttributes: ArrayList<MuaTextAttribute>? = null
    var imageAttributes: ArrayList<MuaImageAttribute>? = null
    var mixSvgaUrl: String? = null
    var fullScreen: Boolean = false
    var realGiftFullScreen: Boolean = false
    // 盲盒动画key
    var boxAnimationKey: String?= null

    var groupPhotoJson: String? = null

    /**
     * Only the value 1 makes isFirstSendGift true; any other value means not first.
     */
    var firstGift: Int = 0

    // 幸运礼物（喜中钻石）是否为赠送给自己的（接收者是礼物发送者，即userId == receiverId,代表本局游戏送出的礼物伴随开奖赠送钻石）
    var isLuckyGiftReceiverDiamond: Boolean = false
    // 幸运礼物（喜中金币）是否为赠送给自己的（接收者是礼物发送者，即userId == receiverId,代表本局游戏送出的礼物伴随开奖返还金币）
    var isLuckyGiftWinCoin: Boolean = false

    /** 发送者可用余额 */
    var userCoin = 0.0

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    /**
     * Type 11 marks a group-photo gift, whose payload parseGroupPhotoEntity reads from
     * groupPhotoJson.
     */
    fun isGroupPhotoGift() = type == 11
    /**转化multi-photos解析**/
    fun parseGroupPhotoEntity(): MuaGroupPhotoEntity? {
        // TextUtils.isEmpty is true for both null and an empty string, so either one returns null
        // without calling Gson.
        if (TextUtils.isEmpty(groupPhotoJson)) {
            return null
        }
        try {
            return GsonUtils.INSTANCE.gson.fromJson(groupPhotoJson, MuaGroupPhotoEntity::class.java)
        } catch (e: Exception) {
            // Malformed JSON is logged under the class tag and the method falls through to return
            // null, so callers get null for both missing and bad data.
            AppLogger.logError("MuaGiftSenderBean", e.message)
        }
        return null
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaGiftSenderBean> = GiftSenderCreator()
    }

    class GiftSenderCreator : Parcelable.Creator<MuaGiftSenderBean> {
        override fun createFromParcel(parcel: Parcel): MuaGiftSenderBean {
            // Reading the one int keeps this read in step with the single write in writeToParcel.
            parcel.readInt()
            return MuaGiftSenderBean()
        }

        override fun newArray(size: Int): Array<MuaGiftSenderBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "MuaGiftSenderBean(msg=$msg, code=$code, userAvatar=$userAvatar, type=$type, anchorName=$anchorName, roomId=$roomId, giftId=$giftId, userCoin=$userCoin, anchorId=$anchorId, userName=$userName, userId=$userId, gifticon=$gifticon" +
                " giftswf=$giftswf, nobleAvatarFrame=$nobleAvatarFrame, votes=$votes, sendGiftType=$sendGiftType, giftNumber=$giftNumber, realGiftId=$realGiftId, realGiftImg=$realGiftImg, realGiftUrl=$realGiftUrl, realGiftName=$realGiftName," +
                " realGiftSwfTime=$realGiftSwfTime, boxAnimationKey=$boxAnimationKey, localFile=$localFile, textAttributes=$textAttributes, imageAttributes=$imageAttributes, mixSvgaUrl=$mixSvgaUrl, fullScreen=$fullScreen, realGiftFullScreen=$realGiftFullScreen, groupPhotoJson=$groupPhotoJson)"
    }

    /**是否为首次赠送*/
    fun isFirstSendGift() = firstGift == 1

    /**是否是飞屏礼物*/
    fun isFlyMikeScale() = (swftype?:-1) == 3
    /**
     * Any swftype of 2 or more counts as flying. For example, 3 makes this and isFlyMikeScale true
     * while isFlyMikeVibration stays false, and a null swftype reads as -1 and fails all three
     * checks.
     */
    fun isFlyMikeGift() = (swftype?:-1) >= 2
    fun isFlyMikeVibration() = (swftype?:-1) == 2
    fun isCustomTextGift() = type == 12
    /**是否是百变盲盒*/
    fun isOpenBoxGift() = type == 101
}
