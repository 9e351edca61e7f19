package com.garvolio.teamfight.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import keep.Keep2

/**
 * remark may be omitted, which gives an empty string, or passed as null explicitly.
 */
@Keep2
@Parcelize
data class MuaForceInterruptDto(
    var roomId: Long,
    var remark: String? = "",
) : Parcelable
