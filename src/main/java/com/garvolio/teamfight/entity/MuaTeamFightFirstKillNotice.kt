/*
 * Parcelable notice holding text to display and a display time that defaults to 5.
 */
package com.garvolio.teamfight.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import androidx.annotation.Keep

@Keep
@Parcelize
class MuaTeamFightFirstKillNotice: Parcelable {

    /**
     * 需要展示的文字内容
     */
    var content : String? = null

    var showTime : Long = 5L
}
