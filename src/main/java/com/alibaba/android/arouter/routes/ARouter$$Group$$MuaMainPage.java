/*
 * Registers the three activity routes of the "muamainpage" group, keyed by mixed-case paths. Only
 * H5Activity declares extras, and MainActivity and MuaSearchActivity pass null.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvolio.aimainpage.activity.MuaH5Activity;
import com.garvolio.aimainpage.activity.MuaMainActivity;
import com.garvolio.aimainpage.activity.MuaSearchActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$MuaMainPage implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Declares five extras, the most of any route here: key_url and key_extra share code 8, and
    // key_fromSource and key_without_param share code 0. key_fromSource is 0 here but 3 in the
    // muahome group, because each route keeps its own codes.
    atlas.put("/MuaMainPage/H5Activity", RouteMeta.build(RouteType.ACTIVITY, MuaH5Activity.class, "/muamainpage/h5activity", "muamainpage", new HashMap<String, Integer>() {{put("key_fromSource", 0); put("key_WebType", 3); put("key_url", 8); put("key_extra", 8); put("key_without_param", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/MuaMainPage/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MuaMainActivity.class, "/muamainpage/mainactivity", "muamainpage", null, -1, Integer.MIN_VALUE));
    atlas.put("/MuaMainPage/MuaSearchActivity", RouteMeta.build(RouteType.ACTIVITY, MuaSearchActivity.class, "/muamainpage/muasearchactivity", "muamainpage", null, -1, Integer.MIN_VALUE));
  }
}
