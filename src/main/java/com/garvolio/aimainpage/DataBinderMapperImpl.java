/*
 * Routes data-binding requests for this module's two item layouts, mua_item_search_mic_user and
 * mua_item_search_result, to their binding classes, and lists the mappers of other packages
 * through collectDependencies. First, LAYOUT_IDS turns a layout resource id into a small local id.
 * Then the root view's tag is checked against the expected tag string before the binding is built.
 * Two nested tables, loaded on first use, turn tags back into layout ids and variable ids into
 * their names.
 */
package com.garvolio.aimainpage;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.aimainpage.databinding.MuaItemSearchMicUserBindingImpl;
import com.garvolio.aimainpage.databinding.MuaItemSearchResultBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout is not from this module.
   */
  private static final int LAYOUT_ID_MIC_USER = 1;

  private static final int LAYOUT_ID_SEARCH_RESULT = 2;

  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(2);

  static {
    LAYOUT_IDS.put(R.layout.mua_item_search_mic_user, LAYOUT_ID_MIC_USER);
    LAYOUT_IDS.put(R.layout.mua_item_search_result, LAYOUT_ID_SEARCH_RESULT);
  }

  @Override
  public String convertBrIdToString(int id) {
    // Returns null for an id BrKeys does not hold, such as 5.
    return BrKeys.BR_NAMES.get(id);
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Maps a tag back to its layout; for example layout/mua_item_search_result_0 yields
    // R.layout.mua_item_search_result, and any other tag yields 0.
    Integer tmpVal = LayoutIds.LAYOUT_IDS_BY_TAG.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 10 matches the ten mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garvolio.aimain.DataBinderMapperImpl());
    result.add(new com.garvolio.basis.DataBinderMapperImpl());
    result.add(new com.garvolio.embeddingpoints.DataBinderMapperImpl());
    result.add(new com.garvolio.framework.DataBinderMapperImpl());
    result.add(new com.garvolio.myset.DataBinderMapperImpl());
    result.add(new com.garvolio.provider.DataBinderMapperImpl());
    result.add(new com.garvolio.room.DataBinderMapperImpl());
    result.add(new com.garvolio.sharestate.DataBinderMapperImpl());
    result.add(new com.garvolio.views.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Check for a valid array of views.
    if (views == null || views.length == 0) {
      return null;
    }
    // A known layout requires its root view to carry a tag.
    if (LAYOUT_IDS.get(layoutId) > 0 ) {
      // Only the first root, views[0], is checked.
      boolean isRootTagNull = views[0].getTag() == null;
      if (isRootTagNull) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Even a known layout whose root has a tag gets no binding from this multi-root form.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // 0 means the layout is not one of this module's two, and the method returns null.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ID_MIC_USER: {
          // The tag must match exactly, so any other string, even one that differs only in its
          // suffix, is rejected with IllegalArgumentException.
          if ("layout/mua_item_search_mic_user_0".equals(tag)) {
            return new MuaItemSearchMicUserBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_search_mic_user is invalid. Received: " + tag);
        }
        case  LAYOUT_ID_SEARCH_RESULT: {
          if ("layout/mua_item_search_result_0".equals(tag)) {
            return new MuaItemSearchResultBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_search_result is invalid. Received: " + tag);
        }
      }
    }
    // An unknown layout id falls through to null instead of throwing.
    return null;
  }

  private static class BrKeys {
    /**
     * Names line up with the BR constants; for example BR.BEAN = 1 maps to bean, and 0 is the _all
     * entry.
     */
    static final SparseArray<String> BR_NAMES = new SparseArray<String>(5);

    static {
      BR_NAMES.put(0, "_all");
      BR_NAMES.put(1, "bean");
      BR_NAMES.put(2, "callback");
      BR_NAMES.put(3, "markSrc");
      BR_NAMES.put(4, "viewModel");
    }
  }

  private static class LayoutIds {
    /**
     * Keyed by the same tag strings that getDataBinder compares against, so the two must change
     * together.
     */
    static final HashMap<String, Integer> LAYOUT_IDS_BY_TAG = new HashMap<String, Integer>(2);

    static {
      LAYOUT_IDS_BY_TAG.put("layout/mua_item_search_mic_user_0", com.garvolio.aimainpage.R.layout.mua_item_search_mic_user);
      LAYOUT_IDS_BY_TAG.put("layout/mua_item_search_result_0", com.garvolio.aimainpage.R.layout.mua_item_search_result);
    }
  }
}
