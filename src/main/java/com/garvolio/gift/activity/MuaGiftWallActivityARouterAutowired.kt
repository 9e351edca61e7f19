/*
 * ARouter injector: inject copies the key_userId and key_giftwall_view_source intent extras into
 * MuaGiftWallActivity's fields.
 */
package com.garvolio.gift.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MuaGiftWallActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // Each field's current value is the fallback, so a missing extra leaves -1L or the default
        // view source.
        val substitute = `object` as MuaGiftWallActivity?
        substitute!!.userId =
            substitute.intent.getLongExtra(
                "key_userId",
                substitute.userId
            )

        substitute.viewSource =
            substitute.intent.getIntExtra(
                "key_giftwall_view_source",
                substitute.viewSource
            )
    }
}
