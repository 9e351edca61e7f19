/*
 * Fills ARouter's route table for the relation group with five activity paths, each with its
 * activity class, its lowercased path and the group name relation by which the router finds this
 * table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.belnorel.torrotia.activity.MuaChatBgSetActivity;
import com.belnorel.torrotia.activity.TorroTiaGiftSetActivity;
import com.belnorel.torrotia.activity.TorroTiaSplashSetActivity;
import com.belnorel.torrotia.activity.TorroTiaUserChoiceActivity;
import com.belnorel.torrotia.activity.TorroTiaVisiableActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The relation (CP) screens. Written from the @Route and @Autowired annotations of its
 * destinations, in the form of the other group tables: the key is the path as callers build it.
 */
public class ARouter$$Group$$relation implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // No params map, so this screen and the next three take no injected extras.
    atlas.put("/relation/MuaChatBgSetActivity", RouteMeta.build(RouteType.ACTIVITY, MuaChatBgSetActivity.class, "/relation/muachatbgsetactivity", "relation", null, -1, Integer.MIN_VALUE));
    atlas.put("/relation/TorroTiaGiftSetActivity", RouteMeta.build(RouteType.ACTIVITY, TorroTiaGiftSetActivity.class, "/relation/torrotiagiftsetactivity", "relation", null, -1, Integer.MIN_VALUE));
    atlas.put("/relation/TorroTiaSplashSetActivity", RouteMeta.build(RouteType.ACTIVITY, TorroTiaSplashSetActivity.class, "/relation/torrotiasplashsetactivity", "relation", null, -1, Integer.MIN_VALUE));
    // The path name differs from the class here: /relation/userChoice opens
    // TorroTiaUserChoiceActivity and is stored as /relation/userchoice.
    atlas.put("/relation/userChoice", RouteMeta.build(RouteType.ACTIVITY, TorroTiaUserChoiceActivity.class, "/relation/userchoice", "relation", null, -1, Integer.MIN_VALUE));
    // The only screen with extras in this group: key_Id is a long (4) and key_types an int (3).
    // The key is already lowercase, so key and stored path are the same string.
    atlas.put("/relation/visiable", RouteMeta.build(RouteType.ACTIVITY, TorroTiaVisiableActivity.class, "/relation/visiable", "relation", new HashMap<String, Integer>() {{put("key_Id", 4); put("key_types", 3); }}, -1, Integer.MIN_VALUE));
  }
}
