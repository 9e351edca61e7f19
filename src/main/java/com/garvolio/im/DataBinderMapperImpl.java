/*
 * Maps this module's fifteen binding layouts from Android layout ids and view tags to their
 * binding classes, and maps binding variable ids to names. getDataBinder first turns a layout id
 * into a local constant through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag
 * against that layout's expected string and only then builds the matching binding. Tag strings and
 * variable names live in two nested holder tables that are filled on first use. The mappers of the
 * other modules are listed by collectDependencies.
 */
package com.garvolio.im;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants run from 1 to 15 with no gaps. 0 stays free because SparseIntArray.get
   * returns 0 for an unknown key, and the code reads 0 as "not one of this module's layouts".
   */
  private static final int LAYOUT_MUAACTIVITYCHATROOM = 1;

  private static final int LAYOUT_MUAACTIVITYCHATROOMMORE = 2;

  private static final int LAYOUT_MUAACTIVITYCUSTOMEMOJIMANAGER = 3;

  private static final int LAYOUT_MUAACTIVITYGROUPCHATADDADMIN = 4;

  private static final int LAYOUT_MUAACTIVITYGROUPCHATADMINEDIT = 5;

  private static final int LAYOUT_MUAACTIVITYGROUPCHATDESCEDIT = 6;

  private static final int LAYOUT_MUAACTIVITYGROUPCHATMEMBEREDIT = 7;

  private static final int LAYOUT_MUAACTIVITYGROUPCHATNAMEEDIT = 8;

  private static final int LAYOUT_MUAACTIVITYGROUPCHATSET = 9;

  private static final int LAYOUT_MUAACTIVITYSAYHIUSER = 10;

  private static final int LAYOUT_MUAITEMANCHORSCRIPT = 11;

  private static final int LAYOUT_MUAITEMANCHORTOOL = 12;

  private static final int LAYOUT_MUAITEMGROUPCHATJOINED = 13;

  private static final int LAYOUT_MUAITEMGROUPCHATUNJOIN = 14;

  private static final int LAYOUT_MUAITEMSAYHI = 15;

  /**
   * Keyed by R.layout id and valued by the local constants above; the capacity of 15 matches the
   * fifteen puts below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // A layout added here also needs a case in the single-view getDataBinder switch and a tag
    // entry in LayoutTagHolder. Without the case the binder returns null for it, and without the
    // tag entry getLayoutId returns 0 for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mua_activity_chat_room, LAYOUT_MUAACTIVITYCHATROOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mua_activity_chat_room_more, LAYOUT_MUAACTIVITYCHATROOMMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mua_activity_custom_emoji_manager, LAYOUT_MUAACTIVITYCUSTOMEMOJIMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mua_activity_group_chat_add_admin, LAYOUT_MUAACTIVITYGROUPCHATADDADMIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mua_activity_group_chat_admin_edit, LAYOUT_MUAACTIVITYGROUPCHATADMINEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mua_activity_group_chat_desc_edit, LAYOUT_MUAACTIVITYGROUPCHATDESCEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mua_activity_group_chat_member_edit, LAYOUT_MUAACTIVITYGROUPCHATMEMBEREDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mua_activity_group_chat_name_edit, LAYOUT_MUAACTIVITYGROUPCHATNAMEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mua_activity_group_chat_set, LAYOUT_MUAACTIVITYGROUPCHATSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mua_activity_say_hi_user, LAYOUT_MUAACTIVITYSAYHIUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mua_item_anchor_script, LAYOUT_MUAITEMANCHORSCRIPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mua_item_anchor_tool, LAYOUT_MUAITEMANCHORTOOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mua_item_group_chat_joined, LAYOUT_MUAITEMGROUPCHATJOINED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mua_item_group_chat_unjoin, LAYOUT_MUAITEMGROUPCHATUNJOIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mua_item_sayhi, LAYOUT_MUAITEMSAYHI);
  }

  /**
   * Returns the variable name for a binding id, for example 4 gives "viewModel"; SparseArray.get
   * yields null for any id outside 0 to 4.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return VariableNameHolder.idToVariableName.get(localId);
  }

  @Override
  public int getLayoutId(String tag) {
    // A view without a tag maps to 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // The null check guards the unboxing: an unknown tag such as "layout/other_0" finds nothing
    // and comes back as 0 instead of throwing.
    Integer tmpVal = LayoutTagHolder.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 8 matches the eight mappers added below, and the list keeps the order in
    // which they are added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garvolio.basis.DataBinderMapperImpl());
    result.add(new com.garvolio.embeddingpoints.DataBinderMapperImpl());
    result.add(new com.garvolio.framework.DataBinderMapperImpl());
    result.add(new com.garvolio.mediatools.DataBinderMapperImpl());
    result.add(new com.garvolio.provider.DataBinderMapperImpl());
    result.add(new com.garvolio.sharestate.DataBinderMapperImpl());
    result.add(new com.garvolio.views.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    // This form checks only for a null or empty array and for a missing tag. For every layout id,
    // including the fifteen known ones, it ends by returning null.
    if(null == view || view.length == 0)return null;
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0){
      // Only the first view's tag is checked, and only when the layout belongs to this module.
      if(null == view[0].getTag()){
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A layout id not registered above yields 0 from SparseIntArray and goes straight to the null
    // return, so other modules' layouts pass without a tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag must exist before the switch runs; a known layout inflated without one fails here
      // with a RuntimeException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag "layout/<name>_0", and any other non-null tag throws
      // IllegalArgumentException naming the layout and the tag received. The cases cover all
      // fifteen constants, so no known layout gets past the switch.
      switch(localizedLayoutId) {
        case  LAYOUT_MUAACTIVITYCHATROOM: {
          // Example: R.layout.mua_activity_chat_room looks up to 1. A root tagged
          // "layout/mua_activity_chat_room_0" then builds MuaActivityChatRoomBindingImpl, while
          // the same layout tagged "layout/mua_activity_chat_room_1" throws instead.
          if ("layout/mua_activity_chat_room_0".equals(tag)) {
            return new com.garvolio.im.databinding.MuaActivityChatRoomBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_activity_chat_room is invalid. Received: " + tag);
        }
        case  LAYOUT_MUAACTIVITYCHATROOMMORE: {
          if ("layout/mua_activity_chat_room_more_0".equals(tag)) {
            return new com.garvolio.im.databinding.MuaActivityChatRoomMoreBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_activity_chat_room_more is invalid. Received: " + tag);
        }
        case  LAYOUT_MUAACTIVITYCUSTOMEMOJIMANAGER: {
          if ("layout/mua_activity_custom_emoji_manager_0".equals(tag)) {
            return new com.garvolio.im.databinding.MuaActivityCustomEmojiManagerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_activity_custom_emoji_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_MUAACTIVITYGROUPCHATADDADMIN: {
          if ("layout/mua_activity_group_chat_add_admin_0".equals(tag)) {
            return new com.garvolio.im.databinding.MuaActivityGroupChatAddAdminBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_activity_group_chat_add_admin is invalid. Received: " + tag);
        }
        case  LAYOUT_MUAACTIVITYGROUPCHATADMINEDIT: {
          if ("layout/mua_activity_group_chat_admin_edit_0".equals(tag)) {
            return new com.garvolio.im.databinding.MuaActivityGroupChatAdminEditBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_activity_group_chat_admin_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_MUAACTIVITYGROUPCHATDESCEDIT: {
          if ("layout/mua_activity_group_chat_desc_edit_0".equals(tag)) {
            return new com.garvolio.im.databinding.MuaActivityGroupChatDescEditBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_activity_group_chat_desc_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_MUAACTIVITYGROUPCHATMEMBEREDIT: {
          if ("layout/mua_activity_group_chat_member_edit_0".equals(tag)) {
            return new com.garvolio.im.databinding.MuaActivityGroupChatMemberEditBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_activity_group_chat_member_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_MUAACTIVITYGROUPCHATNAMEEDIT: {
          if ("layout/mua_activity_group_chat_name_edit_0".equals(tag)) {
            return new com.garvolio.im.databinding.MuaActivityGroupChatNameEditBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_activity_group_chat_name_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_MUAACTIVITYGROUPCHATSET: {
          if ("layout/mua_activity_group_chat_set_0".equals(tag)) {
            return new com.garvolio.im.databinding.MuaActivityGroupChatSetBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_activity_group_chat_set is invalid. Received: " + tag);
        }
        case  LAYOUT_MUAACTIVITYSAYHIUSER: {
          if ("layout/mua_activity_say_hi_user_0".equals(tag)) {
            return new com.garvolio.im.databinding.MuaActivitySayHiUserBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_activity_say_hi_user is invalid. Received: " + tag);
        }
        case  LAYOUT_MUAITEMANCHORSCRIPT: {
          if ("layout/mua_item_anchor_script_0".equals(tag)) {
            return new com.garvolio.im.databinding.MuaItemAnchorScriptBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_anchor_script is invalid. Received: " + tag);
        }
        case  LAYOUT_MUAITEMANCHORTOOL: {
          if ("layout/mua_item_anchor_tool_0".equals(tag)) {
            return new com.garvolio.im.databinding.MuaItemAnchorToolBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_anchor_tool is invalid. Received: " + tag);
        }
        case  LAYOUT_MUAITEMGROUPCHATJOINED: {
          if ("layout/mua_item_group_chat_joined_0".equals(tag)) {
            return new com.garvolio.im.databinding.MuaItemGroupChatJoinedBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_group_chat_joined is invalid. Received: " + tag);
        }
        case  LAYOUT_MUAITEMGROUPCHATUNJOIN: {
          if ("layout/mua_item_group_chat_unjoin_0".equals(tag)) {
            return new com.garvolio.im.databinding.MuaItemGroupChatUnjoinBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_group_chat_unjoin is invalid. Received: " + tag);
        }
        // This is the last local constant, 15; a new layout would take 16 and need its own case
        // here.
        case  LAYOUT_MUAITEMSAYHI: {
          if ("layout/mua_item_sayhi_0".equals(tag)) {
            return new com.garvolio.im.databinding.MuaItemSayhiBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_sayhi is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not one of the fifteen keys in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * The nested holder means the tag map is built only when getLayoutId first touches it, through
   * Java's lazy class initialization.
   */
  private static class LayoutTagHolder {
    /**
     * The keys are the exact tag strings the switch compares against, and the values are R.layout
     * ids, so a tag can be turned back into its layout id.
     */
    static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(15);

    static {
      tagToLayoutId.put("layout/mua_activity_chat_room_0", R.layout.mua_activity_chat_room);
      tagToLayoutId.put("layout/mua_activity_chat_room_more_0", R.layout.mua_activity_chat_room_more);
      tagToLayoutId.put("layout/mua_activity_custom_emoji_manager_0", R.layout.mua_activity_custom_emoji_manager);
      tagToLayoutId.put("layout/mua_activity_group_chat_add_admin_0", R.layout.mua_activity_group_chat_add_admin);
      tagToLayoutId.put("layout/mua_activity_group_chat_admin_edit_0", R.layout.mua_activity_group_chat_admin_edit);
      tagToLayoutId.put("layout/mua_activity_group_chat_desc_edit_0", R.layout.mua_activity_group_chat_desc_edit);
      tagToLayoutId.put("layout/mua_activity_group_chat_member_edit_0", R.layout.mua_activity_group_chat_member_edit);
      tagToLayoutId.put("layout/mua_activity_group_chat_name_edit_0", R.layout.mua_activity_group_chat_name_edit);
      tagToLayoutId.put("layout/mua_activity_group_chat_set_0", R.layout.mua_activity_group_chat_set);
      tagToLayoutId.put("layout/mua_activity_say_hi_user_0", R.layout.mua_activity_say_hi_user);
      tagToLayoutId.put("layout/mua_item_anchor_script_0", R.layout.mua_item_anchor_script);
      tagToLayoutId.put("layout/mua_item_anchor_tool_0", R.layout.mua_item_anchor_tool);
      tagToLayoutId.put("layout/mua_item_group_chat_joined_0", R.layout.mua_item_group_chat_joined);
      tagToLayoutId.put("layout/mua_item_group_chat_unjoin_0", R.layout.mua_item_group_chat_unjoin);
      tagToLayoutId.put("layout/mua_item_sayhi_0", R.layout.mua_item_sayhi);
    }
  }

  /**
   * Built on the first call to convertBrIdToString; keys 0 to 4 mirror the constants in
   * BindingVariables, so the two must change together.
   */
  private static class VariableNameHolder {
    static final SparseArray<String> idToVariableName = new SparseArray<String>(5);

    static {
      idToVariableName.put(0, "_all");
      idToVariableName.put(1, "bean");
      idToVariableName.put(2, "callback");
      idToVariableName.put(3, "markSrc");
      idToVariableName.put(4, "viewModel");
    }
  }
}
