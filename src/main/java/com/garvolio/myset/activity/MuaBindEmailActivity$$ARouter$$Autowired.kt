package com.garvolio.myset.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Copies the launch extras into the activity's @Autowired fields; ARouter finds it by the activity's
 * name. A missing extra keeps the field's current value.
 */
class `MuaBindEmailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MuaBindEmailActivity
        substitute.keyAttribute = substitute.intent.extras?.getString("key_attribute", substitute.keyAttribute) ?: substitute.keyAttribute
    }
}
