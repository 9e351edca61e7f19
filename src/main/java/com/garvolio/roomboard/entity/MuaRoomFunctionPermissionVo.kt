/*
 * Describes one function permission of a room by function id, name, remark and room id, with a
 * toString that prints all four.
 */
package com.garvolio.roomboard.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaRoomFunctionPermissionVo : Parcelable {
    /**
     * 0 until set, as is roomId, while functionName and remark stay null.
     */
    var funId:Long = 0
    var functionName:String? = null
    var remark:String? = null
    var roomId:Long = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuaRoomFunctionPermissionVo> {
        override fun createFromParcel(parcel: Parcel): MuaRoomFunctionPermissionVo {
            // Consumes the single int written by writeToParcel and returns a default instance, so
            // funId and roomId come back as 0.
            parcel.readInt()
            return MuaRoomFunctionPermissionVo()
        }

        override fun newArray(size: Int): Array<MuaRoomFunctionPermissionVo?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "MuaRoomFunctionPermissionVo(funId=$funId, functionName=$functionName, remark=$remark, roomId=$roomId)"
    }
}
