/*
 * Copies the "key_extra" Parcelable from the launch Intent of MuaAnchorSignActivity into its
 * signEntity field when ARouter calls inject on that activity.
 */
package com.garvolio.guild.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.garvolio.guild.entity.MuaGuildSignEntity

class `MuaAnchorSignActivity$$ARouter$$Autowired` : ISyringe{
  private  var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as MuaAnchorSignActivity
    // If the Intent has no such extra, signEntity becomes null and the activity falls back to
    // manual guild-id entry.
    substitute.signEntity = substitute.getIntent().getParcelableExtra<MuaGuildSignEntity>("key_extra")
  }
}
