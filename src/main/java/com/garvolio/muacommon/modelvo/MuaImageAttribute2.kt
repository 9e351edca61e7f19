/*
 * Parcelable data holder pairing a key with an image url and an optional Bitmap.
 */
package com.garvolio.muacommon.modelvo

import android.graphics.Bitmap
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class MuaImageAttribute2(
    var key: String? = "",
    var url: String? = "",
    var bitmap: Bitmap? = null
,
) : Parcelable
