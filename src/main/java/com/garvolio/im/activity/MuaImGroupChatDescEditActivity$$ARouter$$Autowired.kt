/*
 * Copies the route argument into MuaImGroupChatDescEditActivity. inject looks up a
 * SerializationService through ARouter, casts the target, and stores the parcelable extra
 * "key_group_chat_entity" in its groupChatEntity field.
 */
package com.garvolio.im.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.garvolio.im.model.MuaGroupChatEntity

class `MuaImGroupChatDescEditActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The cast throws ClassCastException if inject receives any other type.
        val substitute = target as MuaImGroupChatDescEditActivity

        substitute.groupChatEntity =
            substitute.intent.getParcelableExtra<MuaGroupChatEntity>("key_group_chat_entity")
    }
}
