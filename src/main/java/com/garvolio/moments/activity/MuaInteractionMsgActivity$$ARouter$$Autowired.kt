/*
 * Injects the activity's msgType from the intent's "key_moments_msg_type" int extra, keeping the
 * field's current value as the default when the extra is absent.
 */
package com.garvolio.moments.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `MuaInteractionMsgActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  public override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val t: MuaInteractionMsgActivity = MuaInteractionMsgActivity::class.java.cast(target)
    t.msgType = t.intent.getIntExtra("key_moments_msg_type", t.msgType!!)
  }
}
