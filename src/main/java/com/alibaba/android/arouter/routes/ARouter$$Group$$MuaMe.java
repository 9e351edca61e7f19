/*
 * Registers the seven activity routes of the "muame" group. Only MuaBindEmailActivity declares an
 * extra, and the other six pass null for the parameter-type map, so the table holds no type codes
 * for them. Every route passes -1 and Integer.MIN_VALUE to RouteMeta.build.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvolio.myset.activity.MsgConfigActivity;
import com.garvolio.myset.activity.MuaAccountSecurityActivity;
import com.garvolio.myset.activity.MuaAppSettingsActivity;
import com.garvolio.myset.activity.MuaBindEmailActivity;
import com.garvolio.myset.activity.MuaFeedbackActivity;
import com.garvolio.myset.activity.MuaKnowUsActivity;
import com.garvolio.myset.activity.MuaPasswordSettingActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$MuaMe implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and the class differ: AppSettingActivity resolves to MuaAppSettingsActivity, and on
    // the next line FeedBackActivity resolves to MuaFeedbackActivity. Lookups need the key
    // spelling.
    atlas.put("/MuaMe/AppSettingActivity", RouteMeta.build(RouteType.ACTIVITY, MuaAppSettingsActivity.class, "/muame/appsettingactivity", "muame", null, -1, Integer.MIN_VALUE));
    atlas.put("/MuaMe/FeedBackActivity", RouteMeta.build(RouteType.ACTIVITY, MuaFeedbackActivity.class, "/muame/feedbackactivity", "muame", null, -1, Integer.MIN_VALUE));
    atlas.put("/MuaMe/KnowUsActivity", RouteMeta.build(RouteType.ACTIVITY, MuaKnowUsActivity.class, "/muame/knowusactivity", "muame", null, -1, Integer.MIN_VALUE));
    // MsgConfigActivity is the only class in this group without the Mua prefix, and its key
    // matches its simple name.
    atlas.put("/MuaMe/MsgConfigActivity", RouteMeta.build(RouteType.ACTIVITY, MsgConfigActivity.class, "/muame/msgconfigactivity", "muame", null, -1, Integer.MIN_VALUE));
    atlas.put("/MuaMe/MuaAccountSecurityActivity", RouteMeta.build(RouteType.ACTIVITY, MuaAccountSecurityActivity.class, "/muame/muaaccountsecurityactivity", "muame", null, -1, Integer.MIN_VALUE));
    // key_attribute carries code 8 here, as on PersonalActivity in muahome, and not 3 as on
    // CompletedActivity in mualogin.
    atlas.put("/MuaMe/MuaBindEmailActivity", RouteMeta.build(RouteType.ACTIVITY, MuaBindEmailActivity.class, "/muame/muabindemailactivity", "muame", new HashMap<String, Integer>() {{put("key_attribute", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/MuaMe/MuaPasswordSettingActivity", RouteMeta.build(RouteType.ACTIVITY, MuaPasswordSettingActivity.class, "/muame/muapasswordsettingactivity", "muame", null, -1, Integer.MIN_VALUE));
  }
}
