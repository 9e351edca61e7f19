/*
 * Mutable Parcelable record pairing a user's profile fields with kick values, where every field
 * starts as null or zero.
 */
package com.garvolio.muacommon.modelvo

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
class MuaKickEntity : Parcelable {
    var reson: String? = null
    var kickti: Long = 0
    var userId: Long = 0
    var kickLevel : Int = 0
    var kickStart : Int = 0
    /**
     * Exposed to Java as a plain field, not through a getter and setter.
     */
    @JvmField
    var avatar: String? = null
    @JvmField
    var username: String? = null
    var signature: String? = null
    var sex : Int = 0
    var flagss : String? = null
}
