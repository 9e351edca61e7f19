/*
 * Copies launch extras from the activity's intent into MuaImChatActivity fields when inject is
 * called with that activity. Each read uses the field's current value as its default, so a missing
 * extra leaves the field unchanged.
 */
package com.garvolio.im.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MuaImChatActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        // The cast throws ClassCastException if target is not a MuaImChatActivity.
        val host = target as MuaImChatActivity
        host.userId = host.intent.getLongExtra("key_userId", host.userId)
        host.groupChatId = host.intent.getLongExtra("key_group_chat_id", host.groupChatId)
        // The titles string is read through the extras Bundle. That Bundle is null when the intent
        // carries no extras, and in that case the field is kept.
        host.titles = if (host.intent.extras == null) host.titles else host.intent.extras!!.getString(
            "key_titles",
            host.titles
        )
        host.isPrivate = host.intent.getBooleanExtra("key_is_private", host.isPrivate)
        host.isSayHi = host.intent.getBooleanExtra("key_IS_SAYHI", host.isSayHi)
        host.chatSource = host.intent.getIntExtra("key_chat_source", host.chatSource)
    }
}
