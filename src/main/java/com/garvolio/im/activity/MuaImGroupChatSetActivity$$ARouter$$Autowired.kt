/*
 * Fills groupChatId of MuaImGroupChatSetActivity from the long launch extra key_group_chat_id when
 * ARouter injects into that activity.
 */
package com.garvolio.im.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MuaImGroupChatSetActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws unless the target is a MuaImGroupChatSetActivity.
        val substitute = target as MuaImGroupChatSetActivity
        // A missing extra keeps the current id.
        substitute.groupChatId = substitute.intent.getLongExtra("key_group_chat_id", substitute.groupChatId)
    }
}
