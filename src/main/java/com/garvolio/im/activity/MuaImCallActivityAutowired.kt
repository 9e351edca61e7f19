/*
 * Copies the launching intent's extras into MuaImCallActivity's autowired fields, using the same
 * keys as their @Autowired names.
 */
package com.garvolio.im.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MuaImCallActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val target = `object` as MuaImCallActivity
        // Each read passes the field's current value as the default, so a missing extra leaves -1
        // in place.
        target.userId = target.intent.getLongExtra(
            "key_userId",
            target.userId
        )
        target.callType = target.intent.getIntExtra(
            "key_im_call_type",
            target.callType
        )
    }
}
