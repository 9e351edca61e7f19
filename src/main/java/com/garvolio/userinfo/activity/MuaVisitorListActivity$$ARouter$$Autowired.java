/*
 * Copies the long intent extra key_userId into the target's userId field, and keeps the field's
 * current value when the extra is missing.
 */
package com.garvolio.userinfo.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MuaVisitorListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a MuaVisitorListActivity, or the cast throws ClassCastException.
    MuaVisitorListActivity substitute = (MuaVisitorListActivity)target;
    substitute.userId = substitute.getIntent().getLongExtra("key_userId", substitute.userId);
  }
}
