package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.garvolio.room.provider.VoiceLiveProvider;

import java.util.Map;

/**
 * The services of the room module by the interface callers ask for (navigation(Class)); the path
 * and group lead to the route in its group table.
 */
public class ARouter$$Providers$$room implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.garvolio.provider.interfaces.IMuaVoiceLiveProvider", RouteMeta.build(RouteType.PROVIDER, VoiceLiveProvider.class, "/MuaVoiceLive/MuaVoiceLiveProvider", "MuaVoiceLive", null, -1, Integer.MIN_VALUE));
  }
}
