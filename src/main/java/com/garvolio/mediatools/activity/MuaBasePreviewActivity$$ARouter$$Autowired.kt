/*
 * Injects MuaBasePreviewActivity's extras through ARouter. inject casts the target, so passing any
 * other type throws. It then sets isEditState from the key_is_edit_state extra, keeping the
 * field's current value when the extra is absent.
 */
package com.garvolio.mediatools.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the @Autowired extras of [MuaBasePreviewActivity] from its intent.
 */
open class `MuaBasePreviewActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute: MuaBasePreviewActivity = target as MuaBasePreviewActivity
    substitute.isEditState = substitute.intent.getBooleanExtra("key_is_edit_state",
        substitute.isEditState)
  }
}
