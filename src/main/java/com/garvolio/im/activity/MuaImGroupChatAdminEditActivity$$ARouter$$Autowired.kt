/*
 * Copies two extras from the launching Intent into the activity's annotated fields, the group chat
 * id and the role type. A missing key leaves the field at its current value, because each call
 * passes that value as the default.
 */
package com.garvolio.im.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MuaImGroupChatAdminEditActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as MuaImGroupChatAdminEditActivity
    // The `!!` throws if groupChatId is already null when inject runs. The field's declared
    // default is 0, so an absent extra leaves it at 0.
    substitute.groupChatId = substitute.getIntent().getLongExtra("key_group_chat_id", substitute.groupChatId!!)
    substitute.roleType = substitute.getIntent().getIntExtra("key_group_chat_role_type", substitute.roleType)
  }
}
