/*
 * Copies the two routed extras from the launch intent into the activity. Each field's current
 * value is the fallback when its extra is missing.
 */
package com.garvolio.im.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `MuaImGroupChatAddAdminActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val testActivity4 = target as MuaImGroupChatAddAdminActivity
        // The !! needs groupChatId to be non-null when injection runs. Its default of 0L is used
        // if the extra is absent.
        testActivity4.groupChatId =
            testActivity4.intent.getLongExtra("key_group_chat_id", testActivity4.groupChatId!!)
        testActivity4.roleType =
            testActivity4.intent.getIntExtra("key_group_chat_role_type", testActivity4.roleType)
    }
}
