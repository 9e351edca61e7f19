/*
 * Copies the "roomId" long extra from the launching intent into MuaRoomBGActivity, and keeps the
 * field's current value when the extra is missing.
 */
package com.garvolio.room.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter 的参数注入类，按类名查找
class `MuaRoomBGActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // The cast throws ClassCastException if inject is given any target other than a
        // MuaRoomBGActivity.
        val substitute = target as MuaRoomBGActivity
        substitute.roomId = substitute.intent.getLongExtra("roomId", substitute.roomId)
    }
}
