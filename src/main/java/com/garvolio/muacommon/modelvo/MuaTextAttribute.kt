/*
 * Parcelable data class for styled text: content, color string, bold flag and font size,
 * defaulting to empty strings, false and 23f.
 */
package com.garvolio.muacommon.modelvo

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
//个性文字
data class MuaTextAttribute(
    var key: String? = "",
    var text: String? = "",
    var color: String? = "",
    var bold: Boolean? = false,
    var fontSize: Float? = 23f,
) : Parcelable
