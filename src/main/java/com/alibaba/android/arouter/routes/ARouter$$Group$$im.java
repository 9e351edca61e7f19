/*
 * Fills ARouter's route table for the im group with the chat screens. The router hands loadInto
 * its own map, and each put binds one path to its activity class, its group name and the types of
 * the extras that screen injects. Nothing here is read or checked; the map only grows, and a path
 * put twice would keep its last entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvolio.im.activity.MuaCustomEmojiManagerActivity;
import com.garvolio.im.activity.MuaImCallActivity;
import com.garvolio.im.activity.MuaImChatActivity;
import com.garvolio.im.activity.MuaImGroupChatAddAdminActivity;
import com.garvolio.im.activity.MuaImGroupChatAdminEditActivity;
import com.garvolio.im.activity.MuaImGroupChatDescEditActivity;
import com.garvolio.im.activity.MuaImGroupChatMemberEditActivity;
import com.garvolio.im.activity.MuaImGroupChatNameEditActivity;
import com.garvolio.im.activity.MuaImGroupChatSetActivity;
import com.garvolio.im.activity.MuaImGroupChatSilenceEditActivity;
import com.garvolio.im.activity.MuaImPrivateChatMoreActivity;
import com.garvolio.im.activity.MuaPhotoPreviewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat screens. Written from the @Route and @Autowired annotations of its destinations,
 * in the form of the other group tables: the key is the path as callers build it.
 */
public class ARouter$$Group$$im implements IRouteGroup {
  /**
   * The router calls this when a path of the im group is first looked up, so every path here must
   * start with /im/ and carry "im" as its group argument.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // In each params map the value is the ordinal of ARouter's TypeKind, so key_userId is 4, a
    // long, and key_im_call_type is 3, an int. The third argument is the key lowercased
    // (/im/ImCallActivity is stored as /im/imcallactivity), and -1 with Integer.MIN_VALUE are the
    // @Route defaults for priority and extras.
    atlas.put("/im/ImCallActivity", RouteMeta.build(RouteType.ACTIVITY, MuaImCallActivity.class, "/im/imcallactivity", "im", new HashMap<String, Integer>() {{put("key_userId", 4); put("key_im_call_type", 3); }}, -1, Integer.MIN_VALUE));
    // Six extras are typed: key_IS_SAYHI and key_is_private are booleans (0), key_titles is a
    // string (8), key_group_chat_id and key_userId are longs (4), and key_chat_source is an int
    // (3).
    atlas.put("/im/ImChatActivity", RouteMeta.build(RouteType.ACTIVITY, MuaImChatActivity.class, "/im/imchatactivity", "im", new HashMap<String, Integer>() {{put("key_group_chat_id", 4); put("key_IS_SAYHI", 0); put("key_titles", 8); put("key_userId", 4); put("key_is_private", 0); put("key_chat_source", 3); }}, -1, Integer.MIN_VALUE));
    // A null params map means this screen declares no injected extras, so no types are recorded
    // for it.
    atlas.put("/im/ImChatMoreActivity", RouteMeta.build(RouteType.ACTIVITY, MuaImPrivateChatMoreActivity.class, "/im/imchatmoreactivity", "im", null, -1, Integer.MIN_VALUE));
    atlas.put("/im/ImCustomEmojiManagerActivity", RouteMeta.build(RouteType.ACTIVITY, MuaCustomEmojiManagerActivity.class, "/im/imcustomemojimanageractivity", "im", new HashMap<String, Integer>() {{put("key_custom_emoji_qryScene", 3); put("key_custom_emoji_to_id", 4); }}, -1, Integer.MIN_VALUE));
    // The admin, member and silence editors share the same two extras: the group id as a long (4)
    // and the caller's role type as an int (3).
    atlas.put("/im/ImGroupChatAddAdminActivity", RouteMeta.build(RouteType.ACTIVITY, MuaImGroupChatAddAdminActivity.class, "/im/imgroupchataddadminactivity", "im", new HashMap<String, Integer>() {{put("key_group_chat_id", 4); put("key_group_chat_role_type", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/im/ImGroupChatAdminEditActivity", RouteMeta.build(RouteType.ACTIVITY, MuaImGroupChatAdminEditActivity.class, "/im/imgroupchatadmineditactivity", "im", new HashMap<String, Integer>() {{put("key_group_chat_id", 4); put("key_group_chat_role_type", 3); }}, -1, Integer.MIN_VALUE));
    // key_group_chat_entity is 10, a Parcelable, so callers pass the whole group object rather
    // than its id; the name editor below takes it the same way.
    atlas.put("/im/ImGroupChatDescEditActivity", RouteMeta.build(RouteType.ACTIVITY, MuaImGroupChatDescEditActivity.class, "/im/imgroupchatdesceditactivity", "im", new HashMap<String, Integer>() {{put("key_group_chat_entity", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/im/ImGroupChatMemberEditActivity", RouteMeta.build(RouteType.ACTIVITY, MuaImGroupChatMemberEditActivity.class, "/im/imgroupchatmembereditactivity", "im", new HashMap<String, Integer>() {{put("key_group_chat_id", 4); put("key_group_chat_role_type", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/im/ImGroupChatNameEditActivity", RouteMeta.build(RouteType.ACTIVITY, MuaImGroupChatNameEditActivity.class, "/im/imgroupchatnameeditactivity", "im", new HashMap<String, Integer>() {{put("key_group_chat_entity", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/im/ImGroupChatSetActivity", RouteMeta.build(RouteType.ACTIVITY, MuaImGroupChatSetActivity.class, "/im/imgroupchatsetactivity", "im", new HashMap<String, Integer>() {{put("key_group_chat_id", 4); }}, -1, Integer.MIN_VALUE));
    atlas.put("/im/ImGroupChatSilenceEditActivity", RouteMeta.build(RouteType.ACTIVITY, MuaImGroupChatSilenceEditActivity.class, "/im/imgroupchatsilenceeditactivity", "im", new HashMap<String, Integer>() {{put("key_group_chat_id", 4); put("key_group_chat_role_type", 3); }}, -1, Integer.MIN_VALUE));
    // key_object is typed 8, a string, so the extra must be put as a String for injection to read
    // it.
    atlas.put("/im/MuaPhotoPreviewActivity", RouteMeta.build(RouteType.ACTIVITY, MuaPhotoPreviewActivity.class, "/im/muaphotopreviewactivity", "im", new HashMap<String, Integer>() {{put("key_object", 8); }}, -1, Integer.MIN_VALUE));
  }
}
