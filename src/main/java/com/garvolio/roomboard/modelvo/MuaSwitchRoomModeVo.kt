/*
 * Holds the settings for switching a room's mode: room id, background, template, assistant users,
 * screen text, bottom mode and game id, all mutable with null or zero defaults. Parcelable is
 * implemented by writing and reading a single int, so an instance passed through a Parcel arrives
 * as a fresh object with every property back at its default.
 */
package com.garvolio.roomboard.modelvo

import android.os.Parcel
import android.os.Parcelable
import com.garvolio.useropera.model.MuaMicUsersEntity
import androidx.annotation.Keep

@Keep
class MuaSwitchRoomModeVo : Parcelable {
    var roomId: Long = 0
    var roomModeBackground: String? = null
    var pulseUrl: String? = null
    var roomTemplate: Int = 0
    var voiceThumb: String? = null
    var assistanList: List<MuaMicUsersEntity>? = null
    var presenterAssistant: MuaMicUsersEntity? = null
    var screenPushContent: String? = null

    var roomModeContent: String? = null
    var bottomRoomMode: Int = 0
    var gameId: Long = 0

    /**
     * Lists every property for logging; the assistant entries print through their own toString.
     */
    override fun toString(): String {
        return "MuaSwitchRoomModeVo(roomId:=$roomId, pulseUrl=$pulseUrl, roomModeBackground=$roomModeBackground, roomTemplate=$roomTemplate, voiceThumb=$voiceThumb,assistanList=$assistanList, presenterAssistant=$presenterAssistant, screenPushContent=$screenPushContent, roomModeContent=$roomModeContent, bottomRoomMode=$bottomRoomMode, gameId=$gameId)"
    }

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker value is parcelled; the properties are not carried over.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MuaSwitchRoomModeVo> = SwitchRoomModeVoCreator()
    }

    class SwitchRoomModeVoCreator : Parcelable.Creator<MuaSwitchRoomModeVo> {
        override fun newArray(size: Int): Array<MuaSwitchRoomModeVo?> {
            return arrayOfNulls(size)
        }

        /**
         * Reads the one int written by writeToParcel so the parcel position stays aligned, then
         * returns a default instance.
         */
        override fun createFromParcel(source: Parcel): MuaSwitchRoomModeVo {
            source.readInt()
            return MuaSwitchRoomModeVo()
        }
    }
}
