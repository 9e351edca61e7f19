package com.garvolio.usercenter.modelvo

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName
import com.garvolio.medal.entify.MuaMedalWallItemEntity
import com.garvolio.muacommon.model.MuaGiftWallEntity
import com.garvolio.muacommon.model.MuaUserInfoDetail
import com.garvolio.usercenter.model.MuaUserTagEntry
import androidx.annotation.Keep

@Keep
class  MuaUserInfoDaoEntity() : Parcelable {
    var medalWall: List<MuaMedalWallItemEntity>?=null

    /**
     * Gson and JSONField both bind the key userInfo here, so renaming the property keeps the wire
     * name.
     */
    @SerializedName(value = "userInfo")
    @JSONField(name = "userInfo")
    var userDetail: MuaUserInfoDetail? = null
    //0未申请查询、1 已认证、2 认证未通过、3 未认证
    var checkFlage: Int = 0
    @SerializedName(value = "myInterestList")
    @JSONField(name = "myInterestList")
    var userTagList: List<MuaUserTagEntry>?=null
    //个人中心你的tag
    var myTabList: List<MuaUserTagEntry>?=null
var voice: MuaInfoVoiceEntity?=null
    //我的礼物
    var giftWall: List<MuaGiftWallEntity>?=null
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // only a marker is written; no field state goes into the parcel
        dest.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    class DaoEntityCreator : Parcelable.Creator<MuaUserInfoDaoEntity> {
        override fun newArray(size: Int): Array<MuaUserInfoDaoEntity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaUserInfoDaoEntity {
            // Consumes the single marker int that writeToParcel wrote, keeping later parcel reads
            // aligned; every field comes back at its default.
            parcel.readInt()
            return MuaUserInfoDaoEntity()
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaUserInfoDaoEntity> = DaoEntityCreator()
    }
}
