/*
 * Carries one user's gift-wall summary: level name, experience points toward the next level, light
 * count, an upgrade flag with its effect, and the list of received gifts. Both Gson and fastjson
 * map ownUser through the same fixed JSON key. Parceling writes and reads a single int, so the
 * object created from a Parcel has only default field values.
 */
package com.garvolio.giftnobility.entity

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName
import com.garvolio.muacommon.model.MuaGiftWallEntity
import androidx.annotation.Keep

/**
 * 用户的礼物收集情况.
 *
 */
@Keep
class MuaGiftUserGiftWallsEntity : Parcelable {
    var userid: Long? = 0L
    var username: String? = null
    var levelName: String? = null

    /**
     * 总共送出去的收藏量.
     */
    var experiencePoints: Long? = 0

    /**
     * 总共收集等级量
     */
    var giftWallLevel: Int? = 0

    /**
     * 点亮数量.
     */
    var lightQuantity: Int? = 0

    /**
     * 升到下一等级的值.
     */
    var nextExperiencePoints: Long? = 0

    /**
     * 礼物icon.
     */
    var giftWallIcon: String? = null
    /**
     * Starts as false, while ownUser below starts as null. Both are Boolean?, so a check such as
     * == true treats null the same as false.
     */
    var upGrade: Boolean? = false

    /**
     * 升到下一等级的特效.
     */
    var upGradeSvga: String? = null
    var avatar: String? = null

    /**
     * The JSON key stays "isOwnUser" for both Gson and JSONField, so renaming this property does
     * not change the field name in the data.
     */
    @SerializedName("isOwnUser")
    @JSONField(name = "isOwnUser")
    var ownUser: Boolean? = null
    /**
     * Typed as MutableList, so holders may add or remove gifts in place; it is null until
     * assigned.
     */
    var qryHasReceiveGiftVos: MutableList<MuaGiftWallEntity>? = null

    class UserGiftWallsCreator : Parcelable.Creator<MuaGiftUserGiftWallsEntity> {
        override fun createFromParcel(parcel: Parcel): MuaGiftUserGiftWallsEntity {
            // Discards the int written by writeToParcel and returns a new entity, so the gift list
            // and all user data come back at their defaults.
            parcel.readInt()
            return MuaGiftUserGiftWallsEntity()
        }

        override fun newArray(size: Int): Array<MuaGiftUserGiftWallsEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaGiftUserGiftWallsEntity> = UserGiftWallsCreator()
    }
}
