/*
 * Holds the compact public-screen mask flags and carries them across a Parcel through the nested
 * creator behind CREATOR. isGameInformationMaskTrue checks the game-reminder mask against its
 * start time plus duration. Once the mask is no longer active, it clears the mask and passes the
 * entity to VoiceLiveShareState.saveCompactPublicScreen. writeToParcel and createFromParcel share
 * one field order: a leading int, then the gift flag, game flag, start time, duration, system flag
 * and follow flag.
 */
package com.garvolio.sharestate.voicelive.entity

import android.os.Parcel
import android.os.Parcelable
import com.garvolio.framework.utils.AppLogger
import com.garvolio.sharestate.voicelive.VoiceLiveShareState
import androidx.annotation.Keep

/**
 * 公屏设置.信息（可以被动同步）.紧凑版
 */
@Keep
class MuaCompactPublicScreenEntity() : Parcelable {
    private val TAG = "MuaCompactPublicScreenEntity"

    var giftFlowMask: Boolean = false//是否屏蔽礼物消息

    var gameInformationMask: Boolean = false//是否屏蔽游戏提醒消息
    var gameInformationMaskStartTime: Long = 0//游戏提醒消息屏蔽开始时间 gameInformationMask为true时，该字段才有效
    /**
     * Window length in milliseconds, counted from gameInformationMaskStartTime; the default 24 *
     * 60 * 60 * 1000 is 86,400,000, one day.
     */
    var gameInformationMaskDuration: Long = 24 * 60 * 60 * 1000
    /**
     * A start time of 0 or less returns false with no logging or saving. Otherwise the mask holds
     * only while the flag is set and the current time is before start + duration; for example,
     * start 1,000 with the default duration stays active until 86,401,000. When that test fails,
     * the flag and start time are reset and saved, so this getter writes state and later calls
     * return false at once.
     */
    fun isGameInformationMaskTrue(): Boolean {//返回是否处于有效屏蔽游戏提醒消息
        if (gameInformationMaskStartTime > 0) {
            AppLogger.logDebug(
                TAG,
                "gameInformationMaskStartTime: $" + gameInformationMaskStartTime + "gameInformationMaskDuration: " + gameInformationMaskDuration
            )
            val isTrue = gameInformationMask && System.currentTimeMillis() < (gameInformationMaskStartTime + gameInformationMaskDuration)
            if (!isTrue) {
                gameInformationMask = false
                gameInformationMaskStartTime = 0
                VoiceLiveShareState.saveCompactPublicScreen(this)
            }
            return isTrue
        }
        return false
    }

    var systemInformationMask: Boolean = false//是否屏蔽系统消息

    var followIntoRoomMask: Boolean = false//是否屏蔽关注进房消息


    override fun toString(): String {
        val notifyDataStr =
            "{ giftFlowMask: " + giftFlowMask + ", gameInformationMask: " + gameInformationMask + " gameInformationMaskStartTime： " + gameInformationMaskStartTime + ", gameInformationMaskDuration: " + gameInformationMaskDuration + ", systemInformationMask: " + systemInformationMask + ", followIntoRoomMask: " + followIntoRoomMask + "}"
        return notifyDataStr
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The int 1 goes into the parcel first, followed by the fields; createFromParcel must read them
     * in the same order to stay aligned.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
        dest.writeByte(if (giftFlowMask) 1 else 0)
        dest.writeByte(if (gameInformationMask) 1 else 0)
        dest.writeLong(gameInformationMaskStartTime)
        dest.writeLong(gameInformationMaskDuration)
        dest.writeByte(if (systemInformationMask) 1 else 0)
        dest.writeByte(if (followIntoRoomMask) 1 else 0)
    }

    class MuaCompactPublicScreenEntityCreator : Parcelable.Creator<MuaCompactPublicScreenEntity> {
        override fun newArray(size: Int): Array<MuaCompactPublicScreenEntity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaCompactPublicScreenEntity {
            // Discards the leading int, then reads bytes and longs in the exact write order; a
            // mismatch would shift every later value.
            parcel.readInt()
            val entity = MuaCompactPublicScreenEntity()
            entity.giftFlowMask = parcel.readByte().toInt() != 0
            entity.gameInformationMask = parcel.readByte().toInt() != 0
            entity.gameInformationMaskStartTime = parcel.readLong()
            entity.gameInformationMaskDuration = parcel.readLong()
            entity.systemInformationMask = parcel.readByte().toInt() != 0
            entity.followIntoRoomMask = parcel.readByte().toInt() != 0
            return entity
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaCompactPublicScreenEntity> = MuaCompactPublicScreenEntityCreator()
    }
}
