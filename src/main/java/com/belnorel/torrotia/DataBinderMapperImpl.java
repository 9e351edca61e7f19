/*
 * Maps this module's eight data-binding item layouts to their generated binding classes. A layout
 * resource id is first turned into a small local code through LAYOUT_ID_LOOKUP. The root view's
 * tag is then checked against the expected "layout/<name>_0" string, and only a match builds the
 * binding. LayoutTagLookup maps the same tags back to resource ids, and VariableNameLookup turns
 * binding variable ids into names. collectDependencies returns further mappers for the framework
 * to use alongside this one.
 */
package com.belnorel.torrotia;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belnorel.torrotia.databinding.MuaItemChatBgNoneBindingImpl;
import com.belnorel.torrotia.databinding.MuaItemChatBgSetBindingImpl;
import com.belnorel.torrotia.databinding.MuaItemCpRelationBindingImpl;
import com.belnorel.torrotia.databinding.MuaItemGiftRelationBindingImpl;
import com.belnorel.torrotia.databinding.MuaItemOtherRelationBindingImpl;
import com.belnorel.torrotia.databinding.MuaItemRecentchatBindingImpl;
import com.belnorel.torrotia.databinding.MuaItemRelationBindingImpl;
import com.belnorel.torrotia.databinding.MuaItemRelationTypeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for absent keys, so 0 means the
   * layout is not handled here.
   */
  private static final int LAYOUT_CHATBGNONE = 1;

  private static final int LAYOUT_CHATBGSET = 2;

  private static final int LAYOUT_CPRELATION = 3;

  private static final int LAYOUT_GIFTRELATION = 4;

  private static final int LAYOUT_OTHERRELATION = 5;

  private static final int LAYOUT_RECENTCHAT = 6;

  private static final int LAYOUT_RELATION = 7;

  private static final int LAYOUT_RELATIONTYPE = 8;

  /**
   * Sized for the eight layouts and filled once in the static block when the class is initialised,
   * before any getDataBinder call can read it.
   */
  private static final SparseIntArray LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    LAYOUT_ID_LOOKUP.put(R.layout.mua_item_chat_bg_none, LAYOUT_CHATBGNONE);
    LAYOUT_ID_LOOKUP.put(R.layout.mua_item_chat_bg_set, LAYOUT_CHATBGSET);
    LAYOUT_ID_LOOKUP.put(R.layout.mua_item_cp_relation, LAYOUT_CPRELATION);
    LAYOUT_ID_LOOKUP.put(R.layout.mua_item_gift_relation, LAYOUT_GIFTRELATION);
    LAYOUT_ID_LOOKUP.put(R.layout.mua_item_other_relation, LAYOUT_OTHERRELATION);
    LAYOUT_ID_LOOKUP.put(R.layout.mua_item_recentchat, LAYOUT_RECENTCHAT);
    LAYOUT_ID_LOOKUP.put(R.layout.mua_item_relation, LAYOUT_RELATION);
    LAYOUT_ID_LOOKUP.put(R.layout.mua_item_relation_type, LAYOUT_RELATIONTYPE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.mua_item_relation yields 7, while any layout id not registered yields 0
    // and the method falls through to return null.
    int localizedLayoutId = LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked before the switch, so a registered layout whose root has no tag fails
      // with a RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CHATBGNONE: {
          // Tags carry a _0 suffix; a view tagged "layout/mua_item_chat_bg_none_0" gets the
          // binding, and any other non-null tag throws IllegalArgumentException with the tag in
          // the message. The same test repeats for each case below.
          if ("layout/mua_item_chat_bg_none_0".equals(tag)) {
            return new MuaItemChatBgNoneBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_chat_bg_none is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATBGSET: {
          if ("layout/mua_item_chat_bg_set_0".equals(tag)) {
            return new MuaItemChatBgSetBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_chat_bg_set is invalid. Received: " + tag);
        }
        case  LAYOUT_CPRELATION: {
          if ("layout/mua_item_cp_relation_0".equals(tag)) {
            return new MuaItemCpRelationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_cp_relation is invalid. Received: " + tag);
        }
        case  LAYOUT_GIFTRELATION: {
          if ("layout/mua_item_gift_relation_0".equals(tag)) {
            return new MuaItemGiftRelationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_gift_relation is invalid. Received: " + tag);
        }
        case  LAYOUT_OTHERRELATION: {
          if ("layout/mua_item_other_relation_0".equals(tag)) {
            return new MuaItemOtherRelationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_other_relation is invalid. Received: " + tag);
        }
        case  LAYOUT_RECENTCHAT: {
          if ("layout/mua_item_recentchat_0".equals(tag)) {
            return new MuaItemRecentchatBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_recentchat is invalid. Received: " + tag);
        }
        case  LAYOUT_RELATION: {
          if ("layout/mua_item_relation_0".equals(tag)) {
            return new MuaItemRelationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_relation is invalid. Received: " + tag);
        }
        case  LAYOUT_RELATIONTYPE: {
          if ("layout/mua_item_relation_type_0".equals(tag)) {
            return new MuaItemRelationTypeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_relation_type is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, so no index error can occur.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined, and it must be non-null for any registered layout.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No cases are listed, so after the tag check every registered layout reaches the null
      // return.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Both a null tag and a tag absent from LayoutTagLookup give 0, the same value this class uses
    // for a layout it does not handle.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagLookup.TAG_TO_LAYOUT_ID.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids other than 0 to 3, so unknown ids come back as null.
    String tmpVal = VariableNameLookup.ID_TO_VARIABLE_NAME.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 7 matches the seven mappers added below, and each call builds fresh instances.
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

  /**
   * Kept in a nested class so the table is built only when the class is first used, which is when
   * convertBrIdToString first runs.
   */
  private static class VariableNameLookup {
    static final SparseArray<String> ID_TO_VARIABLE_NAME = new SparseArray<String>(4);

    static {
      ID_TO_VARIABLE_NAME.put(0, "_all");
      ID_TO_VARIABLE_NAME.put(1, "bean");
      ID_TO_VARIABLE_NAME.put(2, "markSrc");
      ID_TO_VARIABLE_NAME.put(3, "viewModel");
    }
  }

  /**
   * Built lazily like VariableNameLookup; its keys are the same tag strings getDataBinder compares
   * against, so adding a layout means updating this map, LAYOUT_ID_LOOKUP and the switch together.
   */
  private static class LayoutTagLookup {
    static final HashMap<String, Integer> TAG_TO_LAYOUT_ID = new HashMap<String, Integer>(8);

    static {
      TAG_TO_LAYOUT_ID.put("layout/mua_item_chat_bg_none_0", R.layout.mua_item_chat_bg_none);
      TAG_TO_LAYOUT_ID.put("layout/mua_item_chat_bg_set_0", R.layout.mua_item_chat_bg_set);
      TAG_TO_LAYOUT_ID.put("layout/mua_item_cp_relation_0", R.layout.mua_item_cp_relation);
      TAG_TO_LAYOUT_ID.put("layout/mua_item_gift_relation_0", R.layout.mua_item_gift_relation);
      TAG_TO_LAYOUT_ID.put("layout/mua_item_other_relation_0", R.layout.mua_item_other_relation);
      TAG_TO_LAYOUT_ID.put("layout/mua_item_recentchat_0", R.layout.mua_item_recentchat);
      TAG_TO_LAYOUT_ID.put("layout/mua_item_relation_0", R.layout.mua_item_relation);
      TAG_TO_LAYOUT_ID.put("layout/mua_item_relation_type_0", R.layout.mua_item_relation_type);
    }
  }
}
