/*
 * Maps this module's layout resource ids and view tags to their generated data-binding classes. A
 * layout id is first translated through layoutIds into a small local constant, then getDataBinder
 * checks the root view's tag against the expected "layout/…_0" string and builds the matching
 * BindingImpl. getLayoutId does the reverse lookup from tag to resource id, convertBrIdToString
 * turns binding variable ids into names, and collectDependencies lists other modules' mappers. All
 * tables are static and filled once when their class loads.
 */
package com.garvolio.myset;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.myset.databinding.MuaActivityAccountSecurityBindingImpl;
import com.garvolio.myset.databinding.MuaActivityFeedbackBindingImpl;
import com.garvolio.myset.databinding.MuaActivityMsgSettingBindingImpl;
import com.garvolio.myset.databinding.MuaActivityPasswordSettingBindingImpl;
import com.garvolio.myset.databinding.MuaActivitySettingAppBindingImpl;
import com.garvolio.myset.databinding.MuaItemSettingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not one of this module's.
   */
  private static final int LAYOUT_ACCOUNTSECURITY = 1;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 2;

  private static final int LAYOUT_ACTIVITYMSGSETTING = 3;

  private static final int LAYOUT_ACTIVITYPASSWORDSETTING = 4;

  private static final int LAYOUT_ACTIVITYSETTINGAPP = 5;

  private static final int LAYOUT_MUAITEMSETTING = 6;

  /**
   * Keyed by R.layout resource id and valued by the local constants above; the capacity of 6
   * matches the six layouts put below.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(6);

  static {
    layoutIds.put(R.layout.mua_activity_account_security, LAYOUT_ACCOUNTSECURITY);
    layoutIds.put(R.layout.mua_activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    layoutIds.put(R.layout.mua_activity_msg_setting, LAYOUT_ACTIVITYMSGSETTING);
    layoutIds.put(R.layout.mua_activity_password_setting, LAYOUT_ACTIVITYPASSWORDSETTING);
    layoutIds.put(R.layout.mua_activity_setting_app, LAYOUT_ACTIVITYSETTINGAPP);
    layoutIds.put(R.layout.mua_item_setting, LAYOUT_MUAITEMSETTING);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, R.layout.mua_item_setting (2131558998) gives 6 and reaches the
    // LAYOUT_MUAITEMSETTING case, while an id not put above gives 0 and falls through to null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Without a tag the view cannot be matched to a layout, so a known layout id with an
      // untagged view throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACCOUNTSECURITY: {
          // The tag must equal the string exactly; if a known layout id comes with a view tagged
          // for another layout, the call throws rather than binding the wrong class.
          if ("layout/mua_activity_account_security_0".equals(tag)) {
            return new MuaActivityAccountSecurityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_activity_account_security is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/mua_activity_feedback_0".equals(tag)) {
            return new MuaActivityFeedbackBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMSGSETTING: {
          if ("layout/mua_activity_msg_setting_0".equals(tag)) {
            return new MuaActivityMsgSettingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_activity_msg_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPASSWORDSETTING: {
          if ("layout/mua_activity_password_setting_0".equals(tag)) {
            return new MuaActivityPasswordSettingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_activity_password_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGAPP: {
          if ("layout/mua_activity_setting_app_0".equals(tag)) {
            return new MuaActivitySettingAppBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_activity_setting_app is invalid. Received: " + tag);
        }
        case  LAYOUT_MUAITEMSETTING: {
          if ("layout/mua_item_setting_0".equals(tag)) {
            return new MuaItemSettingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_setting is invalid. Received: " + tag);
        }
      }
    }
    // Layout ids missing from layoutIds return null instead of throwing.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read from
    // an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no cases, so once the tag check passes every call ends in null; a known
      // layout id whose first view lacks a tag still throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the same "not found" marker that layoutIds uses.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for ids outside 0 to 4; for example, 4 returns "viewModel",
    // matching BindingIds.VIEW_MODEL.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 10 equals the number of mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garvolio.basis.DataBinderMapperImpl());
    result.add(new com.garvolio.embeddingpoints.DataBinderMapperImpl());
    result.add(new com.garvolio.framework.DataBinderMapperImpl());
    result.add(new com.garvolio.im.DataBinderMapperImpl());
    result.add(new com.garvolio.mediatools.DataBinderMapperImpl());
    result.add(new com.garvolio.provider.DataBinderMapperImpl());
    result.add(new com.garvolio.sharestate.DataBinderMapperImpl());
    result.add(new com.garvolio.userinfo.DataBinderMapperImpl());
    result.add(new com.garvolio.views.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so the table is built only when the class is first used, which happens
   * on the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      // Keys mirror the BindingIds constants ALL through VIEW_MODEL, so names and ids must be
      // changed together.
      sKeys.put(0, "_all");
      sKeys.put(1, "bean");
      sKeys.put(2, "callback");
      sKeys.put(3, "markSrc");
      sKeys.put(4, "viewModel");
    }
  }

  /**
   * Holds the inverse of layoutIds, keyed by view tag instead of resource id, with one entry for
   * each of the six layouts.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      // Each tag here must equal the string tested for the same layout in getDataBinder; otherwise
      // getLayoutId and getDataBinder disagree about that layout.
      sKeys.put("layout/mua_activity_account_security_0", R.layout.mua_activity_account_security);
      sKeys.put("layout/mua_activity_feedback_0", R.layout.mua_activity_feedback);
      sKeys.put("layout/mua_activity_msg_setting_0", R.layout.mua_activity_msg_setting);
      sKeys.put("layout/mua_activity_password_setting_0", R.layout.mua_activity_password_setting);
      sKeys.put("layout/mua_activity_setting_app_0", R.layout.mua_activity_setting_app);
      sKeys.put("layout/mua_item_setting_0", R.layout.mua_item_setting);
    }
  }
}
