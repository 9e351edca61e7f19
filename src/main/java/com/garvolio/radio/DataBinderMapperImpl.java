/*
 * Maps this module's two item layouts to their data-binding classes. A layout resource id is first
 * turned into a small local id through INTERNAL_LAYOUT_ID_LOOKUP. The view's tag is then checked
 * against the expected string before the matching binding is built. Layouts not in the lookup
 * return null. BindingNames and LayoutTagIds answer the reverse queries, from a variable id to its
 * name and from a tag to its layout.
 */
package com.garvolio.radio;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.radio.databinding.MuaItemRadioEmotionBindingImpl;
import com.garvolio.radio.databinding.MuaItemReplyDetailBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_MUAITEMRADIOEMOTION = 1;

  private static final int LAYOUT_MUAITEMREPLYDETAIL = 2;

  /**
   * SparseIntArray.get returns 0 for a missing key, so the local ids start at 1 and 0 means "not a
   * layout of this module".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.garvolio.radio.R.layout.mua_item_radio_emotion, LAYOUT_MUAITEMRADIOEMOTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.garvolio.radio.R.layout.mua_item_reply_detail, LAYOUT_MUAITEMREPLYDETAIL);
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 4 give "_all", "bean", "callback", "markSrc" and "viewModel", in line with
    // BindingKeys; any other id gives null.
    return BindingNames.names.get(localId);
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag, and a tag missing from the map such as "layout/other_0", both give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagIds.tagToLayoutId.get(tag);
    // The null check comes before unboxing, so an unknown tag cannot throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 8 equals the number of mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garvolio.basis.DataBinderMapperImpl());
    result.add(new com.garvolio.embeddingpoints.DataBinderMapperImpl());
    result.add(new com.garvolio.framework.DataBinderMapperImpl());
    result.add(new com.garvolio.provider.DataBinderMapperImpl());
    result.add(new com.garvolio.roomcommon.DataBinderMapperImpl());
    result.add(new com.garvolio.sharestate.DataBinderMapperImpl());
    result.add(new com.garvolio.views.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array skips all checks, and only the first view's tag is inspected.
    if(views != null && views.length != 0)  {
      int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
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
    // For example, R.layout.mua_item_radio_emotion maps to 1 and reaches the first case, while an
    // unrelated layout id maps to 0 and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A registered layout whose view has no tag throws a RuntimeException, while a tag that is
      // present but does not match throws an IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      } else {
        switch(localizedLayoutId) {
          case  LAYOUT_MUAITEMRADIOEMOTION: {
            // The tag must equal this exact string; a tag ending in any suffix other than _0 is
            // rejected.
            if ("layout/mua_item_radio_emotion_0".equals(tag)) {
              return new MuaItemRadioEmotionBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for mua_item_radio_emotion is invalid. Received: " + tag);
          }
          case  LAYOUT_MUAITEMREPLYDETAIL: {
            if ("layout/mua_item_reply_detail_0".equals(tag)) {
              return new MuaItemReplyDetailBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for mua_item_reply_detail is invalid. Received: " + tag);
          }
        }
      }
    }
    return null;
  }

  private static class BindingNames {
    /**
     * Each index is the variable id whose name convertBrIdToString returns.
     */
    static final SparseArray<String> names = new SparseArray<String>(5);

    static {
      names.put(0, "_all");
      names.put(1, "bean");
      names.put(2, "callback");
      names.put(3, "markSrc");
      names.put(4, "viewModel");
    }
  }

  private static class LayoutTagIds {
    /**
     * Each tag maps to the resource id of its layout, which is the inverse of the tag check in
     * getDataBinder.
     */
    static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(2);

    static {
      tagToLayoutId.put("layout/mua_item_radio_emotion_0", com.garvolio.radio.R.layout.mua_item_radio_emotion);
      tagToLayoutId.put("layout/mua_item_reply_detail_0", com.garvolio.radio.R.layout.mua_item_reply_detail);
    }
  }
}
