/*
 * Mutable Parcelable record of one side's scores in a battle, created with zeroed fields and
 * filled field by field.
 */
package com.garvolio.teamfight.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import androidx.annotation.Keep

@Keep
@Parcelize
class MuaTeamEntity : Parcelable {
    var battleId : Long = 0
    var doubleScore : Int = 0
    var giftScore : Int = 0
    var side : String? = null
    var totalScore : Int = 0
    var win : Int = 0

    override fun toString(): String {
        // Lists every field so a log line shows the whole score state, so a new field must be
        // added here too.
        return "MuaTeamEntity(battleId=$battleId, doubleScore=$doubleScore, giftScore=$giftScore, side=$side, totalScore=$totalScore, win=$win)"
    }

}
