/*
 * Holds one past room message and classifies it by type code as a gift or a normal message. The
 * two checks never both hold. A null type or any other code, including the default 0, makes both
 * false.
 */
package com.garvolio.roomboard.entity

import android.os.Parcel
import android.os.Parcelable
import marker.EntityMarker

@EntityMarker
class MuaRoomHistoryMsgEntity : Parcelable {
    var content:String? = null
    /**
     * id, roomId, type and uid are nullable, yet they start at 0 rather than null.
     */
    var id:Long? = 0
    var roomId:Long? = 0
    /**
     * Kept as text; nothing here parses it.
     */
    var sendTime:String? = null
    var type:Int? = 0
    var uid:Long? = 0

    // 是否礼物消息
    fun isGiftMsg() : Boolean {
        type?.let {
            return it == 2
        }
        return false
    }

    // 是否普通消息
    fun isNormalMsg() : Boolean {
        type?.let {
            return it == 1
        }
        return false
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuaRoomHistoryMsgEntity> {
        override fun createFromParcel(parcel: Parcel): MuaRoomHistoryMsgEntity {
            // Reads back the single marker int and returns a default instance.
            parcel.readInt()
            return MuaRoomHistoryMsgEntity()
        }

        override fun newArray(size: Int): Array<MuaRoomHistoryMsgEntity?> {
            return arrayOfNulls(size)
        }
    }
}
