/*
 * Data binding mapper that makes no bindings of its own: both getDataBinder forms return null, and
 * collectDependencies lists the three mappers used instead. Its static blocks build the lookup
 * tables empty, so the tag check never throws and getLayoutId answers 0 for every tag.
 * convertBrIdToString names only ids 0 and 1.
 */
package com.garvolio.embeddingpoints;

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
   * Layout ids whose root view needs a tag; SparseIntArray.get returns 0 for absent keys, so only
   * entries stored with a positive value take effect.
   */
  private static final SparseIntArray tagRequiredIds;
  static {
    SparseIntArray tempKeys = new SparseIntArray(0);
    tagRequiredIds = tempKeys;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garvolio.basis.DataBinderMapperImpl());
    result.add(new com.garvolio.framework.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] roots, int layoutId) {
    // Null or empty roots return null before roots[0] is read.
    if(roots == null || roots.length == 0) {
      return null;
    }
    // With the table empty, any layoutId, for example 7, reads 0 and skips the tag check.
    if(tagRequiredIds.get(layoutId) > 0) {
      if(roots[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View root, int layoutId) {
    if(tagRequiredIds.get(layoutId) > 0) {
      if(root.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdLookup.idsByName.get(tag);
    // An absent tag maps to null, and unboxing null would throw, so 0 is returned instead.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localizedId) {
    // SparseArray.get gives null for ids never put, so id 2 returns null while id 1 returns
    // viewModel.
    return IdNameLookup.namesById.get(localizedId);
  }

  private static class LayoutIdLookup {
    static final HashMap<String, Integer> idsByName;
    static {
      HashMap<String, Integer> tempIds = new HashMap<String, Integer>(0);
      idsByName = tempIds;
    }
  }

  private static class IdNameLookup {
    static final SparseArray<String> namesById;
    static {
      SparseArray<String> tempNames = new SparseArray<String>(2);
      tempNames.put(0, "_all");
      tempNames.put(1, "viewModel");
      namesById = tempNames;
    }
  }

}
