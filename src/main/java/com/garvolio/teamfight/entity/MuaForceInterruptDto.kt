package com.garvolio.teamfight.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import keep.MusicPlayerController

/**
 * remark may be omitted, which gives an empty string, or passed as null explicitly.
 */
@MusicPlayerController
@Parcelize
data class MuaForceInterruptDto(
    var roomId: Long,
    var remark: String? = "",
) : Parcelable
