/*
 * Fills the target activity's three route fields from its launching intent. When an extra is
 * absent, each field keeps its current value, so the field initializers act as defaults.
 */
package com.garvolio.infopage.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MuaUserInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a MuaUserInfoActivity, or this cast throws ClassCastException.
    MuaUserInfoActivity substitute = (MuaUserInfoActivity)target;
    // These extra keys must match the @Autowired names on the activity's fields.
    substitute.userId = substitute.getIntent().getLongExtra("key_userId", substitute.userId);
    substitute.isDialogAnimate = substitute.getIntent().getBooleanExtra("key_is_dialog_animate", substitute.isDialogAnimate);
    substitute.isFromImChatEnter = substitute.getIntent().getBooleanExtra("key_is_from_im_chat_enter", substitute.isFromImChatEnter);
  }
}
