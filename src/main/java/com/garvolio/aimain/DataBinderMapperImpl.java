/*
 * Maps this module's single layout, mua_item_audio_room_list, to its binding class and names its
 * binding variable ids. layoutIds first turns a layout resource id into a local constant. The
 * view's tag must then equal the expected layout tag before MuaItemCylaRaListBindingImpl is built.
 * Layouts from other modules are reached through the mappers that collectDependencies returns.
 */
package com.garvolio.aimain;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.aimain.databinding.MuaItemCylaRaListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_MUAITEMAUDIOROOMLIST = 1;

  /**
   * SparseIntArray.get returns 0 for an absent key, so 0 means the layout does not belong to this
   * module.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(R.layout.mua_item_audio_room_list, LAYOUT_MUAITEMAUDIOROOMLIST);
  }

  @Override
  public String convertBrIdToString(int variableId) {
    return VariableNameLookup.variableNames.get(variableId);
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // A null tag and an unknown tag both yield 0.
      return 0;
    }
    Integer tmpVal = LayoutIdLookup.layoutIdsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity matches the ten dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garvolio.basis.DataBinderMapperImpl());
    result.add(new com.garvolio.embeddingpoints.DataBinderMapperImpl());
    result.add(new com.garvolio.framework.DataBinderMapperImpl());
    result.add(new com.garvolio.im.DataBinderMapperImpl());
    result.add(new com.garvolio.mediatools.DataBinderMapperImpl());
    result.add(new com.garvolio.myset.DataBinderMapperImpl());
    result.add(new com.garvolio.provider.DataBinderMapperImpl());
    result.add(new com.garvolio.sharestate.DataBinderMapperImpl());
    result.add(new com.garvolio.views.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // After the tag check, this overload returns null for every layout id; only the single-view
    // overload builds a binding.
    if((layoutIds.get(layoutId) > 0)) {
      if((views[0].getTag()) == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MUAITEMAUDIOROOMLIST: {
          // The tag with the _0 suffix identifies the layout. Any other tag on this layout throws
          // instead of falling through to null.
          if ("layout/mua_item_audio_room_list_0".equals(tag)) {
            return new MuaItemCylaRaListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_audio_room_list is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  private static class LayoutIdLookup {
    static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(1);

    static {
      layoutIdsByTag.put("layout/mua_item_audio_room_list_0", com.garvolio.aimain.R.layout.mua_item_audio_room_list);
    }
  }

  private static class VariableNameLookup {
    /**
     * Indexes match the constants in VariableIds, so for example 1 is bean and 2 is callback.
     */
    static final SparseArray<String> variableNames = new SparseArray<String>(5);

    static {
      variableNames.put(0, "_all");
      variableNames.put(1, "bean");
      variableNames.put(2, "callback");
      variableNames.put(3, "markSrc");
      variableNames.put(4, "viewModel");
    }
  }
}
