/*
 * Registers the "muamessage" group: one provider and five activities. The provider key resolves to
 * MessageProvider from the app.message package. The table is keyed by path, so the order of these
 * puts does not change any lookup.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvolio.notices.activity.MuaNewRecommendNotifyListActivity;
import com.garvolio.notices.activity.MuaOfficialNotifyListActivity;
import com.garvolio.notices.activity.MuaSystemNotifyListActivity;
import com.garvolio.notices.activity.MuaSystemNotifyTypeListActivity;
import com.garvolio.notices.activity.MuaWhoLookedMeNotifyListActivity;

import java.util.HashMap;
import java.util.Map;

import app.message.MessageProvider;

public class ARouter$$Group$$MuaMessage implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key "/MuaMessage/MuaMessageProvider" and the class MessageProvider differ in name, so
    // callers reach the provider through the key.
    atlas.put("/MuaMessage/MuaMessageProvider", RouteMeta.build(RouteType.PROVIDER, MessageProvider.class, "/muamessage/muamessageprovider", "muamessage", null, -1, Integer.MIN_VALUE));
    atlas.put("/MuaMessage/MuaNewRecommendNotifyListActivity", RouteMeta.build(RouteType.ACTIVITY, MuaNewRecommendNotifyListActivity.class, "/muamessage/muanewrecommendnotifylistactivity", "muamessage", null, -1, Integer.MIN_VALUE));
    // The key names do not follow the class names: NotifyDetailsListActivity resolves to
    // MuaSystemNotifyListActivity, and on the next line NotifyListActivity resolves to
    // MuaSystemNotifyTypeListActivity.
    atlas.put("/MuaMessage/NotifyDetailsListActivity", RouteMeta.build(RouteType.ACTIVITY, MuaSystemNotifyListActivity.class, "/muamessage/notifydetailslistactivity", "muamessage", new HashMap<String, Integer>() {{put("key_Id", 4); put("key_titles", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/MuaMessage/NotifyListActivity", RouteMeta.build(RouteType.ACTIVITY, MuaSystemNotifyTypeListActivity.class, "/muamessage/notifylistactivity", "muamessage", null, -1, Integer.MIN_VALUE));
    // key_Id is declared with code 8 here but 4 on NotifyDetailsListActivity. Each route keeps its
    // own map, so callers must pass the kind of value that each target declares.
    atlas.put("/MuaMessage/OfficialNotifyListActivity", RouteMeta.build(RouteType.ACTIVITY, MuaOfficialNotifyListActivity.class, "/muamessage/officialnotifylistactivity", "muamessage", new HashMap<String, Integer>() {{put("key_Id", 8); put("key_titles", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/MuaMessage/WhoLookedMeNotifyListActivity", RouteMeta.build(RouteType.ACTIVITY, MuaWhoLookedMeNotifyListActivity.class, "/muamessage/wholookedmenotifylistactivity", "muamessage", null, -1, Integer.MIN_VALUE));
  }
}
