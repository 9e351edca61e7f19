package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

import zalbevan.FirstTopUpProvider;
import zalbevan.MuaActivityProvider;

/**
 * The services of the zalbevan module by the interface callers ask for (navigation(Class)); the path
 * and group lead to the route in its group table.
 */
public class ARouter$$Providers$$zalbevan implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.garvolio.provider.interfaces.IMuaActivityProvider", RouteMeta.build(RouteType.PROVIDER, MuaActivityProvider.class, "/ZalbeVan/MuaActivityProvider", "ZalbeVan", null, -1, Integer.MIN_VALUE));
    providers.put("com.garvolio.provider.interfaces.IZalbeVanProvider", RouteMeta.build(RouteType.PROVIDER, FirstTopUpProvider.class, "/ZalbeVan/ZalbeVanProvider", "ZalbeVan", null, -1, Integer.MIN_VALUE));
  }
}
