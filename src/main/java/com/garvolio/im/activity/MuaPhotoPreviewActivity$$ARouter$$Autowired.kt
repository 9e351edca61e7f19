/*
 * Fills MuaPhotoPreviewActivity.imagePath from the key_object string extra of its launching
 * intent. When there are no extras, or the key is absent, the field keeps its current value.
 */
package com.garvolio.im.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `MuaPhotoPreviewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MuaPhotoPreviewActivity
        val extras = substitute.intent.extras
        substitute.imagePath = if (extras == null) substitute.imagePath else extras.getString("key_object", substitute.imagePath)

    }
}
