/*
 * Describes one cross-room mic entry with the same fields as MuaCrossMic except mixStreamId and
 * mainRoom. The class is Parcelable through a single int: writeToParcel writes it and CREATOR
 * reads it back, then returns a fresh instance from the no-arg constructor.
 */
package com.garvolio.crossroom.bean

import android.os.Parcel
import android.os.Parcelable
import marker.EntityMarker

@EntityMarker
class MuaMoreCrossRoomMic() : Parcelable {
    var id = 0L //连麦id
    var roomId = 0L //房间id
    var roomImg: String? = null  //房间封面
    var roomTitle: String? = null  //房间标题
    var status = 0  //连麦状态
    var uid = 0L  //uid
    var userName: String? = null  //userName

    /**
     * Lists every field in declaration order, printing null for unset strings and 0 for unset
     * numbers.
     */
    override fun toString(): String {
        return "MuaMoreCrossRoomMic(id=$id, roomId=$roomId, roomImg=$roomImg, roomTitle=$roomTitle, status=$status, uid=$uid, userName=$userName)"
    }



    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MuaMoreCrossRoomMic> = object : Parcelable.Creator<MuaMoreCrossRoomMic> {
            override fun createFromParcel(parcel: Parcel): MuaMoreCrossRoomMic {
                parcel.readInt()
                return MuaMoreCrossRoomMic()
            }

            override fun newArray(size: Int): Array<MuaMoreCrossRoomMic?> {
                return arrayOfNulls(size)
            }
        }
    }
}
