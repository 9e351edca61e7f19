/*
 * Reads the key_google_login_usable boolean extra from the launch intent of a
 * MuaPasswordLoginActivity into its googleLoginUsable field. When the extra is absent, the field
 * keeps its current value.
 */
package com.garvolio.entrancepage.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MuaPasswordLoginActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws a ClassCastException if inject is handed any other type.
        val substitute = target as MuaPasswordLoginActivity
        substitute.googleLoginUsable = substitute.intent.getBooleanExtra(
            "key_google_login_usable",
            substitute.googleLoginUsable
        )
    }
}
