/*
 * Registers the guild provider route. The key ends in MuaGuildProvider, but the class stored is
 * MuaGuildProviderImpl, so looking up "/MuaGuild/MuaGuildProvider" yields the implementation
 * class. No extras are declared.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import app.guild.provider.MuaGuildProviderImpl;

public class ARouter$$Group$$MuaGuild implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    RouteType routeType = RouteType.PROVIDER;
    Class<?> destination = MuaGuildProviderImpl.class;
    atlas.put("/MuaGuild/MuaGuildProvider", RouteMeta.build(routeType, destination, "/muaguild/muaguildprovider", "muaguild", null, -1, Integer.MIN_VALUE));
  }
}
