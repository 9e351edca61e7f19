/*
 * Copies the "key_Id" and "key_types" intent extras into TorroTiaVisiableActivity's autowired
 * fields.
 */
package com.belnorel.torrotia.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `TorroTiaVisiableActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A null target or one of another class throws here.
        val substitute = target as TorroTiaVisiableActivity
        // The current field value is the default, so a missing extra leaves relationId unchanged.
        substitute.relationId = substitute.intent.getLongExtra("key_Id", substitute.relationId)
        substitute.visiableType = substitute.intent.getIntExtra("key_types", substitute.visiableType)
    }
}
