/*
 * Groups a list of MuaCrossMic entries with a cross-room mic switch value. Its Parcelable form is
 * one int, which CREATOR reads before returning an instance made by the no-arg constructor.
 */
package com.garvolio.crossroom.bean

import android.os.Parcel
import android.os.Parcelable
import marker.EntityMarker

@EntityMarker
class MuaGetMyCrossRoomMicVo() : Parcelable {
    /**
     * Null rather than empty until assigned, and toString then prints crossMic=null, so callers
     * must handle the null case separately from an empty list.
     */
    var crossMic: MutableList<MuaCrossMic>? = null
    var crossRoomMicSwitch = 0


    override fun toString(): String {
        return "MuaGetMyCrossRoomMicVo(crossMic=$crossMic, crossRoomMicSwitch=$crossRoomMicSwitch)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MuaGetMyCrossRoomMicVo> = object : Parcelable.Creator<MuaGetMyCrossRoomMicVo> {
            override fun createFromParcel(parcel: Parcel): MuaGetMyCrossRoomMicVo {
                parcel.readInt()
                return MuaGetMyCrossRoomMicVo()
            }

            override fun newArray(size: Int): Array<MuaGetMyCrossRoomMicVo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
