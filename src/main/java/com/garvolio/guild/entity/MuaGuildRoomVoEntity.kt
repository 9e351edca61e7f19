/*
 * Wraps one page of guild rooms: the guild name, a list of MuaGuildRoomVo rows and a flag for
 * whether another page exists. Parceling carries one int only, so an unparceled page has a null
 * list and a null name.
 */
package com.garvolio.guild.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaGuildRoomVoEntity : Parcelable {
    /** 公会名称 */
    var guildName: String? = null
    /**
     * Defaults to true, so an instance that was never filled in, including one built by CREATOR,
     * reports that more pages exist.
     */
    var hasNextPage: Boolean = true
    var list: List<MuaGuildRoomVo>? = null

    override fun toString(): String {
        return "MuaGuildRoomVoEntity(guildName=$guildName, hasNextPage=$hasNextPage, list=$list)"
    }

    // Only a marker is parceled; the fields are not carried across.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuaGuildRoomVoEntity> {
        override fun createFromParcel(parcel: Parcel): MuaGuildRoomVoEntity {
            parcel.readInt()
            return MuaGuildRoomVoEntity()
        }

        override fun newArray(size: Int): Array<MuaGuildRoomVoEntity?> {
            return arrayOfNulls(size)
        }
    }
}
