/*
 * Reads the group chat id and role type extras from the target activity's intent into its matching
 * fields when inject is called; any other target type fails the cast.
 */
package com.garvolio.im.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MuaImGroupChatMemberEditActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MuaImGroupChatMemberEditActivity
        // The field's current value is the fallback, so a missing extra keeps its default of 0L.
        substitute.groupChatId = substitute.intent.getLongExtra("key_group_chat_id", substitute.groupChatId!!)
        substitute.roleType = substitute.intent.getIntExtra("key_group_chat_role_type", substitute.roleType)
    }
}
