/*
 * Holds a guild id, role and room id as mutable fields, and makes them passable through a Parcel;
 * writeToParcel and the CREATOR companion are paired through one int, and each read builds a fresh
 * default instance.
 */
package com.garvolio.guild.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaUseRoleVo() : Parcelable {
    var guildId: Long = 0L
    var role: Int = 0
    var roomId: Long = 0L
    override fun toString(): String {
        return "MuaUseRoleVo(guildId=$guildId, role=$role, roomId=$roomId)"
    }

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker value is written; the fields are not parcelled
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<MuaUseRoleVo> {
        override fun createFromParcel(parcel: Parcel): MuaUseRoleVo {
            // Consumes the single int that writeToParcel wrote, so the parcel position stays
            // aligned; the returned object has guildId 0, role 0 and roomId 0.
            parcel.readInt()
            return MuaUseRoleVo()
        }

        override fun newArray(size: Int): Array<MuaUseRoleVo?> {
            return arrayOfNulls(size)
        }
    }
}
