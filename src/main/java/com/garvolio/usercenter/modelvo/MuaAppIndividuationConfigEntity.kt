package com.garvolio.usercenter.modelvo

import androidx.annotation.Keep

/**
 * The user's individual settings from /api/user/getIndividuationConfigByUser. configMap holds them
 * by key (index_recommend_tab, target_sex, had_chat_script_setting, ...); Gson reads its numbers
 * as Double.
 */
@Keep
class MuaAppIndividuationConfigEntity {
    var configMap: Map<String, Any?> = HashMap()
}
