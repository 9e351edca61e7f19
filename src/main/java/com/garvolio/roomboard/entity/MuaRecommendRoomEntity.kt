/*
 * Extends MuaHomeHallEntity with an icon, tag, user name and online count, and supplies its own
 * CREATOR so that unparcelling yields this subclass.
 */
package com.garvolio.roomboard.entity

import android.os.Parcel
import android.os.Parcelable
import com.garvolio.muacommon.MuaHomeHallEntity
import androidx.annotation.Keep

@Keep
class MuaRecommendRoomEntity : MuaHomeHallEntity() {
    var icon:String? = null
    var tag:String? = null
    var userName:String? = null
    var onlineNum:Int = 0
    /**
     * Replaces the parent's parcel writing with a single int and does not call super, so neither
     * these four fields nor inherited ones are written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuaRecommendRoomEntity> {
        override fun createFromParcel(parcel: Parcel): MuaRecommendRoomEntity {
            parcel.readInt()
            return MuaRecommendRoomEntity()
        }

        override fun newArray(size: Int): Array<MuaRecommendRoomEntity?> {
            return arrayOfNulls(size)
        }
    }
}
