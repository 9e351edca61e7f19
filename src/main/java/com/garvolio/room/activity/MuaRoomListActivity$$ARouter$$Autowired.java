/*
 * Fills MuaRoomListActivity's channelId from the launching Intent's "key_channel_id" long extra
 * when ARouter injects into the activity.
 */
package com.garvolio.room.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MuaRoomListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MuaRoomListActivity substitute = (MuaRoomListActivity)target;
    // If the extra is absent, the field's current value is kept, so it stays 0 unless set earlier.
    substitute.channelId = substitute.getIntent().getLongExtra("key_channel_id", substitute.channelId);
  }
}
