/*
 * Mutable Parcelable response carrying an optional list of MuaSetNodeEntity nodes with names and
 * ulevel; the list and names start as null.
 */
package com.garvolio.muacommon.modelvo

import android.os.Parcelable
import com.garvolio.muacommon.modeldo.MuaSetNodeEntity
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
class MuaKnowUsResp : Parcelable {
    var setList: List<MuaSetNodeEntity>? = null
    var names: String? = null
    var ulevel = 0
}
