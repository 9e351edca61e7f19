/*
 * Describes a room: creation time, live figures for this and last week, level and level icon, ids,
 * uid, a manager list, a role record, and member and room totals. MuaRoomManagerVo values sit in
 * roomManagerVos and a MuaGuildRoleEntity in useRoleVo. Parceling moves one int only, so the whole
 * object, nested values included, is rebuilt from defaults on the receiving side.
 */
package com.garvolio.guild.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaGuildRoomInfoEntity : Parcelable {
    var createTime: String? = null
    /** 上周直播 */
    var lastWeekLive: String? = null
    var level: Long = 0L
    var levelIcon: String? = null
    var roomId: Long = 0L
    /**
     * Null by default and not parceled, so readers must handle a missing manager list as well as
     * an empty one.
     */
    var roomManagerVos: List<MuaRoomManagerVo>? = null
    /** 房间总数 */
    var roomNum: Long = 0L
    /** 本周直播 */
    var thisWeekLive: String? = null
    var thumb: String? = null
    var title: String? = null
    var uid: Long = 0L
    /**
     * Nullable and null by default, so code reading the role must allow for a room without this
     * record.
     */
    var useRoleVo: MuaGuildRoleEntity? = null

    var allRoomsTotalNum: Long = 0L
    var memberTotalNum: Int = 0

    override fun toString(): String {
        return "RoomInfoEntity(createTime=$createTime, lastWeekLive=$lastWeekLive, level=$level" +
                ", levelIcon=$levelIcon, roomId=$roomId, roomManagerVos=$roomManagerVos" +
                ", roomNum=$roomNum, thisWeekLive=$thisWeekLive, thumb=$thumb, title=$title" +
                ", uid=$uid, uerRoleVo=$useRoleVo, allRoomsTotalNum=$allRoomsTotalNum" +
                ", useRoleVo=$useRoleVo, memberTotalNum=$memberTotalNum)"
    }

    // Only a marker is parceled; the fields are not carried across.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuaGuildRoomInfoEntity> {
        override fun createFromParcel(parcel: Parcel): MuaGuildRoomInfoEntity {
            parcel.readInt()
            return MuaGuildRoomInfoEntity()
        }

        override fun newArray(size: Int): Array<MuaGuildRoomInfoEntity?> {
            return arrayOfNulls(size)
        }
    }
}
