/*
 * Carries one guild's place in a rank list as mutable fields with zero or null defaults, and
 * toString labels rank as rankNum. Parceling writes one int and CREATOR reads it back, so a
 * parceled copy arrives with defaults only.
 */
package com.garvolio.guild.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaGuildRankListVo : Parcelable {
    var guildId: Long = 0L
    var name: String? = null
    var iconUrl: String? = null
    var rank: Int = 0

    override fun toString(): String {
        return "MuaGuildRankListVo(guildId=$guildId, name=$name, iconUrl=$iconUrl, rankNum=$rank)"
    }

    // Only a marker is parceled; the fields are not carried across.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuaGuildRankListVo> {
        override fun createFromParcel(parcel: Parcel): MuaGuildRankListVo {
            // Reading the marker keeps the parcel's read position matched to what writeToParcel
            // wrote.
            parcel.readInt()
            return MuaGuildRankListVo()
        }

        override fun newArray(size: Int): Array<MuaGuildRankListVo?> {
            return arrayOfNulls(size)
        }
    }
}
