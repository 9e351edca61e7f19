/*
 * Mutable Parcelable image record that nests MuaUserDataReviewEntity, one for appUserAvatar and a
 * list for appUserPortrait, so parcelling it also writes those entries.
 */
package com.garvolio.muacommon.modelvo

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
class MuaUserImgEntity : Parcelable {
    var ids = 0
    var imgas: String? = null
    var link: String? = null
    var hot = 0
    var huType = 0
    var appUserAvatar: MuaUserDataReviewEntity? = null
    var appUserPortrait: List<MuaUserDataReviewEntity>? = null
}
