/*
 * Carries app-wide settings as one Parcelable object: version checks, customer service, live room
 * settings, flags and a region code list. Only a single int crosses a parcel. writeToParcel writes
 * it, and createFromParcel reads it and returns a new object. Every field therefore comes back as
 * its default, 0 or null, and must be filled in some other way after unparcelling.
 */
package com.garvolio.useropera.model

import android.os.Parcel
import android.os.Parcelable

import com.garvolio.basconfig.entity.MuaPhoneRegionEntity
import com.garvolio.muacommon.entity.MuaLiveConfigEntity
import com.garvolio.useropera.entity.MuaVersionVerify

import androidx.annotation.Keep

//app配置表
@Keep
class MuaAPPConfigEntity : Parcelable {
    var versionManage: MuaVersionVerify? = null  //版本管理
    var customerServiceSetting: MuaCustomerServiceSetting? = null //客服投诉设置
    var haveMonitoring:Int = 0//是否启用內容定时检查提交
    var liveKey: MuaRoomConfig? = null
    var chddid:Long = 0
    var checkforUpdate:Int = 0//是否自动检测更新 无更新时段toast提示"已是最新版"【1是 0否】
    var toGetStatus:Int = 0//是否禁用新闻红点【1是  0否】
    var voiceMsgCheckedSend:Int = 0//对方禁发语音消息开启【1是  0 否】
    var adminLiveConfig:MuaLiveConfigEntity? = null //直播扩展配置
    var configFlag:String? = null//广告配置参数【正式环境默认:0-》预览候选:1-》无限加精:2】
    var fogetPasswordTips: String? = null//忘记密码时 提示用户联系客服  拼上(微信)
    var randomStr: String? = null //随机字符串[0-9]
    var vcUnit: String? = null  //返回值冻结时间 (单位：天)
    var cfgSmsRegionVOList: List<MuaPhoneRegionEntity>? = null//国家区号列表

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This int is the whole parcel payload; none of the fields above are written.
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<MuaAPPConfigEntity> {
        override fun createFromParcel(parcel: Parcel): MuaAPPConfigEntity {
            // Consumed so the read position matches the write; the value is discarded.
            parcel.readInt()
            return MuaAPPConfigEntity()
        }

        override fun newArray(size: Int): Array<MuaAPPConfigEntity?> {
            return arrayOfNulls(size)
        }
    }
}
