/*
 * Reads the key_fromSource int extra into MuaMyTagsActivity.fromSource during ARouter injection. A
 * missing extra leaves the field at its current value, 0 by default, which selects the tag-editing
 * mode.
 */
package com.garvolio.userinfo.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `MuaMyTagsActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute: MuaMyTagsActivity = target as MuaMyTagsActivity
    substitute.fromSource = substitute.getIntent().getIntExtra("key_fromSource", substitute.fromSource)
  }
}
