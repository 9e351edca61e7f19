/*
 * Holds the data returned for leaving a room: room identity, name and timing, role values, and a
 * code with a message. @SuppressLint("ParcelCreator") silences the lint check about the creator,
 * which is still declared as CREATOR in the companion object. Parceling transfers one int only;
 * ExitRoomEntityCreator reads it and returns an instance with zeros and nulls.
 */
package com.garvolio.muacommon.modeldo

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@SuppressLint("ParcelCreator")
@Keep
class MuaExitRoomEntity : Parcelable {
    var roleChage = 0
    var roomName: String? = null
    var fixSize = 0
    /**
     * roomTime and roomId are Long, so they default to 0L rather than an Int zero.
     */
    var roomTime: Long = 0
    var roomType = 0
    var roleType = 0
    var roomId: Long = 0
    var roomTypeVal: String? = null
    var code = 0
    var msg: String? = null
    var charRon: String? = null
    override fun toString(): String {
        // All eleven fields are printed, in an order that differs from their declaration order.
        return "{ roomTime: $roomTime, roleType: $roleType, roomId: $roomId, roomType: $roomType, " +
                "roleChage: $roleChage, roomTypeVal: $roomTypeVal, roomName: $roomName, fixSize: $fixSize, " +
                "code: $code, msg: $msg charRon: $charRon"
    }

    class ExitRoomEntityCreator : Parcelable.Creator<MuaExitRoomEntity> {
        override fun createFromParcel(parcel: Parcel): MuaExitRoomEntity {
            // Reads back the one int that writeToParcel wrote.
            parcel.readInt()
            return MuaExitRoomEntity()
        }

        override fun newArray(size: Int): Array<MuaExitRoomEntity?> {
            return arrayOfNulls<MuaExitRoomEntity?>(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker value is written; the fields are not parceled.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaExitRoomEntity> = ExitRoomEntityCreator()
    }
}
