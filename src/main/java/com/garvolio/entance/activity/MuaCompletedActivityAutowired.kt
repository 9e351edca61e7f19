/*
 * Copies the "key_attribute" int extra from the launching intent into
 * MuaCompletedActivity.attribute, keeping its current value when the extra is absent.
 */
package com.garvolio.entance.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MuaCompletedActivity$$ARouter$$Autowired`: ISyringe{

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MuaCompletedActivity

        substitute.attribute = substitute.intent.getIntExtra("key_attribute", substitute.attribute);

    }

}
