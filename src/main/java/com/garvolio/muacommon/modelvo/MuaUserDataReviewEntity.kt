/*
 * Mutable Parcelable record pairing a user's oldUserContent with upUserContent, plus integer
 * status, flag and link fields, all zero or null by default.
 */
package com.garvolio.muacommon.modelvo

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
class MuaUserDataReviewEntity : Parcelable {
    var id: Long = 0
    var userId: Long = 0
    @JvmField
    var oldUserContent: String? = null
    var upUserContent: String? = null
    var restatus = 0
    var checkFlags = 0
    var resonSchema = 0
    var appConlink = 0
    var watchlink: String? = null
    var approvalStatus = 0
}
