/*
 * Maps this module's layout resources to their binding classes, and binding variable ids to names.
 * A resource id is first translated by LAYOUT_IDS into a local id from 1 to 14; getDataBinder then
 * switches on that id, checks that the root view's tag matches the expected layout tag and
 * constructs the matching binding. getLayoutId goes the other way, from a tag string back to a
 * resource id. Lookups that miss return 0 or null instead of throwing, and collectDependencies
 * lists the mappers of the other modules this one builds on.
 */
package com.garvolio.views;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.views.databinding.MuaFloatRideEntranceBindingImpl;
import com.garvolio.views.databinding.MuaFloatingEffectBindingImpl;
import com.garvolio.views.databinding.MuaGiftFlowEffet2BindingImpl;
import com.garvolio.views.databinding.MuaItemGiftDescBindingImpl;
import com.garvolio.views.databinding.MuaItemGiftPersonLayoutBindingImpl;
import com.garvolio.views.databinding.MuaItemLiveGiftBindingImpl;
import com.garvolio.views.databinding.MuaItemLiveGiftCountBindingImpl;
import com.garvolio.views.databinding.MuaItemLiveLuckyGiftWinCoinBindingImpl;
import com.garvolio.views.databinding.MuaItemLivePlayNamedGiftBindingImpl;
import com.garvolio.views.databinding.MuaItemMicUserBindingImpl;
import com.garvolio.views.databinding.MuaItemRedPacketReceiveRecordBindingImpl;
import com.garvolio.views.databinding.MuaItemReportImageBindingImpl;
import com.garvolio.views.databinding.MuaItemRoomlistTypeBindingImpl;
import com.garvolio.views.databinding.MuaItemUserImagesRadius12BindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids run from 1 to 14 with no gaps or repeats, so 0 can mean "not one of ours"; the
   * declarations are not in numeric order, so check new values against all of them for clashes.
   */
  private static final int LAYOUT_MUA_FLOATING_EFFECT = 2;

  private static final int LAYOUT_MUA_ITEM_LIVE_LUCKY_GIFT_WIN_COIN = 8;

  private static final int LAYOUT_MUA_ITEM_ROOMLIST_TYPE = 13;

  private static final int LAYOUT_MUA_ITEM_USER_IMAGES_RADIUS12 = 14;

  private static final int LAYOUT_MUA_ITEM_MIC_USER = 10;

  private static final int LAYOUT_MUA_ITEM_GIFT_PERSON_LAYOUT = 5;

  private static final int LAYOUT_MUA_FLOAT_RIDE_ENTRANCE = 1;

  private static final int LAYOUT_MUA_ITEM_GIFT_DESC = 4;

  private static final int LAYOUT_MUA_ITEM_LIVE_GIFT = 6;

  private static final int LAYOUT_MUA_GIFT_FLOW_EFFET2 = 3;

  private static final int LAYOUT_MUA_ITEM_LIVE_PLAY_NAMED_GIFT = 9;

  private static final int LAYOUT_MUA_ITEM_RED_PACKET_RECEIVE_RECORD = 11;

  private static final int LAYOUT_MUA_ITEM_REPORT_IMAGE = 12;

  private static final int LAYOUT_MUA_ITEM_LIVE_GIFT_COUNT = 7;

  /**
   * Keyed by R.layout resource id, valued by local id. SparseIntArray.get returns 0 for a missing
   * key, which is why every local id is at least 1; the capacity of 14 matches the entries.
   */
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(14);

  static {
    // For example R.layout.mua_item_mic_user maps to 10, which getDataBinder later turns into a
    // MuaItemMicUserBindingImpl.
    LAYOUT_IDS.put(R.layout.mua_float_ride_entrance, LAYOUT_MUA_FLOAT_RIDE_ENTRANCE);
    LAYOUT_IDS.put(R.layout.mua_floating_effect, LAYOUT_MUA_FLOATING_EFFECT);
    LAYOUT_IDS.put(R.layout.mua_gift_flow_effet2, LAYOUT_MUA_GIFT_FLOW_EFFET2);
    LAYOUT_IDS.put(R.layout.mua_item_gift_desc, LAYOUT_MUA_ITEM_GIFT_DESC);
    LAYOUT_IDS.put(R.layout.mua_item_gift_person_layout, LAYOUT_MUA_ITEM_GIFT_PERSON_LAYOUT);
    LAYOUT_IDS.put(R.layout.mua_item_live_gift, LAYOUT_MUA_ITEM_LIVE_GIFT);
    LAYOUT_IDS.put(R.layout.mua_item_live_gift_count, LAYOUT_MUA_ITEM_LIVE_GIFT_COUNT);
    LAYOUT_IDS.put(R.layout.mua_item_live_lucky_gift_win_coin, LAYOUT_MUA_ITEM_LIVE_LUCKY_GIFT_WIN_COIN);
    LAYOUT_IDS.put(R.layout.mua_item_live_play_named_gift, LAYOUT_MUA_ITEM_LIVE_PLAY_NAMED_GIFT);
    LAYOUT_IDS.put(R.layout.mua_item_mic_user, LAYOUT_MUA_ITEM_MIC_USER);
    LAYOUT_IDS.put(R.layout.mua_item_red_packet_receive_record, LAYOUT_MUA_ITEM_RED_PACKET_RECEIVE_RECORD);
    LAYOUT_IDS.put(R.layout.mua_item_report_image, LAYOUT_MUA_ITEM_REPORT_IMAGE);
    LAYOUT_IDS.put(R.layout.mua_item_roomlist_type, LAYOUT_MUA_ITEM_ROOMLIST_TYPE);
    LAYOUT_IDS.put(R.layout.mua_item_user_images_radius12, LAYOUT_MUA_ITEM_USER_IMAGES_RADIUS12);
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 3 return their names; any other id, including BindingVariables.EXTRA (4), returns
    // null because SparseArray.get yields null for a missing key.
    return VariableNameLookup.VARIABLE_NAMES.get(localId);
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, the value used here for "no layout".
    if (tag == null) {
      return 0;
    }
    // Lookup is by the exact tag string, e.g. "layout/mua_item_live_gift_0" gives
    // R.layout.mua_item_live_gift; the null check guards the unboxing because get returns null on
    // a miss.
    final Integer tmpVal = LayoutIdLookup.LAYOUT_ID_BY_TAG.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies(
  ) {
    // A new list each call, holding the base-adapter mapper and the mappers of five other modules;
    // the capacity of 6 equals the number added.
    final ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garvolio.basis.DataBinderMapperImpl());
    result.add(new com.garvolio.embeddingpoints.DataBinderMapperImpl());
    result.add(new com.garvolio.framework.DataBinderMapperImpl());
    result.add(new com.garvolio.provider.DataBinderMapperImpl());
    result.add(new com.garvolio.sharestate.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array yields null before views[0] is read.
    if (views == null || views.length == 0) {
        return null;
    }
    // A layout owned here whose first view has no tag is rejected with a RuntimeException.
    if (LAYOUT_IDS.get(layoutId) > 0)  {
        if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
    } else {
        return null;
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // 0 means the resource id is not in LAYOUT_IDS, and the method falls through to return null
    // without touching the view.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for owned layouts; an untagged root cannot be matched to its layout,
      // so it is rejected with a RuntimeException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own "layout/<name>_0" tag, the same strings LayoutIdLookup
      // holds; a view tagged for another layout but passed with this layout's id throws
      // IllegalArgumentException naming the layout and the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_MUA_FLOAT_RIDE_ENTRANCE: {
          if ("layout/mua_float_ride_entrance_0".equals(tag)) {
            return new MuaFloatRideEntranceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mua_float_ride_entrance is invalid. Received: " + tag);
        }
        // Tracing R.layout.mua_floating_effect: LAYOUT_IDS gives 2, this case is taken, the tag
        // "layout/mua_floating_effect_0" passes and a MuaFloatingEffectBindingImpl is built.
        case  LAYOUT_MUA_FLOATING_EFFECT: {
          if ("layout/mua_floating_effect_0".equals(tag)) {
            return new MuaFloatingEffectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mua_floating_effect is invalid. Received: " + tag);
        }
        case  LAYOUT_MUA_GIFT_FLOW_EFFET2: {
          if ("layout/mua_gift_flow_effet2_0".equals(tag)) {
            return new MuaGiftFlowEffet2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mua_gift_flow_effet2 is invalid. Received: " + tag);
        }
        case  LAYOUT_MUA_ITEM_GIFT_DESC: {
          if ("layout/mua_item_gift_desc_0".equals(tag)) {
            return new MuaItemGiftDescBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_gift_desc is invalid. Received: " + tag);
        }
        case  LAYOUT_MUA_ITEM_GIFT_PERSON_LAYOUT: {
          if ("layout/mua_item_gift_person_layout_0".equals(tag)) {
            return new MuaItemGiftPersonLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_gift_person_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MUA_ITEM_LIVE_GIFT: {
          if ("layout/mua_item_live_gift_0".equals(tag)) {
            return new MuaItemLiveGiftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_live_gift is invalid. Received: " + tag);
        }
        case  LAYOUT_MUA_ITEM_LIVE_GIFT_COUNT: {
          if ("layout/mua_item_live_gift_count_0".equals(tag)) {
            return new MuaItemLiveGiftCountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_live_gift_count is invalid. Received: " + tag);
        }
        case  LAYOUT_MUA_ITEM_LIVE_LUCKY_GIFT_WIN_COIN: {
          if ("layout/mua_item_live_lucky_gift_win_coin_0".equals(tag)) {
            return new MuaItemLiveLuckyGiftWinCoinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_live_lucky_gift_win_coin is invalid. Received: " + tag);
        }
        case  LAYOUT_MUA_ITEM_LIVE_PLAY_NAMED_GIFT: {
          if ("layout/mua_item_live_play_named_gift_0".equals(tag)) {
            return new MuaItemLivePlayNamedGiftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_live_play_named_gift is invalid. Received: " + tag);
        }
        case  LAYOUT_MUA_ITEM_MIC_USER: {
          if ("layout/mua_item_mic_user_0".equals(tag)) {
            return new MuaItemMicUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_mic_user is invalid. Received: " + tag);
        }
        case  LAYOUT_MUA_ITEM_RED_PACKET_RECEIVE_RECORD: {
          if ("layout/mua_item_red_packet_receive_record_0".equals(tag)) {
            return new MuaItemRedPacketReceiveRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_red_packet_receive_record is invalid. Received: " + tag);
        }
        case  LAYOUT_MUA_ITEM_REPORT_IMAGE: {
          if ("layout/mua_item_report_image_0".equals(tag)) {
            return new MuaItemReportImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_report_image is invalid. Received: " + tag);
        }
        case  LAYOUT_MUA_ITEM_ROOMLIST_TYPE: {
          if ("layout/mua_item_roomlist_type_0".equals(tag)) {
            return new MuaItemRoomlistTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_roomlist_type is invalid. Received: " + tag);
        }
        case  LAYOUT_MUA_ITEM_USER_IMAGES_RADIUS12: {
          if ("layout/mua_item_user_images_radius12_0".equals(tag)) {
            return new MuaItemUserImagesRadius12BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_user_images_radius12 is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not owned here, since the switch covers all 14 local ids
    // and each case returns or throws.
    return null;
  }

  /**
   * A nested holder class, so the name table is built only on the first convertBrIdToString call,
   * by Java's lazy class initialization.
   */
  private static class VariableNameLookup {
    static final SparseArray<String> VARIABLE_NAMES = new SparseArray<String>(4);

    static {
      // Ids and names line up with BindingVariables: ALL 0, BEAN 1, MARK_SRC 2, VIEW_MODEL 3.
      VARIABLE_NAMES.put(0, "_all");
      VARIABLE_NAMES.put(1, "bean");
      VARIABLE_NAMES.put(2, "markSrc");
      VARIABLE_NAMES.put(3, "viewModel");
    }
  }

  /**
   * Also a lazily initialized holder; its keys are the exact tag strings the getDataBinder cases
   * compare against, so a tag added in one place must be added in the other.
   */
  private static class LayoutIdLookup {
    static final HashMap<String, Integer> LAYOUT_ID_BY_TAG = new HashMap<String, Integer>(14);

    static {
      // Values are resource ids, not local ids; getLayoutId hands them back unchanged.
      LAYOUT_ID_BY_TAG.put("layout/mua_float_ride_entrance_0", R.layout.mua_float_ride_entrance);
      LAYOUT_ID_BY_TAG.put("layout/mua_floating_effect_0", R.layout.mua_floating_effect);
      LAYOUT_ID_BY_TAG.put("layout/mua_gift_flow_effet2_0", R.layout.mua_gift_flow_effet2);
      LAYOUT_ID_BY_TAG.put("layout/mua_item_gift_desc_0", R.layout.mua_item_gift_desc);
      LAYOUT_ID_BY_TAG.put("layout/mua_item_gift_person_layout_0", R.layout.mua_item_gift_person_layout);
      LAYOUT_ID_BY_TAG.put("layout/mua_item_live_gift_0", R.layout.mua_item_live_gift);
      LAYOUT_ID_BY_TAG.put("layout/mua_item_live_gift_count_0", R.layout.mua_item_live_gift_count);
      LAYOUT_ID_BY_TAG.put("layout/mua_item_live_lucky_gift_win_coin_0", R.layout.mua_item_live_lucky_gift_win_coin);
      LAYOUT_ID_BY_TAG.put("layout/mua_item_live_play_named_gift_0", R.layout.mua_item_live_play_named_gift);
      LAYOUT_ID_BY_TAG.put("layout/mua_item_mic_user_0", R.layout.mua_item_mic_user);
      LAYOUT_ID_BY_TAG.put("layout/mua_item_red_packet_receive_record_0", R.layout.mua_item_red_packet_receive_record);
      LAYOUT_ID_BY_TAG.put("layout/mua_item_report_image_0", R.layout.mua_item_report_image);
      LAYOUT_ID_BY_TAG.put("layout/mua_item_roomlist_type_0", R.layout.mua_item_roomlist_type);
      LAYOUT_ID_BY_TAG.put("layout/mua_item_user_images_radius12_0", R.layout.mua_item_user_images_radius12);
    }
  }
}
