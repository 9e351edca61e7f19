package com.garvolio.muacommon.modelvo

import android.os.Parcelable
import keep.Keep2
import kotlinx.parcelize.Parcelize

@Keep2
@Parcelize
//个性文字
data class MuaTextAttribute(
    var key: String? = "",
    var text: String? = "",
    var color: String? = "",
    var bold: Boolean? = false,
    var fontSize: Float? = 23f,
) : Parcelable
