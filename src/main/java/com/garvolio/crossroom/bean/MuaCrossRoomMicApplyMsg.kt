/*
 * Holds a summary of incoming cross-room mic applications: an unread count, an overall status and
 * the originating room. writeToParcel writes a single int and CREATOR reads it back, then builds
 * an instance with the no-arg constructor.
 */
package com.garvolio.crossroom.bean

import android.os.Parcel
import android.os.Parcelable
import marker.EntityMarker

@EntityMarker
class MuaCrossRoomMicApplyMsg() : Parcelable {
    var notReadNum = 0 // 未读消息数量
    var status = 0 // 总体状态
    var fromRoomId = 0L //发起房间id
    /**
     * Stays null until set, and toString then shows fromRoomName=null.
     */
    var fromRoomName:String?=null //发起房间名称
    override fun toString(): String {
        return "MuaCrossRoomMicApplyMsg(notReadNum=$notReadNum, status=$status, fromRoomId=$fromRoomId, fromRoomName=$fromRoomName)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MuaCrossRoomMicApplyMsg> = object : Parcelable.Creator<MuaCrossRoomMicApplyMsg> {
            override fun createFromParcel(parcel: Parcel): MuaCrossRoomMicApplyMsg {
                parcel.readInt()
                return MuaCrossRoomMicApplyMsg()
            }

            override fun newArray(size: Int): Array<MuaCrossRoomMicApplyMsg?> {
                return arrayOfNulls(size)
            }
        }
    }
}
