/*
 * Resolves this module's three data-binding layouts to their generated binding classes, and
 * converts binding variable ids and layout tags to names and layout resource ids. getDataBinder
 * first maps a layout resource id to a local constant through LAYOUT_ID_MAP, then checks the root
 * view's tag against the expected string before it builds the binding. collectDependencies returns
 * eight further mappers from library and sibling modules.
 */
package com.garvolio.aichat;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.aichat.databinding.MuaFragmentAiChatBindingImpl;
import com.garvolio.aichat.databinding.MuaFragmentAiGroupBindingImpl;
import com.garvolio.aichat.databinding.MuaItemRecommendSheetBottonBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means
   * the layout is not one of these three.
   */
  private static final int LAYOUT_CHAT = 1;

  private static final int LAYOUT_GROUP = 2;

  private static final int LAYOUT_RECOMMEND_SHEET = 3;

  private static final SparseIntArray LAYOUT_ID_MAP = new SparseIntArray(3);

  static {
    LAYOUT_ID_MAP.put(R.layout.mua_fragment_ai_chat, LAYOUT_CHAT);
    LAYOUT_ID_MAP.put(R.layout.mua_fragment_ai_group, LAYOUT_GROUP);
    LAYOUT_ID_MAP.put(R.layout.mua_item_recommend_sheet_botton, LAYOUT_RECOMMEND_SHEET);
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id outside 0 to 4; for example 3 yields "markSrc".
    return VariableNameMap.VARIABLE_NAMES.get(localId);
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag yields 0; for example "layout/mua_fragment_ai_group_0" yields
    // R.layout.mua_fragment_ai_group.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.LAYOUT_TAG_IDS.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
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

  /**
   * This overload never builds a binding: it returns null for missing roots, an unmapped layout,
   * or a first root that has a tag, and throws only when a mapped layout's first root lacks one.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] roots, int layoutId) { if (roots ==
          null || roots.length == 0 || LAYOUT_ID_MAP.get(layoutId) <= 0 ||
          roots[0].getTag() != null) {
      return null;
  }
    throw new RuntimeException("view must have a tag");
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View root, int layoutId) {
    // Any layout id not put in the static block maps to 0 and falls through to the null return.
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = root.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each layout accepts only its own tag with the _0 suffix; a mismatched tag throws rather
      // than returning null, unlike an unknown layout id.
      switch(localizedLayoutId) {
        case  LAYOUT_CHAT: {
          if("layout/mua_fragment_ai_chat_0".equals(tag)) {
            return new MuaFragmentAiChatBindingImpl(component, root);
          }
          throw new IllegalArgumentException("The tag for mua_fragment_ai_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_GROUP: {
          if("layout/mua_fragment_ai_group_0".equals(tag)) {
            return new MuaFragmentAiGroupBindingImpl(component, root);
          }
          throw new IllegalArgumentException("The tag for mua_fragment_ai_group is invalid. Received: " + tag);
        }
        case  LAYOUT_RECOMMEND_SHEET: {
          if("layout/mua_item_recommend_sheet_botton_0".equals(tag)) {
            return new MuaItemRecommendSheetBottonBindingImpl(component, root);
          }
          throw new IllegalArgumentException("The tag for mua_item_recommend_sheet_botton is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  private static class LayoutIdMap {
    /**
     * Inverse of the tag strings checked in getDataBinder, keyed by the full tag including the
     * layout/ prefix.
     */
    static final HashMap<String, Integer> LAYOUT_TAG_IDS = new HashMap<String, Integer>(3);

    static {
      LAYOUT_TAG_IDS.put("layout/mua_fragment_ai_chat_0", R.layout.mua_fragment_ai_chat);
      LAYOUT_TAG_IDS.put("layout/mua_fragment_ai_group_0", R.layout.mua_fragment_ai_group);
      LAYOUT_TAG_IDS.put("layout/mua_item_recommend_sheet_botton_0", R.layout.mua_item_recommend_sheet_botton);
    }
  }

  private static class VariableNameMap {
    /**
     * Ids match the constants in BindingVariables, so each id there converts back to its variable
     * name.
     */
    static final SparseArray<String> VARIABLE_NAMES = new SparseArray<String>(5);

    static {
      VARIABLE_NAMES.put(0, "_all");
      VARIABLE_NAMES.put(1, "bean");
      VARIABLE_NAMES.put(2, "callback");
      VARIABLE_NAMES.put(3, "markSrc");
      VARIABLE_NAMES.put(4, "viewModel");
    }
  }
}
