/*
 * Reports a change to a cross-room mic record as a record id plus an operation type, both plain
 * mutable fields. writeToParcel puts one int into the parcel, and CREATOR reads that same int so
 * later reads start at the right position, then returns a new instance.
 */
package com.garvolio.crossroom.bean

import android.os.Parcel
import android.os.Parcelable
import marker.EntityMarker

@EntityMarker
class MuaCrossRoomMicStatusChangeMsg() : Parcelable {
    var recordId = 0L //记录id
    var opType = 0 //操作类型

    override fun toString(): String {
        return "MuaCrossRoomMicStatusChangeMsg(recordId=$recordId, opType=$opType)"
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MuaCrossRoomMicStatusChangeMsg> = object : Parcelable.Creator<MuaCrossRoomMicStatusChangeMsg> {
            override fun createFromParcel(parcel: Parcel): MuaCrossRoomMicStatusChangeMsg {
                parcel.readInt()
                return MuaCrossRoomMicStatusChangeMsg()
            }

            override fun newArray(size: Int): Array<MuaCrossRoomMicStatusChangeMsg?> {
                return arrayOfNulls(size)
            }
        }
    }
}
