/*
 * Groups a guild's detail data: the total room count, the guild info, the room list, the member
 * list and the viewer's role entity. toString is written out by hand for logging. Parceling writes
 * and reads only a single int marker, and createFromParcel returns a fresh instance. As a result,
 * all five fields arrive at 0 or null on the receiving side.
 */
package com.garvolio.guild.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaGuildDetailEntity() : Parcelable {
    var allRoomsTotalNum        : Long                        = 0L
    var guildInfoVo             : MuaGuildInfoVo             ?= null
    var guildRoomOuterVos       : List<MuaGuildRoomVo>       ?= null
    var guildUserVos            : List<MuaRoomMemberVo>      ?= null
    var useRoleVo               : MuaGuildRoleEntity              ?= null

    override fun toString(): String {
        return "GuildDetailEntity{" +
                "allRoomsTotalNum=" + allRoomsTotalNum +
                ", guildInfoVo=" + guildInfoVo +
                ", guildRoomOuterVos=" + guildRoomOuterVos +
                ", guildUserVos=" + guildUserVos +
                ", useRoleVo=" + useRoleVo +
                '}';
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }


    /**
     * The int read here is discarded, which keeps the read in step with the single write in
     * writeToParcel.
     */
    companion object CREATOR : Parcelable.Creator<MuaGuildDetailEntity> {
        override fun createFromParcel(parcel: Parcel): MuaGuildDetailEntity {
            parcel.readInt()
            return MuaGuildDetailEntity()
        }

        override fun newArray(size: Int): Array<MuaGuildDetailEntity?> {
            return arrayOfNulls(size)
        }
    }

}
