package com.garvolio.mediatools.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the @Autowired extras of [MuaPicPreviewActivity] from its intent; the base class's
 * injector sets isEditState.
 */
class `MuaPicPreviewActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  @Suppress("UNCHECKED_CAST")
  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws if target is not a MuaPicPreviewActivity.
    val substitute: MuaPicPreviewActivity = target as MuaPicPreviewActivity
    val intent = substitute.intent
    substitute.picPathList = intent.getSerializableExtra("key_pic_list") as ArrayList<String>?
    // Missing extras keep the current values: not fullscreen, first picture.
    substitute.isPictureFullscreen = intent.getBooleanExtra("key_is_picture_fullscreen",
        substitute.isPictureFullscreen ?: false)
    substitute.currentPosition = intent.getIntExtra("key_cur_preview_index",
        substitute.currentPosition ?: 0)
  }
}
