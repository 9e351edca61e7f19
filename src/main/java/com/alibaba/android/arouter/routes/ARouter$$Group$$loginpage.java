/*
 * Fills ARouter's route table for the loginpage group with the four sign-in screens, each path
 * mapped to its activity class and to the lowercased path kept in RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvolio.entrancepage.activity.MuaEmailLoginActivity;
import com.garvolio.entrancepage.activity.MuaLoginFirstActivity;
import com.garvolio.entrancepage.activity.MuaPasswordLoginActivity;
import com.garvolio.entrancepage.activity.MuaPhoneLoginActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The sign-in screens. Written from the @Route and @Autowired annotations of its destinations,
 * in the form of the other group tables: the key is the path as callers build it.
 */
public class ARouter$$Group$$loginpage implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The stored path is the key lowercased: /loginpage/LoginFirstActivity becomes
    // /loginpage/loginfirstactivity.
    atlas.put("/loginpage/LoginFirstActivity", RouteMeta.build(RouteType.ACTIVITY, MuaLoginFirstActivity.class, "/loginpage/loginfirstactivity", "loginpage", null, -1, Integer.MIN_VALUE));
    atlas.put("/loginpage/MuaEmailLoginActivity", RouteMeta.build(RouteType.ACTIVITY, MuaEmailLoginActivity.class, "/loginpage/muaemailloginactivity", "loginpage", null, -1, Integer.MIN_VALUE));
    // Only the password screen types an extra: key_google_login_usable is 0 in TypeKind, a
    // boolean, so callers must put it as a boolean for injection to read it.
    atlas.put("/loginpage/MuaPasswordLoginActivity", RouteMeta.build(RouteType.ACTIVITY, MuaPasswordLoginActivity.class, "/loginpage/muapasswordloginactivity", "loginpage", new HashMap<String, Integer>() {{put("key_google_login_usable", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/loginpage/MuaPhoneLoginActivity", RouteMeta.build(RouteType.ACTIVITY, MuaPhoneLoginActivity.class, "/loginpage/muaphoneloginactivity", "loginpage", null, -1, Integer.MIN_VALUE));
  }
}
