/*
 * Registers the IM group's provider and one activity. The key "/MuaIm/MuaIMProvider" resolves to
 * MuaIMProviderImpl, and neither route declares extras, so both pass null for the parameter-type
 * map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvolio.im.activity.SayHiUserActivity;
import com.garvolio.im.provider.MuaIMProviderImpl;

import java.util.Map;

public class ARouter$$Group$$MuaIm implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/MuaIm/MuaIMProvider", RouteMeta.build(RouteType.PROVIDER, MuaIMProviderImpl.class, "/muaim/muaimprovider", "muaim", null, -1, Integer.MIN_VALUE));
    atlas.put("/MuaIm/SayHiUserActivity", RouteMeta.build(RouteType.ACTIVITY, SayHiUserActivity.class, "/muaim/sayhiuseractivity", "muaim", null, -1, Integer.MIN_VALUE));
  }
}
