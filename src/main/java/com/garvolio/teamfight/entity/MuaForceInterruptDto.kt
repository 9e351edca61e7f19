/*
 * Parcelable holder pairing a room ID with an optional remark that defaults to empty.
 */
package com.garvolio.teamfight.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import androidx.annotation.Keep

@Keep
@Parcelize
data class MuaForceInterruptDto(
    var roomId: Long,
    var remark: String? = "",
) : Parcelable
