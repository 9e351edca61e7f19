/*
 * Sets MuaMedalActivity.userId from the key_userId long extra of the launching intent during
 * ARouter injection. The field keeps its current value, 0 by default, when the extra is absent.
 */
package com.garvolio.userinfo.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `MuaMedalActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute: MuaMedalActivity = target as MuaMedalActivity
    substitute.userId = substitute.getIntent().getLongExtra("key_userId", substitute.userId)
  }
}
