package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

import splash.MuaSplashProvider;

/**
 * The services of the splash module by the interface callers ask for (navigation(Class)); the path
 * and group lead to the route in its group table.
 */
public class ARouter$$Providers$$splash implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.garvolio.provider.interfaces.IMuaSplashProvider", RouteMeta.build(RouteType.PROVIDER, MuaSplashProvider.class, "/MuaSplash/MuaSplashProvider", "MuaSplash", null, -1, Integer.MIN_VALUE));
  }
}
