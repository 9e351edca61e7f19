/*
 * Describes one guild: its ids, name, icon, level, rank, member count, status, summary, timestamps
 * and room name, kept from shrinking by @Keep. Numeric fields default to 0 and text fields to null
 * until assigned. Parceling writes only a single int, and createFromParcel returns a new default
 * instance.
 */
package com.garvolio.guild.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaGuildInfoVo() : Parcelable {
    /**
     * createTime and updateTime stay as plain strings. Nothing here parses them or checks their
     * format.
     */
    var createTime              : String ?= null
    var iconUrl                 : String ?= null
    var id                      : Long   = 0L
    var level                   : Int    = 0
    var levelIcon               : String ?= null
    var memberTotalNum          : Int    = 0
    var name                    : String ?= null
    var rankNum                 : Int    = 0
    var status                  : Int    = 0
    var summary                 : String ?= null
    var uid                     : Long   = 0L
    var updateTime              : String ?= null
    var roomName                : String ?= null

    /**
     * memberTotalNum is printed last, not in its declaration order.
     */
    override fun toString(): String {
        return "MuaGuildInfoVo(createTime=$createTime, iconUrl=$iconUrl, id=$id, level=$level, levelIcon=$levelIcon, name=$name, rankNum=$rankNum, status=$status, summary=$summary, uid=$uid, updateTime=$updateTime, roomName=$roomName, memberTotalNum=$memberTotalNum)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuaGuildInfoVo> {
        override fun createFromParcel(parcel: Parcel): MuaGuildInfoVo {
            parcel.readInt()
            return MuaGuildInfoVo()
        }

        override fun newArray(size: Int): Array<MuaGuildInfoVo?> {
            return arrayOfNulls(size)
        }
    }

}
