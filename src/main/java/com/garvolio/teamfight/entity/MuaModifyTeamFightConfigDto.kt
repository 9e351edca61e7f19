/*
 * Parcelable request holding the first-blood flag, the PK duration and the ID of the room whose
 * settings change.
 */
package com.garvolio.teamfight.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import androidx.annotation.Keep

@Keep
@Parcelize
data class MuaModifyTeamFightConfigDto(
    var firstBloodEnabled: Int,//１开启　２关闭
    var pkDuration: Int,
    var roomId: Long,//房间号，不能为空
) : Parcelable
