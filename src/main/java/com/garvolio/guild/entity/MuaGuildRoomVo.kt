/*
 * Holds one room row in a guild's room list: guild id and name, room id and number, thumb, title
 * and a vote total. MuaGuildRoomVoEntity carries these in its list field. Only a marker int
 * crosses a Parcel, so an unparceled copy has zeros and nulls.
 */
package com.garvolio.guild.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaGuildRoomVo : Parcelable {
    var guildId: Long = 0L
    var guildName: String? = null
    var roomId: Long = 0L
    var roomNum: Int = 0
    var thumb: String? = null
    var title: String? = null
    /**
     * Declared as Long rather than Int, so vote totals above Int.MAX_VALUE still fit.
     */
    var totalVotes: Long = 0L

    override fun toString(): String {
        return "GuildRoomVo(guildId=$guildId, guildName=$guildName, roomId=$roomId, roomNum=" +
                "$roomNum, thumb=$thumb, title=$title, totalVotes=$totalVotes)"
    }

    // Only a marker is parceled; the fields are not carried across.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuaGuildRoomVo> {
        override fun createFromParcel(parcel: Parcel): MuaGuildRoomVo {
            parcel.readInt()
            return MuaGuildRoomVo()
        }

        override fun newArray(size: Int): Array<MuaGuildRoomVo?> {
            return arrayOfNulls(size)
        }
    }
}
