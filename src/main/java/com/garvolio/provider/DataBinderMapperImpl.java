/*
 * Maps data binding ids for this module. It turns variable ids into names and layout names into
 * layout ids, lists the four other mappers to consult, and answers binder requests. Both layout
 * tables it reads are empty, so every layout request here ends in 0 or null.
 */
package com.garvolio.provider;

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
   * Empty, so get returns 0 for any layout id, and the tag checks in both getDataBinder methods
   * never throw.
   */
  private static final SparseIntArray viewTagSizes = new SparseIntArray(0);

  private static class IdNameMap {

    /**
     * Index 0 is the catch-all id. Ids other than 0 and 1 give null from convertBrIdToString.
     */
    static final SparseArray<String> names = new SparseArray<String>(2);
    static {
      names.put(0, "_all");
      names.put(1, "viewModel");
    }
  }

  private static class StringIdMap {

    static final HashMap<String, Integer> ids = new HashMap<String, Integer>(0);
  }


  @Override
  public String convertBrIdToString(int localizedId) {
    return IdNameMap.names.get(localizedId);
  }

  @Override
  public int getLayoutId(String key) {
    if (key == null) {
      return 0;
    }
    Integer localized = StringIdMap.ids.get(key);
    // An unknown key gives 0. Since ids is empty, any non-null key also gives 0.
    return localized == null ? 0 : localized;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A fresh list on each call, so a caller may change it without affecting later results.
    final ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garvolio.basis.DataBinderMapperImpl());
    result.add(new com.garvolio.embeddingpoints.DataBinderMapperImpl());
    result.add(new com.garvolio.framework.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapperComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Example: layoutId 7 gives viewTagSizes.get(7) = 0, so the tag is never read and the method
    // returns null.
    if(viewTagSizes.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapperComponent, View view,
      int layoutId) {
    if(viewTagSizes.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }
}
