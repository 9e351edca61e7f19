/*
 * Resolves data-binding ids for this module. convertBrIdToString turns a variable id into its
 * name, and getLayoutId turns a layout key into an id. collectDependencies returns the mappers of
 * seven other modules. Both getDataBinder overloads check the same layout table before returning.
 */
package com.garvolio.gift;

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
   * Holds no entries, so get returns SparseIntArray's default of 0 for every layoutId, and both
   * getDataBinder overloads return null at their first check.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public String convertBrIdToString(int id) {
    // For example, id 2 yields "markSrc", while an id with no entry, such as 4, makes
    // SparseArray.get return null.
    String tmpString = InnerBrLookup.sKeys.get(id);
    if (tmpString != null) {
      return tmpString;
    }
    return null;
  }

  @Override
  public int getLayoutId(String key) {
    // 0 is the not-found value, used both for a null key and for a key that is absent from the
    // map.
    if (key == null) {
      return 0;
    }
    Integer tmpId = InnerLayoutIdLookup.sKeys.get(key);
    if (tmpId != null) {
      return tmpId;
    }
    return 0;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 7 matches the number of mappers added below.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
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
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    // A null or empty array skips the checks and falls through to null.
    if (view != null && view.length != 0) {
      if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
        return null;
      }
      if ((view[0]).getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
      return null;
    }
    if (view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);
    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "bean");
      sKeys.put(2, "markSrc");
      sKeys.put(3, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
