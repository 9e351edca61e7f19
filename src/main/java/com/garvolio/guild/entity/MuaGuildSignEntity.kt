/*
 * Holds a guild id and name with a room id and title, and unlike the other entities in this
 * package it parcels every field. writeToParcel and createFromParcel must keep the same order,
 * long, string, long, string; changing one side alone would misread the parcel.
 */
package com.garvolio.guild.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaGuildSignEntity(
    var guildId: Long = 0L,
    var guildName: String? = null,
    var roomId: Long = 0L,
    var title: String? = null
) : Parcelable {
    override fun toString(): String {
        return "GuildSignEntity(guildId=$guildId, guildName=$guildName, roomId=$roomId, title=$title)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(guildId)
        // Parcel.writeString accepts null and readString gives it back as null, so a missing name
        // or title survives the round trip.
        parcel.writeString(guildName)
        parcel.writeLong(roomId)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuaGuildSignEntity> {
        override fun createFromParcel(parcel: Parcel): MuaGuildSignEntity {
            return MuaGuildSignEntity(
                parcel.readLong(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MuaGuildSignEntity?> {
            return arrayOfNulls(size)
        }
    }

}
