/*
 * Turns this module's three layouts into their binding classes. It does this by matching the
 * layout id and the root view's tag. It also lists the mappers of the modules it depends on, and
 * converts binding variable ids to names. The two static tables are inverses for the layouts:
 * LAYOUT_ID_MAP goes from the resource id to a local case number, and LayoutIdMap goes from a tag
 * back to the resource id.
 */
package com.garvolio.recharge;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.recharge.databinding.MuaActivityRechargeBindingImpl;
import com.garvolio.recharge.databinding.MuaItemDialogRechargeLevelBindingImpl;
import com.garvolio.recharge.databinding.MuaItemRechargeLevelBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_MUAACTIVITYRECHARGE = 1;
  private static final int LAYOUT_MUADIALOGRECHARGELEVEL = 2;
  private static final int LAYOUT_MUAITEMRECHARGELEVEL = 3;

  /**
   * Missing keys read as 0, which is why callers treat only values above 0 as a known layout.
   */
  private static final SparseIntArray LAYOUT_ID_MAP = new SparseIntArray(3);

  static {
    LAYOUT_ID_MAP.put(R.layout.mua_activity_recharge, LAYOUT_MUAACTIVITYRECHARGE);
    LAYOUT_ID_MAP.put(R.layout.mua_item_dialog_recharge_level, LAYOUT_MUADIALOGRECHARGELEVEL);
    LAYOUT_ID_MAP.put(R.layout.mua_item_recharge_level, LAYOUT_MUAITEMRECHARGELEVEL);
  }

  /**
   * For a known layout it only checks that the first view carries a tag, and throws when it is
   * missing. In every other case it returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views != null && views.length != 0) {
      int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
      if(localizedLayoutId > 0) {
        final Object tag = views[0].getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout outside this module gives 0 and falls through to null, so another mapper can handle
    // it.
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The tag must be exactly "layout/<name>_0". A view tagged for a different layout or variant
      // is rejected with IllegalArgumentException rather than bound to the wrong class.
      switch(localizedLayoutId) {
        case  LAYOUT_MUAACTIVITYRECHARGE: {
          if ("layout/mua_activity_recharge_0".equals(tag)) {
            return new MuaActivityRechargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mua_activity_recharge is invalid. Received: " + tag);
        }
        case  LAYOUT_MUADIALOGRECHARGELEVEL: {
          if ("layout/mua_item_dialog_recharge_level_0".equals(tag)) {
            return new MuaItemDialogRechargeLevelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_dialog_recharge_level is invalid. Received: " + tag);
        }
        case  LAYOUT_MUAITEMRECHARGELEVEL: {
          if ("layout/mua_item_recharge_level_0".equals(tag)) {
            return new MuaItemRechargeLevelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_recharge_level is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Gives 0 both for a null tag and for a tag this module does not know.
    Integer tmpVal = LayoutIdMap.layoutIdByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Seven mappers are added, matching the initial capacity.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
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
  public String convertBrIdToString(int localId) {
    // Ids 0 to 3 map to names; any other id yields null.
    return VariableNameMap.variableNames.get(localId);
  }

  /**
   * Nested holder class, so the tag table is built only when getLayoutId first reads it.
   */
  private static class LayoutIdMap {

    static final HashMap<String, Integer> layoutIdByTag;
    static {
      layoutIdByTag = new HashMap<String, Integer>(3);
      layoutIdByTag.put("layout/mua_activity_recharge_0", R.layout.mua_activity_recharge);
      layoutIdByTag.put("layout/mua_item_dialog_recharge_level_0", R.layout.mua_item_dialog_recharge_level);
      layoutIdByTag.put("layout/mua_item_recharge_level_0", R.layout.mua_item_recharge_level);
    }
  }

  /**
   * Indexes match the ids in BindingVariableIds, with 0 as the "_all" entry.
   */
  private static class VariableNameMap {
    static final SparseArray<String> variableNames = new SparseArray<String>(4);
    static {
      variableNames.put(0, "_all");
      variableNames.put(1, "bean");
      variableNames.put(2, "markSrc");
      variableNames.put(3, "viewModel");
    }
  }
}
