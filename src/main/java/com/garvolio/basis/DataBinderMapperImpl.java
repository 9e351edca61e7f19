/*
 * Maps data-binding layout ids and tags to binding classes for the single mua_base layout.
 * getDataBinder checks the root view's tag and builds MuaBaseBindingImpl. getLayoutId runs the
 * reverse lookup from tag to layout id, and convertBrIdToString turns variable ids into names.
 * collectDependencies returns the base adapters and framework mappers so that their layouts are
 * resolved too.
 */
package com.garvolio.basis;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.basis.databinding.MuaBaseBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int MUA_BASE_LAYOUT_ID = 1;

  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(1);

  static {
    LAYOUT_IDS.put(R.layout.mua_base, MUA_BASE_LAYOUT_ID);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an unknown key, so any layout not registered here falls
    // through to return null.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) throw new RuntimeException("view must have a tag");
      switch (localizedLayoutId) {
        case MUA_BASE_LAYOUT_ID: {
          // The tag must be exactly layout/mua_base_0. A mua_base view carrying any other tag is
          // rejected rather than bound.
          if ("layout/mua_base_0".equals(tag)) {
            return new MuaBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mua_base is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if (views == null || views.length == 0) return null;
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) throw new RuntimeException("view must have a tag");
      // No multi-view layouts are registered. A matched id therefore ends in null, unless the
      // first view has no tag, which throws.
      switch (localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unknown tags give 0, the same value used for unknown layout ids.
    Integer tmpVal = LayoutTagLookup.LAYOUT_TAGS.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for any id other than 0 and 1.
    return BrNameLookup.BR_NAMES.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garvolio.framework.DataBinderMapperImpl());
    return result;
  }

  private static class BrNameLookup {
    static final SparseArray<String> BR_NAMES = new SparseArray<String>(2);

    static {
      BR_NAMES.put(0, "_all");
      BR_NAMES.put(1, "viewModel");
    }
  }

  private static class LayoutTagLookup {
    static final HashMap<String, Integer> LAYOUT_TAGS = new HashMap<String, Integer>(1);

    static {
      LAYOUT_TAGS.put("layout/mua_base_0", R.layout.mua_base);
    }
  }
}
