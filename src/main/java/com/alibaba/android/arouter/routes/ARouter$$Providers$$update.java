package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.garvolio.update.UpdateProviderImpl;

import java.util.Map;

/**
 * The services of the update module by the interface callers ask for (navigation(Class)); the path
 * and group lead to the route in its group table.
 */
public class ARouter$$Providers$$update implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.garvolio.provider.interfaces.IMuaUpdateProvider", RouteMeta.build(RouteType.PROVIDER, UpdateProviderImpl.class, "/MuaUpdate/MuaUpdateProvider", "MuaUpdate", null, -1, Integer.MIN_VALUE));
  }
}
