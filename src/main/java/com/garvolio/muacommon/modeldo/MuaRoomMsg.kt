/*
 * Holds one live-room message as mutable fields (sender, anchor, gift, noble and level badges,
 * tail light, red packet), plus helpers that derive display checks from those fields. hasAtUsers
 * reads atType, hasUserNameTailLight and isSVGAUserNameTailLight filter tailLight, and
 * parseIosContent fills iosContentEntity from the iosContent JSON text at most once per successful
 * parse. The Parcelable methods write and read a single int and rebuild an instance with default
 * values, so no field values pass through a Parcel.
 */
package com.garvolio.muacommon.modeldo

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.garvolio.atuser.entity.MuaAtUserEntity
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.GsonUtils
import com.garvolio.muacommon.model.MuaOneRedPacketEntity
import com.garvolio.usercenter.modelvo.MuaAppUserLevelResourceVo
import com.garvolio.userwealth.MuaUserWealthRangeVo
import androidx.annotation.Keep

/**
 * Api直播间消息
 *
 */
@Keep
class MuaRoomMsg() :Parcelable {
    var hadSendWellCome: Boolean = false //是否发送了欢迎语
    @MuaMsgContent.MuaRoomMsgType
    var type:Int=0 //消息类型
    var userId:Long =0 //用户ID
    var userName:String?=null //用户名
    var avatar:String?=null //用户头像
    var anchorId:Long?=0 //主播ID
    var anchorName:String?=null //主播用户名
    var atType: Int=0//0 没有

    var atUsers:List<MuaAtUserEntity>?=null
    var content:String?=null //内容
    /**
     * Raw JSON text that parseIosContent turns into iosContentEntity.
     */
    var iosContent:String?=null //富文本文字   (ios)
    var iosContentEntity:MuaIosContentEntity? =null //富文本实体类  (ios)
    var insertFlag:Int=0  //插入标记
    var guardType: Int=0//用户守护类型
    var isFans:Int=0//用户是否是主播的粉丝
    var role:Int=0//用户角色
    var nobleGrade: Int=0//用户 贵族等级
    var anchorGradeImg: String? = null//主播等级图
    var userGradeImg: String? = null//用户等级图
    var wealthGradeImg: String? = null//财富标签图
    var nobleGradeImg: String? = null//贵族标签图
    var nobleName: String? = null//贵族名称
    var nobleAvatarFrame: String? = null// 头像框
    var nobleMedal: String? = null //勋章
    var commonDesc:String?=null
    var appSmallLabelsVo: List<MuaAppUserLevelResourceVo>? = null

    var giftId:Long?=0  //礼物Id
    var giftNumber=0 //礼物数量
    var giftCoin:Double?=0.0 //礼物价格
    var giftIcon:String?=null  //礼物图片
    var giftName:String?=null  //礼物名称

    @MuaColorType
    var fontDiscoloration = 0 //字体颜色
    var roomId: Long=0 //房间ID

    var receiveTime: Long=0 //接收时间
    var receiveTimeStr: String? =""

    var boxGiftInfoList: ArrayList<MuaApisimpleBoxGiftInfo>? = null
    var hideMsgTypeGift: Boolean = false
    var appUserLevelResourceVo: MuaAppUserLevelResourceVo? = null
    var userWealthRangeVo: MuaUserWealthRangeVo? = null
    var followedHint: String? = null
    var followedUserName: String? = null
    var cycle: Int = 0 //守护周期
    var curFrame: Int = 0
    var tailLight: String? = null//用户昵称自定义特效
    var inRoomLabelUrl: String? = null

    // red  envelope
    var redPacketEntity: MuaOneRedPacketEntity? = null
    var zhan: Int = 0

    /**
     * Decided by atType alone: any positive value counts as having mentions, and 0 or negative
     * does not. The result does not depend on whether atUsers is filled.
     */
    fun hasAtUsers(): Boolean {
        return atType > 0
    }

    /**
     * Lists only a subset of fields as key:value pairs inside braces. atUsers, giftId, giftCoin,
     * tailLight and redPacketEntity are among those left out, so a field appears here only if it
     * is added by hand.
     */
    override fun toString(): String {
        return "{ " +
                "userId:$userId" +
                ", userName:$userName" +
                ", avatar:$avatar" +
                ", anchorName:$anchorName"+
                ", content:$content"+
                ", guardType:$guardType"+
                ", isFans:$isFans"+
                ", role:$role"+
                ", nobleGrade:$nobleGrade"+
                ", anchorGradeImg:$anchorGradeImg"+
                ",userGradeImg:$userGradeImg"+
                ", wealthGrade:$wealthGradeImg" +
                ", nobleGradeImg:$nobleGradeImg"+
                ", nobleName:$nobleName"+
                ", nobleAvatarFrame:$nobleAvatarFrame"+
                ", nobleMedal:$nobleMedal"+
                ", giftIcon:$giftIcon"+
                ", giftName:$giftName"+
                ", giftNumber:$giftNumber"+
                ", fontDiscoloration:$fontDiscoloration"+
                ", roomId:$roomId"+
                ", receiveTime:$receiveTime"+
                ", insertFlag:$insertFlag"+
                ", boxGiftInfoList:$boxGiftInfoList"+
                ", appUserLevelResourceVo:$appUserLevelResourceVo"+
                ", userWealthRangeVo:$userWealthRangeVo"+
                ", followedHint:$followedHint"+
                ", inRoomLabelUrl:$inRoomLabelUrl"+
                ", cycle:$cycle"+
                "}"
    }

    /**
     * Returns false for null or empty text and for the literal word null in any letter case. For
     * example, "NULL" gives false and "x.png" gives true.
     */
    fun hasUserNameTailLight(): Boolean {
        if (TextUtils.isEmpty(tailLight)) {
            return false
        }
        return tailLight.equals("null", true).not()
    }

    fun isSVGAUserNameTailLight(): Boolean {
        if (hasUserNameTailLight()) {
            // Plain suffix match that is case-sensitive and needs no dot: "a.svga" gives true and
            // "a.SVGA" gives false.
            return tailLight?.endsWith("svga") ?: false
        }
        return false
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes only the marker int 1, so createFromParcel must read exactly one int to stay in step
     * with it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    fun parseIosContent() {
        // Returns at once when an entity already exists, so repeated calls do not parse again.
        if (iosContentEntity != null) {
            return
        }
        try {
            // If parsing throws, the message is logged and the entity stays null, so a later call
            // tries the parse again.
            iosContentEntity =GsonUtils.INSTANCE.gson.fromJson(iosContent,MuaIosContentEntity::class.java)
        } catch (e: Exception) {
            AppLogger.logErrorTagged(TAG,e.message)
        }
    }

    companion object {
        const val TAG = "MuaRoomMsg"

        @JvmField
        val CREATOR: Parcelable.Creator<MuaRoomMsg> = object : Parcelable.Creator<MuaRoomMsg> {
            override fun createFromParcel(parcel: Parcel): MuaRoomMsg {
                // Consumes the marker written by writeToParcel. The returned message carries only
                // default field values.
                parcel.readInt()
                return MuaRoomMsg()
            }

            override fun newArray(size: Int): Array<MuaRoomMsg?> {
                return arrayOfNulls(size)
            }
        }
    }

}
