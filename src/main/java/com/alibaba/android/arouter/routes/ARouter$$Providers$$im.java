package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.garvolio.im.provider.MuaIMProviderImpl;

import java.util.Map;

/**
 * The services of the im module by the interface callers ask for (navigation(Class)); the path
 * and group lead to the route in its group table.
 */
public class ARouter$$Providers$$im implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.garvolio.provider.interfaces.IMuaIMProvider", RouteMeta.build(RouteType.PROVIDER, MuaIMProviderImpl.class, "/MuaIm/MuaIMProvider", "MuaIm", null, -1, Integer.MIN_VALUE));
  }
}
