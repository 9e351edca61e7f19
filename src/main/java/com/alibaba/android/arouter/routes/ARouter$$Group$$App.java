/*
 * Registers the MuaSplashActivity route under "/App/MuaSplashActivity", and put replaces any entry
 * already stored under that key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvolio.startup.activity.MuaSplashActivity;

import java.util.Map;

public class ARouter$$Group$$App implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    RouteType routeType = RouteType.ACTIVITY;
    Class<?> destination = MuaSplashActivity.class;
    // The null in the parameter-type slot declares no extras for this route, and -1 and
    // Integer.MIN_VALUE fill the priority and extra slots of RouteMeta.build.
    atlas.put("/App/MuaSplashActivity", RouteMeta.build(routeType, destination, "/app/muasplashactivity", "app", null, -1, Integer.MIN_VALUE));
  }
}
