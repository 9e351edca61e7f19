/*
 * Models a room red packet: coin totals, the viewer's own share, the room and anchor it belongs
 * to, and whether the viewer has already grabbed it. JSON keys match the property names, except
 * isReceive.
 */
package com.garvolio.muacommon.model

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
class MuaRedPacketEntity() : Parcelable {
    var id: Long = 0
    var showId: String? = null
    var redPacketAmount: Int = 0 //	红包总额
    /**
     * The amounts are Int coins while myReceivedValue is Double, so comparing them needs a
     * conversion.
     */
    var remainingAmount: Int = 0// 	红包剩余金币数
    var myReceivedValue: Double = 0.0// 	我的红包领取金币数
    var anchorId: Long = 0 //	当前房间主播id
    var liveType: Int = 0 // 	房间类型
    var roomId: Long = 0 //	房间Id

    /**
     * Maps the JSON key isReceive to hasReceive for both Gson and JSONField.
     */
    @SerializedName("isReceive")
    @JSONField(name = "isReceive")
    var hasReceive: Int = 0//	是否抢过

    /**
     * Writes only the marker 1. Id, amounts and hasReceive are not stored, so a parceled copy has
     * id 0 and hasReceive 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuaRedPacketEntity> {
        override fun createFromParcel(parcel: Parcel): MuaRedPacketEntity {
            parcel.readInt()
            return MuaRedPacketEntity()
        }

        override fun newArray(size: Int): Array<MuaRedPacketEntity?> {
            return arrayOfNulls(size)
        }
    }
}
