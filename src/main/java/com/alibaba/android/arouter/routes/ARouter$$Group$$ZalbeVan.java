package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import zalbevan.FirstTopUpProvider;
import zalbevan.MuaActivityProvider;

public class ARouter$$Group$$ZalbeVan implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/ZalbeVan/MuaActivityProvider", RouteMeta.build(RouteType.PROVIDER, MuaActivityProvider.class, "/zalbevan/muaactivityprovider", "zalbevan", null, -1, Integer.MIN_VALUE));
    // The key says ZalbeVanProvider but the class is FirstTopUpProvider; callers go by the
    // key, so renaming the class leaves this path unchanged.
    atlas.put("/ZalbeVan/ZalbeVanProvider", RouteMeta.build(RouteType.PROVIDER, FirstTopUpProvider.class, "/zalbevan/muafirsttopupprovider", "zalbevan", null, -1, Integer.MIN_VALUE));
  }
}
