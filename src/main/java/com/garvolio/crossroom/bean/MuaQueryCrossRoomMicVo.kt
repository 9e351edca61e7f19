/*
 * Collects the result of a cross-room mic query: two lists of MuaCrossMic and two unread counters.
 * writeToParcel writes one int, and CREATOR reads it to keep the parcel aligned before returning
 * an instance built by the no-arg constructor.
 */
package com.garvolio.crossroom.bean

import android.os.Parcel
import android.os.Parcelable
import marker.EntityMarker

@EntityMarker
class MuaQueryCrossRoomMicVo() : Parcelable {
    var crossMic: MutableList<MuaCrossMic>? = null
    /**
     * Uses MuaCrossMic, not MuaMoreCrossRoomMic, as its element type. Like crossMic, it is null
     * until assigned.
     */
    var moreCrossRoomMic: MutableList<MuaCrossMic>? = null
    var applyNotReadNum = 0 //被其它房间申请的消息未读数量
    var inviteNotReadNum = 0 //被其它房间邀请的消息未读数量


    override fun toString(): String {
        return "MuaQueryCrossRoomMicVo(crossMic=$crossMic, moreCrossRoomMic=$moreCrossRoomMic, applyNotReadNum=$applyNotReadNum, inviteNotReadNum=$inviteNotReadNum)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MuaQueryCrossRoomMicVo> = object : Parcelable.Creator<MuaQueryCrossRoomMicVo> {
            override fun createFromParcel(parcel: Parcel): MuaQueryCrossRoomMicVo {
                parcel.readInt()
                return MuaQueryCrossRoomMicVo()
            }

            override fun newArray(size: Int): Array<MuaQueryCrossRoomMicVo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
