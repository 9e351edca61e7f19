/*
 * Copies the int extra "key_moments_msg_type" from the launch intent into
 * MuaMomentsMsgActivity.msgType, keeping the field's current value when the extra is absent.
 */
package com.garvolio.moments.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MuaMomentsMsgActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // The cast throws for any other target type, and the !! below needs msgType non-null
        // before injection, which its initial -1 satisfies.
        val substitute = target as MuaMomentsMsgActivity
        substitute.msgType = substitute.intent.getIntExtra(
            "key_moments_msg_type",
            substitute.msgType!!
        )
    }
}
