package com.garvolio.moments.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Copies the launch extras into the activity's @Autowired fields; ARouter finds it by the activity's
 * name. A missing extra keeps the field's current value.
 */
class `MuaMomentsDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MuaMomentsDetailActivity
        substitute.userId = substitute.intent.getLongExtra("key_userId", substitute.userId ?: 0L)
        substitute.momentsId = substitute.intent.getLongExtra("key_moments_id", substitute.momentsId ?: 0L)
        substitute.mediaType = substitute.intent.extras?.getString("key_moments_media_type", substitute.mediaType) ?: substitute.mediaType
    }
}
