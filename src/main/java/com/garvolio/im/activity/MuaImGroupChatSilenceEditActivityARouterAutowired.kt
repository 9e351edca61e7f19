/*
 * Copies the two intent extras into the activity's fields; when an extra is absent, the field's
 * current value is kept as the default.
 */
package com.garvolio.im.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `MuaImGroupChatSilenceEditActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = target as MuaImGroupChatSilenceEditActivity
        // getLongExtra needs a non-null default, so the current groupChatId is unwrapped with !!.
        activity.groupChatId = activity.intent.getLongExtra("key_group_chat_id", activity.groupChatId!!)
        activity.roleType = activity.intent.getIntExtra("key_group_chat_role_type", activity.roleType)
    }
}
