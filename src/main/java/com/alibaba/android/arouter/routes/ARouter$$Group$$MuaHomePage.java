/*
 * Registers the one activity route of the "muahomepage" group. Its extras map declares two names
 * with code 0 and key_userId with code 4, and the group and path inside RouteMeta are lowercase.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvolio.infopage.activity.MuaUserInfoActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$MuaHomePage implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/MuaHomePage/UserInfoActivity", RouteMeta.build(RouteType.ACTIVITY, MuaUserInfoActivity.class, "/muahomepage/userinfoactivity", "muahomepage", new HashMap<String, Integer>() {{put("key_is_from_im_chat_enter", 0); put("key_is_dialog_animate", 0); put("key_userId", 4); }}, -1, Integer.MIN_VALUE));
  }
}
