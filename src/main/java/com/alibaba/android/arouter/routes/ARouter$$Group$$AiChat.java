/*
 * Puts a single activity route into the route table that ARouter passes to loadInto, under the key
 * "/AiChat/MuaAiChatActivity". Lookups match that mixed-case key exactly, while the RouteMeta it
 * builds holds the lowercase path "/aichat/muaaichatactivity" and group "aichat".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvolio.aichat.activity.MuaAiChatActivity;

import java.util.Map;

public class ARouter$$Group$$AiChat implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    RouteType routeType = RouteType.ACTIVITY;
    Class<?> destination = MuaAiChatActivity.class;
    atlas.put("/AiChat/MuaAiChatActivity", RouteMeta.build(routeType, destination, "/aichat/muaaichatactivity", "aichat", null, -1, Integer.MIN_VALUE));
  }
}
