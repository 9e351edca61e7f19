/*
 * Loads the eleven routes of the "muahome" group into ARouter's route table: ten activities and
 * one provider. Each put pairs a mixed-case map key with the lowercase path and group stored
 * inside RouteMeta, and lookups go by the key. A route that takes extras builds a new HashMap from
 * extra name to type code on every call, and a route without extras passes null.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvolio.userinfo.activity.MuaFriendListActivity;
import com.garvolio.userinfo.activity.MuaGiftActivity;
import com.garvolio.userinfo.activity.MuaInfoEditActivity;
import com.garvolio.userinfo.activity.MuaMedalActivity;
import com.garvolio.userinfo.activity.MuaMyTagsActivity;
import com.garvolio.userinfo.activity.MuaNickNameActivity;
import com.garvolio.userinfo.activity.MuaRemarksActivity;
import com.garvolio.userinfo.activity.MuaSignatureActivity;
import com.garvolio.userinfo.activity.MuaUserReportActivity;
import com.garvolio.userinfo.activity.MuaVisitorListActivity;
import com.garvolio.userinfo.provider.MuaHomeProviderImpl;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$MuaHome implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Declares three extras, each with its own code, and key_userId is 4 as on every other route
    // here that declares it.
    atlas.put("/MuaHome/FriendListActivity", RouteMeta.build(RouteType.ACTIVITY, MuaFriendListActivity.class, "/muahome/friendlistactivity", "muahome", new HashMap<String, Integer>() {{put("key_friend_follow_type", 3); put("key_is_to_select_user", 0); put("key_userId", 4); }}, -1, Integer.MIN_VALUE));
    // This MuaGiftActivity is a different class from the MuaGift group's activities. Its route key
    // "/MuaHome/GiftActivity" drops the Mua prefix.
    atlas.put("/MuaHome/GiftActivity", RouteMeta.build(RouteType.ACTIVITY, MuaGiftActivity.class, "/muahome/giftactivity", "muahome", new HashMap<String, Integer>() {{put("key_userId", 4); }}, -1, Integer.MIN_VALUE));
    atlas.put("/MuaHome/MedalActivity", RouteMeta.build(RouteType.ACTIVITY, MuaMedalActivity.class, "/muahome/medalactivity", "muahome", new HashMap<String, Integer>() {{put("key_userId", 4); }}, -1, Integer.MIN_VALUE));
    // The provider key "/MuaHome/MuaHomeProvider" resolves to MuaHomeProviderImpl.
    atlas.put("/MuaHome/MuaHomeProvider", RouteMeta.build(RouteType.PROVIDER, MuaHomeProviderImpl.class, "/muahome/muahomeprovider", "muahome", null, -1, Integer.MIN_VALUE));
    // These three extra names have no "key_" prefix, and they are matched as exact, case-sensitive
    // strings.
    atlas.put("/MuaHome/MuaInfoEditActivity", RouteMeta.build(RouteType.ACTIVITY, MuaInfoEditActivity.class, "/muahome/muainfoeditactivity", "muahome", new HashMap<String, Integer>() {{put("UserVoiceTime", 3); put("UserInfoVoiceUrl", 8); put("UserInfoDetail", 10); }}, -1, Integer.MIN_VALUE));
    // The key and the class differ here: NameActivity resolves to MuaNickNameActivity, and on the
    // next line PersonalActivity resolves to MuaSignatureActivity. Callers must use the key
    // spelling.
    atlas.put("/MuaHome/NameActivity", RouteMeta.build(RouteType.ACTIVITY, MuaNickNameActivity.class, "/muahome/nameactivity", "muahome", new HashMap<String, Integer>() {{put("key_fromSource", 3); put("key_types", 3); put("key_titles", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/MuaHome/PersonalActivity", RouteMeta.build(RouteType.ACTIVITY, MuaSignatureActivity.class, "/muahome/personalactivity", "muahome", new HashMap<String, Integer>() {{put("key_fromSource", 3); put("key_attribute", 8); }}, -1, Integer.MIN_VALUE));
    // Both extras carry code 4, and the two names are distinct, so neither put overwrites the
    // other.
    atlas.put("/MuaHome/RemarksActivity", RouteMeta.build(RouteType.ACTIVITY, MuaRemarksActivity.class, "/muahome/remarksactivity", "muahome", new HashMap<String, Integer>() {{put("key_userId", 4); put("key_im_conversation_id", 4); }}, -1, Integer.MIN_VALUE));
    // TagActivity resolves to MuaMyTagsActivity, and its one extra is key_fromSource with code 3.
    atlas.put("/MuaHome/TagActivity", RouteMeta.build(RouteType.ACTIVITY, MuaMyTagsActivity.class, "/muahome/tagactivity", "muahome", new HashMap<String, Integer>() {{put("key_fromSource", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/MuaHome/UserReportActivity", RouteMeta.build(RouteType.ACTIVITY, MuaUserReportActivity.class, "/muahome/userreportactivity", "muahome", new HashMap<String, Integer>() {{put("key_report_type", 3); put("key_userId", 4); }}, -1, Integer.MIN_VALUE));
    atlas.put("/MuaHome/VisitorListActivity", RouteMeta.build(RouteType.ACTIVITY, MuaVisitorListActivity.class, "/muahome/visitorlistactivity", "muahome", new HashMap<String, Integer>() {{put("key_userId", 4); }}, -1, Integer.MIN_VALUE));
  }
}
