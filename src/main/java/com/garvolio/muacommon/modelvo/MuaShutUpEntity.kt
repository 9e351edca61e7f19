/*
 * Mutable Parcelable record of a user's profile with shutTime, shutReson and shutFlag values,
 * where fields default to null or zero.
 */
package com.garvolio.muacommon.modelvo

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
class MuaShutUpEntity : Parcelable {
    var links: String? = null
    var userId: Long = 0
    var avatar: String? = null
    @JvmField
    var username: String? = null
    var signature: String? = null
    var shutTime: Long = 0
    var shutReson: String? = null
    var shutFlag = 0
    var sex = 0
    var forCach: String? = null
}
