/*
 * Fills MuaAiPhotoPrewActivity's fields from its launch intent: "key_object" is read as a
 * Serializable PhotoItem and "key_types" as an Int.
 */
package com.garvolio.userinfo.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import model.PhotoItem

class `MuaAiPhotoPrewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        // Throws a ClassCastException if given any other target.
        val substitute = target as MuaAiPhotoPrewActivity
        substitute.photoItem = substitute.intent.getSerializableExtra("key_object") as PhotoItem?
        substitute.type =substitute.intent.getIntExtra("key_types", substitute.type)
    }
}
