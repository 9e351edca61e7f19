/*
 * Parcelable request holding the battle length in minutes, the first-blood flag and the room ID
 * for starting a battle.
 */
package com.garvolio.teamfight.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import androidx.annotation.Keep

@Keep
@Parcelize
data class  MuaStartRoomBattleDto(
    var battleTime : Int,    // 时间(min 分钟)
    var firstBloodEnabled : Int,    // 是否开启首血 1开启
    var roomId : Long,    // 房间ID
):Parcelable
