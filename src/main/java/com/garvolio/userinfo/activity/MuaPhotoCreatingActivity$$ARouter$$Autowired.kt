/*
 * Copies the "key_Id" string extra and the "allSize" int extra from the launching intent into a
 * MuaPhotoCreatingActivity's fields, keeping each field's current value when its extra is missing.
 */
package com.garvolio.userinfo.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MuaPhotoCreatingActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MuaPhotoCreatingActivity
        // If the intent has no extras bundle, the safe call yields null and the elvis keeps the
        // existing recordId.
        substitute.recordId = substitute.intent.extras?.getString(
            "key_Id",
            substitute.recordId
        ) ?: substitute.recordId
        substitute.totalSize = substitute.intent.getIntExtra("allSize", substitute.totalSize)
    }
}
