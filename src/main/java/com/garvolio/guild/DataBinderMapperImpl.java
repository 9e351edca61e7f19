/*
 * Routes Android data binding requests for this module's seven item layouts. A static table turns
 * each layout resource id into a local code from 1 to 7. The single-view getDataBinder switches on
 * that code, checks the root view's tag against the expected "layout/<name>_0" string, and builds
 * the matching binding class. Two nested tables serve the reverse lookups (variable id to name,
 * tag to resource id), and collectDependencies supplies the mappers of the other modules.
 */
package com.garvolio.guild;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.guild.databinding.MuaItemGuildHallRankBindingImpl;
import com.garvolio.guild.databinding.MuaItemGuildMemberBindingImpl;
import com.garvolio.guild.databinding.MuaItemGuildRoomBindingImpl;
import com.garvolio.guild.databinding.MuaItemNormalMemberBindingImpl;
import com.garvolio.guild.databinding.MuaItemPresidentMemberBindingImpl;
import com.garvolio.guild.databinding.MuaItemSignDateBindingImpl;
import com.garvolio.guild.databinding.MuaItemSignRoomListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean "layout not handled here".
   */
  private static final int LAYOUT_GUILDHALLRANK = 1;

  private static final int LAYOUT_GUILDMEMBER = 2;

  private static final int LAYOUT_GUILDROOM = 3;

  private static final int LAYOUT_NORMALMEMBER = 4;

  private static final int LAYOUT_PRESIDENTMEMBER = 5;

  private static final int LAYOUT_SIGNDATE = 6;

  private static final int LAYOUT_SIGNROOMLIST = 7;

  /**
   * Maps layout resource ids to the local codes above; it holds exactly the seven layouts listed
   * in the static block.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(7);

  static {
    layoutCodes.put(R.layout.mua_item_guild_hall_rank, LAYOUT_GUILDHALLRANK);
    layoutCodes.put(R.layout.mua_item_guild_member, LAYOUT_GUILDMEMBER);
    layoutCodes.put(R.layout.mua_item_guild_room, LAYOUT_GUILDROOM);
    layoutCodes.put(R.layout.mua_item_normal_member, LAYOUT_NORMALMEMBER);
    layoutCodes.put(R.layout.mua_item_president_member, LAYOUT_PRESIDENTMEMBER);
    layoutCodes.put(R.layout.mua_item_sign_date, LAYOUT_SIGNDATE);
    layoutCodes.put(R.layout.mua_item_sign_room_list, LAYOUT_SIGNROOMLIST);
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for ids it does not hold, so any id other than 0 to 3 comes back
    // as null.
    String localizedName = VariableNameMap.namesById.get(localId);
    return localizedName;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag short-circuits to 0 rather than reaching the HashMap lookup.
    if (tag == null) {
      return 0;
    }
    // An unknown tag also yields 0, the same result as a null tag.
    Integer tmpVal = LayoutTagMap.idsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 7 matches the seven mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    // Returns the mappers of the modules this one depends on, so the data binding framework can
    // resolve their layouts and variable ids as well.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garvolio.basis.DataBinderMapperImpl());
    result.add(new com.garvolio.embeddingpoints.DataBinderMapperImpl());
    result.add(new com.garvolio.framework.DataBinderMapperImpl());
    result.add(new com.garvolio.provider.DataBinderMapperImpl());
    result.add(new com.garvolio.sharestate.DataBinderMapperImpl());
    result.add(new com.garvolio.views.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Checks only that the first view carries a tag, and only when the layout is one of the seven
    // known here.
    if (views != null && views.length != 0 && layoutCodes.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached on every path that does not throw, so this overload returns null in all cases.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, R.layout.mua_item_sign_date maps to 6 (LAYOUT_SIGNDATE), while an id from
    // another module gets 0 and falls through to the null return.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read before the switch so that a missing tag fails with one message for all
      // seven layouts.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_GUILDHALLRANK: {
          // The tag must match the string exactly; a view from this layout tagged
          // "layout/mua_item_guild_hall_rank_1" would throw below instead of binding.
          if("layout/mua_item_guild_hall_rank_0".equals(tag)) {
            return new MuaItemGuildHallRankBindingImpl(bindingComponent, view);
          }
          // Throwing here, rather than returning null, stops the framework from treating a known
          // layout with a wrong tag as "not mine".
          throw new IllegalArgumentException("The tag for mua_item_guild_hall_rank is invalid. Received: " + tag);
        }
        case  LAYOUT_GUILDMEMBER: {
          if("layout/mua_item_guild_member_0".equals(tag)) {
            return new MuaItemGuildMemberBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_guild_member is invalid. Received: " + tag);
        }
        case  LAYOUT_GUILDROOM: {
          if("layout/mua_item_guild_room_0".equals(tag)) {
            return new MuaItemGuildRoomBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_guild_room is invalid. Received: " + tag);
        }
        case  LAYOUT_NORMALMEMBER: {
          if("layout/mua_item_normal_member_0".equals(tag)) {
            return new MuaItemNormalMemberBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_normal_member is invalid. Received: " + tag);
        }
        case  LAYOUT_PRESIDENTMEMBER: {
          if("layout/mua_item_president_member_0".equals(tag)) {
            return new MuaItemPresidentMemberBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_president_member is invalid. Received: " + tag);
        }
        case  LAYOUT_SIGNDATE: {
          if("layout/mua_item_sign_date_0".equals(tag)) {
            return new MuaItemSignDateBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_sign_date is invalid. Received: " + tag);
        }
        case  LAYOUT_SIGNROOMLIST: {
          if("layout/mua_item_sign_room_list_0".equals(tag)) {
            return new MuaItemSignRoomListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_sign_room_list is invalid. Received: " + tag);
        }
      }
    }
    // Null means the layout id is not one of this module's seven, so the caller can try another
    // mapper.
    return null;
  }

  private static class VariableNameMap {

    /**
     * Holds names for ids 0 to 3 only, matching the BindingVariables ids of the same values.
     */
    static final SparseArray<String> namesById = new SparseArray<>(4);

    static {
      namesById.put(0, "_all");
      namesById.put(1, "bean");
      namesById.put(2, "markSrc");
      namesById.put(3, "viewModel");
    }
  }

  private static class LayoutTagMap {

    /**
     * Keys are the same tag strings that getDataBinder compares against, so the two lookups stay
     * consistent.
     */
    static final HashMap<String, Integer> idsByTag = new HashMap<>(7);

    static {
      idsByTag.put("layout/mua_item_guild_hall_rank_0", R.layout.mua_item_guild_hall_rank);
      idsByTag.put("layout/mua_item_guild_member_0", R.layout.mua_item_guild_member);
      idsByTag.put("layout/mua_item_guild_room_0", R.layout.mua_item_guild_room);
      idsByTag.put("layout/mua_item_normal_member_0", R.layout.mua_item_normal_member);
      idsByTag.put("layout/mua_item_president_member_0", R.layout.mua_item_president_member);
      idsByTag.put("layout/mua_item_sign_date_0", R.layout.mua_item_sign_date);
      idsByTag.put("layout/mua_item_sign_room_list_0", R.layout.mua_item_sign_room_list);
    }
  }
}
