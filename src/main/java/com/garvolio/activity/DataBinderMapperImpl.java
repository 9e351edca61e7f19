/*
 * Provides this module's data-binding lookups: variable ids to names, layout tags to ids, and the
 * dependency mappers to consult. Binder lookups return null, throwing only if a registered
 * layout's first view lacks a tag.
 */
package com.garvolio.activity;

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
   * Absent keys read as 0, which the binder methods treat as an unregistered layout.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(0);

  @Override
  public String convertBrIdToString(int id) {
    // Ids follow BindingNameMap, e.g. 4 gives "viewModel"; an id never put, such as 5, gives null.
    return BindingNameMap.NAMES.get(id);
  }

  @Override
  public int getLayoutId(String source) {
    if(source == null)return 0;
    Integer id = LayoutIdMap.LAYOUTS.get(source);
    // Unknown tags map to 0, and the Integer is unboxed only when present.
    return id == null?0: id;
  }

  private static class LayoutIdMap {
    static final HashMap<String, Integer> LAYOUTS = new HashMap<>(0);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
      // Built fresh on each call: eight mappers, androidx base adapters first.
      List<DataBinderMapper> result = new ArrayList<>(8);
      result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      result.add(new com.garvolio.basis.DataBinderMapperImpl());
      result.add(new com.garvolio.embeddingpoints.DataBinderMapperImpl());
      result.add(new com.garvolio.framework.DataBinderMapperImpl());
      result.add(new com.garvolio.im.DataBinderMapperImpl());
      result.add(new com.garvolio.provider.DataBinderMapperImpl());
      result.add(new com.garvolio.sharestate.DataBinderMapperImpl());
      result.add(new com.garvolio.views.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent portal, View[] sources, int layoutId) {
    // Returns before sources[0] is read, so an empty array cannot cause an index error.
    if(sources == null || sources.length == 0)return null;
    int id = layoutIds.get(layoutId);
    if(id > 0) {if(sources[0].getTag() == null) {throw new RuntimeException("view must have a tag");}}
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent portal, View source, int layoutId) {
    int id = layoutIds.get(layoutId);
    // Same tag check as the array form on a single view; source must be non-null whenever the
    // layout id is registered.
    if(id > 0) {if(source.getTag() == null) {throw new RuntimeException("view must have a tag");}}
    return null;
  }

  private static class BindingNameMap {
    static final SparseArray<String> NAMES = new SparseArray<>(5);

    static {
      NAMES.put(0, "_all");
      NAMES.put(1, "bean");
      NAMES.put(2, "callback");
      NAMES.put(3, "markSrc");
      NAMES.put(4, "viewModel");
    }
  }
}
