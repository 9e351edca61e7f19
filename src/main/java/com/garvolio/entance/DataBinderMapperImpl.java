/*
 * Maps this module's layout resources and view tags to their binding classes for the data-binding
 * runtime. A layout resource id is first narrowed through INTERNAL_LAYOUT_ID_LOOKUP to a small
 * local id. The view's tag is then checked against the expected layout tag before the matching
 * binding is built. getLayoutId goes the other way, from tag to resource id, and
 * convertBrIdToString turns a variable id into its name. collectDependencies lists the mappers of
 * other modules so lookups can fall through to them.
 */
package com.garvolio.entance;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.entance.databinding.MuaActivityCompleteBindingImpl;
import com.garvolio.entance.databinding.MuaItemCountryRegionBindingImpl;
import com.garvolio.entance.databinding.MuaItemPhoneRegionBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout does not belong to this module.
   */
  private static final int LAYOUT_ACTIVITYCOMPLETE = 1;

  private static final int LAYOUT_ITEMCOUNTRYREGION = 2;

  private static final int LAYOUT_ITEMPHONEREGION = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mua_activity_complete, LAYOUT_ACTIVITYCOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mua_item_country_region, LAYOUT_ITEMCOUNTRYREGION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mua_item_phone_region, LAYOUT_ITEMPHONEREGION);
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 4 match the BindingVariables constants; any other id yields null from
    // SparseArray.get.
    return KeyNames.keyNames.get(localId);
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag, or one not in LayoutIdByTag, gives 0. For example
    // "layout/mua_item_phone_region_0" gives R.layout.mua_item_phone_region, while
    // "layout/other_0" gives 0.
    if(tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdByTag.layoutIdByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal.intValue();
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 9 equals the number of dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(9);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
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
  public ViewDataBinding getDataBinder(DataBindingComponent mapperUtil,  View[] views, int layoutId) {
    if (views != null && views.length != 0) {
      // For a layout of this module the first view must carry a tag; every other case falls
      // through to return null.
      if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
        if (views[0].getTag() == null) {
          throw new RuntimeException("view must have a tag");
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapperUtil,  View view, int layoutId) {
    // An unknown resource id maps to 0, skips the switch and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the root view, such as "layout/mua_activity_complete_0", tells which layout
      // variant the view came from. A null tag throws, and a tag for another variant of the right
      // layout throws IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCOMPLETE: {
          if ("layout/mua_activity_complete_0".equals(tag)) {
            return new MuaActivityCompleteBindingImpl(mapperUtil, view);
          }
          throw new IllegalArgumentException("The tag for mua_activity_complete is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOUNTRYREGION: {
          if ("layout/mua_item_country_region_0".equals(tag)) {
            return new MuaItemCountryRegionBindingImpl(mapperUtil, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_country_region is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPHONEREGION: {
          if ("layout/mua_item_phone_region_0".equals(tag)) {
            return new MuaItemPhoneRegionBindingImpl(mapperUtil, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_phone_region is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  private static class LayoutIdByTag {
    /**
     * Keys are the tags the root views carry; values are the layout resource ids.
     */
    static final HashMap<String, Integer> layoutIdByTag = new HashMap<String, Integer>(3);

    static {
      layoutIdByTag.put("layout/mua_activity_complete_0", R.layout.mua_activity_complete);
      layoutIdByTag.put("layout/mua_item_country_region_0", R.layout.mua_item_country_region);
      layoutIdByTag.put("layout/mua_item_phone_region_0", R.layout.mua_item_phone_region);
    }
  }

  private static class KeyNames {
    static final SparseArray<String> keyNames = new SparseArray<String>(5);

    static {
      keyNames.put(0, "_all");
      keyNames.put(1, "bean");
      keyNames.put(2, "callback");
      keyNames.put(3, "markSrc");
      keyNames.put(4, "viewModel");
    }
  }
}
