/*
 * Holds summary data for a closed live room: remaining time, anchor and room ids, vote total, tip
 * text and countdown. A parcel round trip keeps only the leading int, so values like roomId read
 * back as 0 after createFromParcel.
 */
package com.garvolio.useropera.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class MuaCloseRoomEntity : Parcelable {

    var duration: Long = 0//主播剩余时间
    var anchorId: Long = 0  //主播id
    var roomId: Long = 0//房间id
    var avatar: String? = null
    var votes: Double = 0.0 //票总数
    var closeTip: String? = null
    var fromType: Int = 0  //房间来源
    var checked: String? = null //是否选中礼物
    var closeTimes: Int = 0//直播倒计时时间

    /**
     * Lists only duration, anchorId and roomId; the other six fields do not appear in log output.
     */
    override fun toString(): String {
        return "MuaCloseRoomEntity(duration=$duration, anchorId=$anchorId, roomId=$roomId)"
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<MuaCloseRoomEntity> {
        override fun createFromParcel(parcel: Parcel): MuaCloseRoomEntity {
            parcel.readInt()
            return MuaCloseRoomEntity()
        }

        override fun newArray(size: Int): Array<MuaCloseRoomEntity?> {
            return arrayOfNulls(size)
        }
    }
}
