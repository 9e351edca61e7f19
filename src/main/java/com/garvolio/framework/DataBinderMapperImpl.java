/*
 * Answers layout-tag and variable-id lookups for the framework module while registering no layouts
 * of its own. getLayoutId returns 0 for every tag, and both getDataBinder overloads return null
 * after a tag check that cannot fail. collectDependencies returns the base-adapters mapper so that
 * lookups can reach it.
 */
package com.garvolio.framework;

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
   * Empty, so get returns 0 for every layout id and neither getDataBinder overload ever throws.
   */
  private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 ("_all") is registered, so any other id yields null.
    return VariableNameLookup.namesById.get(localId);
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the value for no known layout, as does any unknown tag.
    if (tag == null) {
      return 0;
    }
    final Integer tmpVal = LayoutIdLookup.idsByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The library's own mapper is listed as a dependency so that layouts this mapper lacks can
    // still be resolved.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int indexer = tagRequiredIds.get(layoutId);
    if (indexer > 0) {
      // check view[0]'s tag
      Object objTag = views[0].getTag();
      if (objTag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
      int indexer = tagRequiredIds.get(layoutId);
      if (indexer > 0) {
        // check view's tag
        if (view.getTag() == null) {
          throw new RuntimeException("view must have a tag");
        }
      }
    return null;
  }

  private static class VariableNameLookup {
    final static SparseArray<String> namesById;
    static {
      namesById = new SparseArray<String>(1);
      namesById.put(0, "_all");
    }
  }

  private static class LayoutIdLookup {
    final static HashMap<String, Integer> idsByName;
    static {
      idsByName = new HashMap<String, Integer>(0);
    }
  }

}
