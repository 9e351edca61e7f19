/*
 * Copies the intent extras into MuaCustomEmojiManagerActivity's qryScene and toId, keeping each
 * field's current value (0 and -1) when its extra is missing. The serialization service it fetches
 * is not used for these two fields.
 */
package com.garvolio.im.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MuaCustomEmojiManagerActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as MuaCustomEmojiManagerActivity
    substitute.qryScene = substitute.intent.getIntExtra("key_custom_emoji_qryScene", substitute.qryScene)
    substitute.toId = substitute.intent.getLongExtra("key_custom_emoji_to_id", substitute.toId)
  }
}
