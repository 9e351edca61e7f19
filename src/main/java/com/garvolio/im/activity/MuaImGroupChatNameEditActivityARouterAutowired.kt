/*
 * Fills the activity's routed field. inject casts the target to the activity and reads the
 * parcelable extra under the same key its @Autowired annotation names.
 */
package com.garvolio.im.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.garvolio.im.model.MuaGroupChatEntity

class `MuaImGroupChatNameEditActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute : MuaImGroupChatNameEditActivity = target as MuaImGroupChatNameEditActivity
        // A missing extra leaves groupChatEntity null, which saveRoomName then treats as an empty
        // name.
        substitute.groupChatEntity = substitute.intent.getParcelableExtra<MuaGroupChatEntity?>("key_group_chat_entity")
    }
}
