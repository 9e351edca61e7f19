package com.garvolio.muacommon.modelvo

import android.os.Parcelable
import com.garvolio.muacommon.modeldo.MuaSetNodeEntity
import keep.Keep2
import kotlinx.parcelize.Parcelize

@Keep2
@Parcelize
class MuaKnowUsResp : Parcelable {
    /**
     * setList is null until assigned, so callers must handle null as well as an empty list.
     */
    var setList: List<MuaSetNodeEntity>? = null
    var names: String? = null
    var ulevel = 0
}
