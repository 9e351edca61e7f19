/*
 * Copies the "key_types" boolean extra from the activity's intent into showTypes. When the extra
 * is missing, the field keeps its current value.
 */
package com.garvolio.entance.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MuaSetInfoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException for any target other than MuaSetInfoActivity.
        val substitute = target as MuaSetInfoActivity
        substitute.showTypes = substitute.intent.getBooleanExtra(
            "key_types",
            substitute.showTypes
        )
    }
}
