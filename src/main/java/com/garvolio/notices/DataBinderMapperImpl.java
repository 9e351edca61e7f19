/*
 * Resolves layout resources and root-view tags to binding objects for three item layouts, and
 * lists other modules' mappers as dependencies. A layout resource id is first translated through
 * INTERNAL_LAYOUT_ID_LOOKUP into a small local code. The root view's tag must then equal the
 * expected "layout/<name>_0" string before a binding is built. LayoutTagMap maps the other way,
 * from tag string to resource id, and BrNameMap turns variable ids back into names.
 */
package com.garvolio.notices;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.notices.databinding.MuaItemNewRecommendNotifyBindingImpl;
import com.garvolio.notices.databinding.MuaItemSystemNotifyTypeBindingImpl;
import com.garvolio.notices.databinding.MuaItemTopUpSmallHelperNotifyBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout id is not one of these three.
   */
  private static final int LAYOUT_MUAITEMNEWRECOMMENDNOTIFY = 1;

  private static final int LAYOUT_MUAITEMSYSTEMNOTIFYTYPE = 2;

  private static final int LAYOUT_MUAITEMTOPUPSMALLHELPERNOTIFY = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mua_item_new_recommend_notify, LAYOUT_MUAITEMNEWRECOMMENDNOTIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mua_item_system_notify_type, LAYOUT_MUAITEMSYSTEMNOTIFYTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mua_item_top_up_small_helper_notify, LAYOUT_MUAITEMTOPUPSMALLHELPERNOTIFY);
  }

  @Override
  public String convertBrIdToString(int id) {
    // Returns null for an id outside 0 to 4, since SparseArray.get yields null for a missing key.
    return BrNameMap.idToName.get(id);
  }

  @Override
  public int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    final Integer tmpCode = LayoutTagMap.tagToLayoutId.get(tag);
    // An unknown tag gives null from the map and becomes 0, the same result as a null tag.
    return tmpCode == null ? 0 : tmpCode;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds one mapper per module named below, and each call creates fresh instances.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garvolio.aichat.DataBinderMapperImpl());
    result.add(new com.garvolio.basis.DataBinderMapperImpl());
    result.add(new com.garvolio.embeddingpoints.DataBinderMapperImpl());
    result.add(new com.garvolio.framework.DataBinderMapperImpl());
    result.add(new com.garvolio.im.DataBinderMapperImpl());
    result.add(new com.garvolio.mediatools.DataBinderMapperImpl());
    result.add(new com.garvolio.provider.DataBinderMapperImpl());
    result.add(new com.garvolio.sharestate.DataBinderMapperImpl());
    result.add(new com.garvolio.views.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View[] views, int layoutId) {
    // Only checks that the first view carries a tag when the layout is known; no binding is built,
    // so every call that does not throw returns null.
    if(views == null || views.length == 0) {
       return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.mua_item_system_notify_type maps to 2, so a view tagged
    // "layout/mua_item_system_notify_type_0" gets a MuaItemSystemNotifyTypeBindingImpl, and any
    // other tag throws IllegalArgumentException. An unknown layout id gives 0 and falls through to
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag is an error, not a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MUAITEMNEWRECOMMENDNOTIFY: {
          if("layout/mua_item_new_recommend_notify_0".equals(tag)) {
            return new MuaItemNewRecommendNotifyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_new_recommend_notify is invalid. Received: " + tag);
        }
        case  LAYOUT_MUAITEMSYSTEMNOTIFYTYPE: {
          if("layout/mua_item_system_notify_type_0".equals(tag)) {
            return new MuaItemSystemNotifyTypeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_system_notify_type is invalid. Received: " + tag);
        }
        case  LAYOUT_MUAITEMTOPUPSMALLHELPERNOTIFY: {
          if("layout/mua_item_top_up_small_helper_notify_0".equals(tag)) {
            return new MuaItemTopUpSmallHelperNotifyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_top_up_small_helper_notify is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  private static class BrNameMap {
    /**
     * Indexes must match the constants in BR; the capacity of 5 covers ids 0 to 4.
     */
    static final SparseArray<String> idToName = new SparseArray<String>(5);
    static {
      idToName.put(0, "_all");
      idToName.put(1, "bean");
      idToName.put(2, "callback");
      idToName.put(3, "markSrc");
      idToName.put(4, "viewModel");
    }
  }

  private static class LayoutTagMap {
    /**
     * Keys must equal the tag strings tested in getDataBinder, or getLayoutId and binding creation
     * disagree.
     */
    static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(3);
    static {
      tagToLayoutId.put("layout/mua_item_new_recommend_notify_0", R.layout.mua_item_new_recommend_notify);
      tagToLayoutId.put("layout/mua_item_system_notify_type_0", R.layout.mua_item_system_notify_type);
      tagToLayoutId.put("layout/mua_item_top_up_small_helper_notify_0", R.layout.mua_item_top_up_small_helper_notify);
    }
  }
}
