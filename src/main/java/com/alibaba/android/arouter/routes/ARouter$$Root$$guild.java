package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The route groups of the guild module, each with the table that fills it. ARouter reads it at init;
 * a group's table is loaded when a path of that group is first asked for.
 */
public class ARouter$$Root$$guild implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("MuaGuild", ARouter$$Group$$MuaGuild.class);
    routes.put("guild", ARouter$$Group$$guild.class);
  }
}
