/*
 * Carries a room's link state and switch value as plain mutable fields, with a toString that lists
 * all three for logging. It implements Parcelable by writing one int, which CREATOR consumes
 * before returning a default-constructed instance.
 */
package com.garvolio.crossroom.bean

import android.os.Parcel
import android.os.Parcelable
import marker.EntityMarker

@EntityMarker
class MuaCrossMicRoomStatusVo() : Parcelable {
    /**
     * This and the other two numeric fields default to 0, so an unset instance prints only zeros.
     */
    var link = 0 // 连麦状态
    var roomId = 0L //房间id
    var switchValue = 0 //连麦开关

    override fun toString(): String {
        return "MuaCrossMicRoomStatusVo(link=$link, roomId=$roomId, switchValue=$switchValue)"
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MuaCrossMicRoomStatusVo> = object : Parcelable.Creator<MuaCrossMicRoomStatusVo> {
            override fun createFromParcel(parcel: Parcel): MuaCrossMicRoomStatusVo {
                parcel.readInt()
                return MuaCrossMicRoomStatusVo()
            }

            override fun newArray(size: Int): Array<MuaCrossMicRoomStatusVo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
