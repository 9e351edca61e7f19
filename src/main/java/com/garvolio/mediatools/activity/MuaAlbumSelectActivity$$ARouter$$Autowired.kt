package com.garvolio.mediatools.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the @Autowired extras of [MuaAlbumSelectActivity] from its intent: the paths already
 * picked, the action, the media option and the selection limit.
 */
class `MuaAlbumSelectActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  @Suppress("UNCHECKED_CAST")
  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws if target is not a MuaAlbumSelectActivity.
    val substitute: MuaAlbumSelectActivity = target as MuaAlbumSelectActivity
    val intent = substitute.intent
    substitute.picList = intent.getSerializableExtra("key_pic_list") as ArrayList<String>?
    // A missing string extra leaves the field as it is.
    substitute.mediaAction = intent.extras?.getString("media_action", substitute.mediaAction)
        ?: substitute.mediaAction
    substitute.mediaOptionType = intent.extras?.getString("media_option_type", substitute.mediaOptionType)
        ?: substitute.mediaOptionType
    // Without the extra the limit stays -1, which falls back to MediaType's counts.
    substitute.maxMediaCount = intent.getIntExtra("max_media_count", substitute.maxMediaCount)
  }
}
