/*
 * Connects this module's single data-binding layout, mua_activity_user_info, to its binding class.
 * getDataBinder turns a layout resource id into the local constant through LAYOUT_IDS, checks the
 * root view's tag and builds MuaActivityUserInfoBindingImpl. getLayoutId does the reverse lookup
 * from a tag string to a layout id. collectDependencies lists the mappers of the other modules
 * alongside this one.
 */
package com.garvolio.infopage;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.infopage.databinding.MuaActivityUserInfoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Must stay above 0, because SparseIntArray.get returns 0 for a missing key, and the "> 0"
   * checks treat 0 as "not this module's layout".
   */
  private static final int USER_INFO_LAYOUT = 1;

  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(1);

  static {
    LAYOUT_IDS.put(R.layout.mua_activity_user_info, USER_INFO_LAYOUT);
  }

  @Override
  public String convertBrIdToString(int id) {
    // Gives null for any id outside 0 to 4, because SparseArray.get returns null for a missing
    // key.
    return VariableNames.names.get(id);
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag gives 0, which means no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 10 equals the number of mappers added below.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garvolio.basis.DataBinderMapperImpl());
    result.add(new com.garvolio.embeddingpoints.DataBinderMapperImpl());
    result.add(new com.garvolio.framework.DataBinderMapperImpl());
    result.add(new com.garvolio.im.DataBinderMapperImpl());
    result.add(new com.garvolio.myset.DataBinderMapperImpl());
    result.add(new com.garvolio.provider.DataBinderMapperImpl());
    result.add(new com.garvolio.sharestate.DataBinderMapperImpl());
    result.add(new com.garvolio.userinfo.DataBinderMapperImpl());
    result.add(new com.garvolio.views.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returns null in every case. For a known layout id it still throws if the first view has no
    // tag.
    if(views == null || views.length == 0) {
      return null;
    }
    if(LAYOUT_IDS.get(layoutId) > 0) {
        if(views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
    } else {
      return null;
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id not in LAYOUT_IDS maps to 0 and falls through to the null at the end.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  USER_INFO_LAYOUT: {
          // The tag must equal this exact string. A view with any other non-null tag throws
          // IllegalArgumentException instead of getting null.
          if ("layout/mua_activity_user_info_0".equals(tag)) {
            return new MuaActivityUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mua_activity_user_info is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  private static class LayoutIdMap {
    /**
     * Reverse of LAYOUT_IDS, keyed by root-view tag and read by getLayoutId.
     */
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(1);

    static {
      layoutIds.put("layout/mua_activity_user_info_0", R.layout.mua_activity_user_info);
    }
  }

  private static class VariableNames {
    /**
     * The index is the binding variable id, matching the constants in BindingIds.
     */
    static final SparseArray<String> names = new SparseArray<String>(5);

    static {
      names.put(0, "_all");
      names.put(1, "bean");
      names.put(2, "callback");
      names.put(3, "markSrc");
      names.put(4, "viewModel");
    }
  }
}
