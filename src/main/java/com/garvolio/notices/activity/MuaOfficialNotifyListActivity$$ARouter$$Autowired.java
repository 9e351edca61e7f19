/*
 * Copies routed intent extras into MuaOfficialNotifyListActivity's public fields: "key_titles"
 * into title and "key_Id" into notifyId, both as strings.
 */
package com.garvolio.notices.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MuaOfficialNotifyListActivity$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MuaOfficialNotifyListActivity substitute = (MuaOfficialNotifyListActivity)target;
    // Each field keeps its current value when the intent has no extras bundle or lacks the key,
    // because that value is passed as the getString default.
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("key_titles", substitute.title);
    substitute.notifyId = substitute.getIntent().getExtras() == null ? substitute.notifyId : substitute.getIntent().getExtras().getString("key_Id", substitute.notifyId);
  }
}
