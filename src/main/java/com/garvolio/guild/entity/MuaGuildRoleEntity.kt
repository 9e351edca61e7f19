/*
 * Holds a role number for a guild plus a room id, and is the type of useRoleVo in
 * MuaGuildRoomInfoEntity. Parceling round-trips one int only, so guildId, role and roomId come
 * back as 0 after unparceling.
 */
package com.garvolio.guild.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaGuildRoleEntity : Parcelable {
    var guildId: Long = 0L
    var role: Int = 0
    var roomId: Long = 0L

    override fun toString(): String {
        return "GuildRoleEntity(guildId=$guildId, role=$role, roomId=$roomId)"
    }

    // Only a marker is parceled; the fields are not carried across.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuaGuildRoleEntity> {
        override fun createFromParcel(parcel: Parcel): MuaGuildRoleEntity {
            // The value read is discarded, and a fresh instance with default fields is returned.
            parcel.readInt()
            return MuaGuildRoleEntity()
        }

        override fun newArray(size: Int): Array<MuaGuildRoleEntity?> {
            return arrayOfNulls(size)
        }
    }
}
