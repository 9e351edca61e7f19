/*
 * Carries an operation on a cross-room mic application: an instruction type, the record it targets
 * and a destination room. It has no toString override. Its Parcelable form is one int, which
 * CREATOR reads before building a default instance.
 */
package com.garvolio.crossroom.bean

import android.os.Parcel
import android.os.Parcelable
import marker.EntityMarker

@EntityMarker
class MuaOpCrossMicApplyDto() : Parcelable {
    var type = 0 //操作指令
    var recordId = 0L //记录id
    var toRoomId = 0L //房间id

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MuaOpCrossMicApplyDto> = object : Parcelable.Creator<MuaOpCrossMicApplyDto> {
            override fun createFromParcel(parcel: Parcel): MuaOpCrossMicApplyDto {
                parcel.readInt()
                return MuaOpCrossMicApplyDto()
            }

            override fun newArray(size: Int): Array<MuaOpCrossMicApplyDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
