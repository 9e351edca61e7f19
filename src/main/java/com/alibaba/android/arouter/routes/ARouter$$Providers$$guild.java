package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

import app.guild.provider.MuaGuildProviderImpl;

/**
 * The services of the guild module by the interface callers ask for (navigation(Class)); the path
 * and group lead to the route in its group table.
 */
public class ARouter$$Providers$$guild implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.garvolio.provider.interfaces.IMuaGuildProvider", RouteMeta.build(RouteType.PROVIDER, MuaGuildProviderImpl.class, "/MuaGuild/MuaGuildProvider", "MuaGuild", null, -1, Integer.MIN_VALUE));
  }
}
