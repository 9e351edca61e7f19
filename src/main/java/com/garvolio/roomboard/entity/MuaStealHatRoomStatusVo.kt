/*
 * Describes a room's steal-hat state: room id, switch value, a chosen display duration, the list
 * of selectable durations and optional introduction text. getEffectiveShowTime checks showTime
 * against the entries of gameTime, and hasGameIntroduce reports whether introduction text is
 * present. This class and its nested Time entry both parcel as a single int, which their creators
 * read back into fresh default instances.
 */
package com.garvolio.roomboard.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import marker.EntityMarker

@EntityMarker
class MuaStealHatRoomStatusVo():Parcelable {

    var roomId: Long = 0

    var switchValue: Int = 0

    var showTime = 0   // 展示时长

    var gameTime : List<Time>? = null   // 时长的列表

    var gameIntroduce : String? = null

    /**
     * Returns showTime only when some gameTime entry has exactly that time, stopping at the first
     * match; a null or empty list, or no match, gives -1. Example: entries with times 30 and 60
     * and showTime 60 give 60, while showTime 45 gives -1. Because both fields default to 0, a
     * showTime of 0 matches an entry whose time was left at 0.
     */
    fun getEffectiveShowTime() : Int {
        if (gameTime.isNullOrEmpty()){
            return -1
        }
        gameTime?.forEach {
            if (it.time == showTime){
                return it.time
            }
        }
        return -1
    }

    fun hasGameIntroduce() : Boolean {
        // TextUtils.isEmpty counts both null and a zero-length string as empty, so either one
        // gives false.
        return !TextUtils.isEmpty(gameIntroduce)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    @EntityMarker
    class Time():Parcelable{
        var timeText : String? = null   // 显示文字
        var time = 0      // 时长

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        class StealHatTimeCreator : Parcelable.Creator<Time> {
            override fun createFromParcel(parcel: Parcel): Time {
                parcel.readInt()
                return Time()
            }

            override fun newArray(size: Int): Array<Time?> {
                return arrayOfNulls(size)
            }
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Time>
                    = StealHatTimeCreator()
        }
    }

    class MuaStealHatRoomStatusVoCreator : Parcelable.Creator<MuaStealHatRoomStatusVo> {
        override fun createFromParcel(parcel: Parcel): MuaStealHatRoomStatusVo {
            parcel.readInt()
            return MuaStealHatRoomStatusVo()
        }

        override fun newArray(size: Int): Array<MuaStealHatRoomStatusVo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaStealHatRoomStatusVo>
                = MuaStealHatRoomStatusVoCreator()
    }
}
