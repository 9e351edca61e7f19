/*
 * Carries the details of a room and its owner plus a popTime setting, and prints all seven fields
 * as one brace-wrapped line in toString.
 */
package com.garvolio.roomboard.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaEnterRoomEntity : Parcelable {
    var roomId:Long? = null
    var roomName:String? = null
    var homeownerName:String? = null
    var avatar:String? = null
    /**
     * Defaults to 1 until set.
     */
    var sex:Int? = 1
    var ext:String? = null  // 扩展
    /**
     * Non-null with a default of 2, unlike the nullable fields above it.
     */
    var popTime:Int = 2

    override fun toString(): String {
        return "{ roomId: $roomId, roomName: $roomName, homeownerName: $homeownerName, avatar: $avatar, sex: $sex, ext: $ext, popTime: $popTime }"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only a single int is written. createFromParcel reads it back and returns a new instance,
        // so no field values travel through a Parcel.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuaEnterRoomEntity> {
        override fun createFromParcel(parcel: Parcel): MuaEnterRoomEntity {
            parcel.readInt()
            return MuaEnterRoomEntity()
        }

        override fun newArray(size: Int): Array<MuaEnterRoomEntity?> {
            return arrayOfNulls(size)
        }
    }

}
