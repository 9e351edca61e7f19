/*
 * Registers MuaAdProvider as a PROVIDER route rather than an ACTIVITY route, under
 * "/MuaAd/MuaAdProvider", so that path resolves to the provider class. It takes no extras and
 * passes null.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvolio.advert.provider.MuaAdProvider;

import java.util.Map;

public class ARouter$$Group$$MuaAd implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    RouteType routeType = RouteType.PROVIDER;
    Class<?> destination = MuaAdProvider.class;
    atlas.put("/MuaAd/MuaAdProvider", RouteMeta.build(routeType, destination, "/muaad/muaadprovider", "muaad", null, -1, Integer.MIN_VALUE));
  }
}
