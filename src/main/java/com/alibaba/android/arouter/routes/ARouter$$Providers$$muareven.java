package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

import app.revenue.MuaRevenueProvider;

/**
 * The services of the muareven module by the interface callers ask for (navigation(Class)); the path
 * and group lead to the route in its group table.
 */
public class ARouter$$Providers$$muareven implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.garvolio.provider.interfaces.IMuaRevenueProvider", RouteMeta.build(RouteType.PROVIDER, MuaRevenueProvider.class, "/MuaRevenue/MuaRevenueProvider", "MuaRevenue", null, -1, Integer.MIN_VALUE));
  }
}
