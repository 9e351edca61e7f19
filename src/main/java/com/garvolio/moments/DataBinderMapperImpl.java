/*
 * Maps this module's one data-binding layout to its generated binding class and hands every other
 * layout to the listed dependency mappers. Three tables are involved: layoutIds turns a layout
 * resource id into a local case number, LayoutIds turns a root-view tag string into a layout
 * resource id, and ViewModelNames turns a variable id from BR back into its name. getDataBinder
 * uses the first table to decide whether the layout belongs here, then checks the root tag before
 * building MuaItemNewUserTaskBindingImpl.
 */
package com.garvolio.moments;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.moments.databinding.MuaItemNewUserTaskBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_MUA_ITEM_NEW_USER_TASK = 1;

  private static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    // SparseIntArray.get yields 0 for absent keys, so any layout not put here reads as 0, which
    // getDataBinder treats as not belonging to this module.
    layoutIds.put(R.layout.mua_item_new_user_task, LAYOUT_MUA_ITEM_NEW_USER_TASK);
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 3 match the BR constants; any other id makes SparseArray.get return null.
    return ViewModelNames.names.get(localId);
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, meaning no layout is known for it.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 8 matches the eight mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garvolio.basis.DataBinderMapperImpl());
    result.add(new com.garvolio.embeddingpoints.DataBinderMapperImpl());
    result.add(new com.garvolio.framework.DataBinderMapperImpl());
    result.add(new com.garvolio.mediatools.DataBinderMapperImpl());
    result.add(new com.garvolio.provider.DataBinderMapperImpl());
    result.add(new com.garvolio.sharestate.DataBinderMapperImpl());
    result.add(new com.garvolio.views.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if (views == null || views.length == 0) {return null;}
    if (layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {return null;}  
    throw new RuntimeException("view must have a tag");
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, the mua_item_new_user_task resource id gives 1 and goes to the switch; any
    // other layout gives 0 and falls through to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout must carry the tag written into its root, so an untagged view is rejected
      // before the tag is compared.
      if(tag == null) throw new RuntimeException("view must have a tag");
      switch(localizedLayoutId) {
        case  LAYOUT_MUA_ITEM_NEW_USER_TASK: {
          // The tag must be exactly this string, and it is the same key LayoutIds uses; any other
          // tag for this layout throws instead of returning null.
          if ("layout/mua_item_new_user_task_0".equals(tag)) {
            return new MuaItemNewUserTaskBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_new_user_task is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  private static class LayoutIds {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(1);

    static {
      layoutIds.put("layout/mua_item_new_user_task_0", R.layout.mua_item_new_user_task);
    }
  }

  private static class ViewModelNames {
    static final SparseArray<String> names = new SparseArray<String>(4);

    static {
      names.put(0, "_all");
      names.put(1, "bean");
      names.put(2, "markSrc");
      names.put(3, "viewModel");
    }
  }
}
