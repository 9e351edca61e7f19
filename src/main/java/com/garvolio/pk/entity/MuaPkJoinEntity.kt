package com.garvolio.pk.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

@Keep
class MuaPkJoinEntity : Parcelable{

    /*
    pkPhaseRewardTime	        number
    奖励时间

    pkPhaseLongTime	            number
    奖励时长

    pkPhaseRewardName	         string
    奖励名称
     */

     var messageType: Int? = 0

     var pkPhaseRewardTime: Long? = 0

     var pkPhaseLongTime: Long? = 0

     var pkPhaseRewardName: String? = ""



    var winMUserId: Long? = 0

    var winRoomId: Long? = 0

    var userName: String? = ""

    var pkId: Long? = 0

    var roomName: String? = ""

    var roomId: Long? = 0

    var buffTotalScore: Long? = 0

    var totalScore: Long? = 0

    var userRankData: MuaPkRankUserEntity? = null

    /**
     * Gson and JSONField both map the JSON key "isWin" to this field. Change both names together,
     * or one parser stops filling it.
     */
    @SerializedName("isWin")
    @JSONField(name = "isWin")
    var winState: Int? = null

    var type: Int? = null

    var version: Long? = 0

    var showBuffer: Boolean? = false

    var roomIcon: String? = ""

    /*
    pkId
    PK编号

    roomId
    房间编号

    roomName
    房间名

    roomIcon
    房间图标

    totalScore
    pk总分数包含增益

    buffTotalScore
    pk总分数 不包含增益

    userRankData
    用户排行数据

    userName
    用户昵称
     */

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only one marker int is written, so none of these fields are carried in the parcel.
        dest.writeInt(1)
    }

    class JoinEntityCreator : Parcelable.Creator<MuaPkJoinEntity> {
        override fun createFromParcel(source: Parcel): MuaPkJoinEntity {
            // Reads back that one int; the returned entity has only default values.
            source.readInt()
            return MuaPkJoinEntity()
        }

        override fun newArray(size: Int): Array<MuaPkJoinEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @kotlin.jvm.JvmField val CREATOR: Parcelable.Creator<MuaPkJoinEntity> = JoinEntityCreator()
    }
}
