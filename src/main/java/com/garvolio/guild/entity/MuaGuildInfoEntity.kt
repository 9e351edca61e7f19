/*
 * Carries a guild summary: the total room count, the guild info and a role object of type
 * MuaUseRoleVo. Parceling moves only a single int marker, and createFromParcel builds a fresh
 * instance, so a parceled copy holds 0 and nulls. toString prints all three fields, using each
 * nested object's own toString.
 */
package com.garvolio.guild.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaGuildInfoEntity() : Parcelable {
    var allRoomsTotalNum        : Long                       = 0L
    var guildInfoVo             : MuaGuildInfoVo?            = null
    /**
     * The role object here is MuaUseRoleVo, unlike MuaGuildDetailEntity, which uses
     * MuaGuildRoleEntity.
     */
    var useRoleVo               : MuaUseRoleVo?                = null

    override fun toString(): String {
        return "MuaGuildInfoEntity(allRoomsTotalNum=$allRoomsTotalNum, guildInfoVo=$guildInfoVo, useRoleVo=$useRoleVo)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<MuaGuildInfoEntity> {
        override fun createFromParcel(parcel: Parcel): MuaGuildInfoEntity {
            parcel.readInt()
            return MuaGuildInfoEntity()
        }

        override fun newArray(size: Int): Array<MuaGuildInfoEntity?> {
            return arrayOfNulls(size)
        }
    }

}
