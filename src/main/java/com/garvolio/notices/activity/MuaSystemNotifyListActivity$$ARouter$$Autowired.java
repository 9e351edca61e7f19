/*
 * Copies routed intent extras into MuaSystemNotifyListActivity's fields: "key_titles" as a string
 * into title and "key_Id" as a long into notifyId.
 */
package com.garvolio.notices.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MuaSystemNotifyListActivity$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MuaSystemNotifyListActivity substitute = (MuaSystemNotifyListActivity)target;
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("key_titles", substitute.title);
    // Reads the id as a long with the current notifyId as default, so a missing "key_Id" leaves
    // the 0 set by the field initializer.
    substitute.notifyId = substitute.getIntent().getLongExtra("key_Id", substitute.notifyId);
  }
}
