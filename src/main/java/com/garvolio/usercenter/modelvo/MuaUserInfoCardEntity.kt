/*
 * Carries a user's profile card data, filled from JSON by Gson or fastjson, with some properties
 * bound to differently named wire keys. Parceling writes one marker int, and the creator reads it
 * back and returns a new instance with every field at its default.
 */
package com.garvolio.usercenter.modelvo

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName
import com.garvolio.medal.entify.MuaMedalWallItemEntity
import com.garvolio.muacommon.model.MuaUserInfoDetail
import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming the class, which reflection-based JSON
 * binding relies on.
 */
@Keep
class MuaUserInfoCardEntity() : Parcelable {
    var userInfo: MuaUserInfoDetail? = null
    var cardLevel :Int=0
    //0 permission、1 no permission
    var bringState: Int = 0
    //0 is not concerned、1 is concerned
    @SerializedName(value = "isAttentionUser")
    @JSONField(name = "isAttentionUser")
    var attentionState: Int =0
    //0 can send,1 can not send
    @SerializedName(value = "isShutUp")
    @JSONField(name = "isShutUp")
    var screenFobidenSendState :Int=0
    //号码
    var handle: String?=null
    var flagss :Int=0
    //粉丝数
    var fansNum: Int=0
    var medalWall: List<MuaMedalWallItemEntity>?=null
    var guildInfo: MuaGuildinfoEntity?=null
    var voice: MuaInfoVoiceEntity?=null
var luckyNumBgUrl: String?=null//吉祥号码背景
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // only a marker is written; no field state goes into the parcel
        dest.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    class CardEntityCreator : Parcelable.Creator<MuaUserInfoCardEntity> {
        override fun newArray(size: Int): Array<MuaUserInfoCardEntity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaUserInfoCardEntity {
            // Consumes the marker written by writeToParcel so the parcel's read position stays in
            // step with what was written.
            parcel.readInt()
            return MuaUserInfoCardEntity()
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for it when
         * unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MuaUserInfoCardEntity> = CardEntityCreator()
    }
}
