/*
 * Mutable Parcelable team-fight configuration whose defaults apply until fields are overwritten,
 * with firstKill() turning the integer first-blood flag into a boolean.
 */
package com.garvolio.teamfight.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import androidx.annotation.Keep

@Keep
@Parcelize
class MuaTeamFightConfigVo : Parcelable {
    var defaultBattleTimeStep : Int = 5     //步长，默认是5
    var defaultFirstKill : Int = 0
    var firstBloodEnabled : Int = 1     //首血
    var defaultMaxBattleTime : Int = 60     //默认最大是60
    var defaultMinBattleTime : Int = 5   //默认最小是5
    var roomId : Long = 0
    var switchValue : Int? = 0
    var pkDuration:Int=5;//5分钟
    fun firstKill():Boolean{
        // True only when firstBloodEnabled is exactly 1, so with the default of 1 it returns true,
        // while 0, 2 or any other value gives false.
        return firstBloodEnabled==1
    }

    override fun toString(): String {
        return "MuaTeamFightConfigVo(defaultBattleTimeStep=$defaultBattleTimeStep, firstBloodEnabled=$firstBloodEnabled,defaultMaxBattleTime=$defaultMaxBattleTime," +
                " defaultMinBattleTime=$defaultMinBattleTime, pkDuration=$pkDuration, roomId=$roomId, switchValue=$switchValue, firstKillTimer=$firstKillTimer)"
    }

    /**
     * 首血赛的一场比赛的时间 默认60
     */
    var firstKillTimer : Int? = 60
}
