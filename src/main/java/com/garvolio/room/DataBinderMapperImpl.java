/*
 * Resolves data-binding classes for this module's 29 layouts. getDataBinder turns an Android
 * layout resource id into a small local code through LAYOUT_CODES. It then checks that the root
 * view's tag names the expected layout and builds the matching binding class. getLayoutId goes the
 * other way, from a tag string to the resource id, through InnerLayoutIdLookup, and
 * convertBrIdToString turns BR variable ids into names through InnerBrLookup. collectDependencies
 * returns one mapper per dependent module, and the three layout tables must list the same layouts
 * for the lookups to agree.
 */
package com.garvolio.room;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.room.databinding.MuaActivityRoomAudienceBindingImpl;
import com.garvolio.room.databinding.MuaActivityRoomMusicBindingImpl;
import com.garvolio.room.databinding.MuaChoicebgBindingImpl;
import com.garvolio.room.databinding.MuaFragmentApplyMicListBindingImpl;
import com.garvolio.room.databinding.MuaFragmentAudienceOnlineBindingImpl;
import com.garvolio.room.databinding.MuaFragmentCylaRaBindingImpl;
import com.garvolio.room.databinding.MuaFragmentPartyRoomListBindingImpl;
import com.garvolio.room.databinding.MuaFragmentStageManageBindingImpl;
import com.garvolio.room.databinding.MuaItemApplyMicBindingImpl;
import com.garvolio.room.databinding.MuaItemAudienceOnlineBindingImpl;
import com.garvolio.room.databinding.MuaItemCrossLinkListBindingImpl;
import com.garvolio.room.databinding.MuaItemCrossLinkedRoomBindingImpl;
import com.garvolio.room.databinding.MuaItemCrossLinkingRoomBindingImpl;
import com.garvolio.room.databinding.MuaItemCrossReceiveInviteBindingImpl;
import com.garvolio.room.databinding.MuaItemEffectsBindingImpl;
import com.garvolio.room.databinding.MuaItemHotMusicBindingImpl;
import com.garvolio.room.databinding.MuaItemMicAudienceBindingImpl;
import com.garvolio.room.databinding.MuaItemMyMusicBindingImpl;
import com.garvolio.room.databinding.MuaItemPartyRoomListBindingImpl;
import com.garvolio.room.databinding.MuaItemPkTopThreeUserBindingImpl;
import com.garvolio.room.databinding.MuaItemRoomFunPlayBindingImpl;
import com.garvolio.room.databinding.MuaItemRoomGiftDetailBindingImpl;
import com.garvolio.room.databinding.MuaItemRoomStageManageBindingImpl;
import com.garvolio.room.databinding.MuaItemRoomToolsBindingImpl;
import com.garvolio.room.databinding.MuaItemRoomTypeBindingImpl;
import com.garvolio.room.databinding.MuaItemSudGameBindingImpl;
import com.garvolio.room.databinding.MuaItemVoiceAudienceSvgaBindingImpl;
import com.garvolio.room.databinding.MuaLayerRoomWebviewBindingImpl;
import com.garvolio.room.databinding.MuaRoomComponentMusicBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instances hold no fields; every table read here is static, so any number of instances behave
 * alike.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes run from 1 to 29 with no gaps or repeats, and 0 is left unused because
   * SparseIntArray.get returns 0 for a key it does not hold, while getDataBinder treats any code
   * above 0 as one of this module's layouts. Adding a layout needs a new code here, an entry in
   * LAYOUT_CODES, a case in the switch and a tag in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITY_ROOM_AUDIENCE = 1;

  private static final int LAYOUT_ACTIVITY_ROOM_MUSIC = 2;

  private static final int LAYOUT_CHOICEBG = 3;

  private static final int LAYOUT_FRAGMENT_APPLY_MIC_LIST = 4;

  private static final int LAYOUT_FRAGMENT_AUDIENCE_ONLINE = 5;

  /**
   * This is the code whose case builds MuaFragmentCylaRaBindingImpl, not a class named after the
   * layout, so trace it by this constant rather than by the layout name.
   */
  private static final int LAYOUT_FRAGMENT_AUDIO_ROOM = 6;

  private static final int LAYOUT_FRAGMENT_PARTY_ROOM_LIST = 7;

  private static final int LAYOUT_FRAGMENT_STAGE_MANAGE = 8;

  private static final int LAYOUT_ITEM_APPLY_MIC = 9;

  private static final int LAYOUT_ITEM_AUDIENCE_ONLINE = 10;

  private static final int LAYOUT_ITEM_CROSS_LINK_LIST = 11;

  private static final int LAYOUT_ITEM_CROSS_LINKED_ROOM = 12;

  private static final int LAYOUT_ITEM_CROSS_LINKING_ROOM = 13;

  private static final int LAYOUT_ITEM_CROSS_RECEIVE_INVITE = 14;

  private static final int LAYOUT_ITEM_EFFECTS = 15;

  private static final int LAYOUT_ITEM_HOT_MUSIC = 16;

  private static final int LAYOUT_ITEM_MIC_AUDIENCE = 17;

  private static final int LAYOUT_ITEM_MY_MUSIC = 18;

  private static final int LAYOUT_ITEM_PARTY_ROOM_LIST = 19;

  private static final int LAYOUT_ITEM_PK_TOP_THREE_USER = 20;

  private static final int LAYOUT_ITEM_ROOM_FUN_PLAY = 21;

  private static final int LAYOUT_ITEM_ROOM_GIFT_DETAIL = 22;

  private static final int LAYOUT_ITEM_ROOM_STAGE_MANAGE = 23;

  private static final int LAYOUT_ITEM_ROOM_TOOLS = 24;

  private static final int LAYOUT_ITEM_ROOM_TYPE = 25;

  private static final int LAYOUT_ITEM_SUD_GAME = 26;

  private static final int LAYOUT_ITEM_VOICE_AUDIENCE_SVGA = 27;

  private static final int LAYOUT_LAYER_ROOM_WEBVIEW = 28;

  /**
   * Highest code; it equals the LAYOUT_CODES capacity and the number of cases in the switch.
   */
  private static final int LAYOUT_ROOM_COMPONENT_MUSIC = 29;

  /**
   * Keyed by R.layout resource ids, which are large generated values, hence a sparse map rather
   * than an array indexed by id; the 29 is only an initial capacity.
   */
  private static final SparseIntArray LAYOUT_CODES = new SparseIntArray(29);

  static {
    // Each put pairs a resource id with its local code; if two lines gave the same resource id the
    // later put would overwrite the earlier, leaving one code unreachable from getDataBinder.
    LAYOUT_CODES.put(R.layout.mua_activity_room_audience, LAYOUT_ACTIVITY_ROOM_AUDIENCE);
    LAYOUT_CODES.put(R.layout.mua_activity_room_music, LAYOUT_ACTIVITY_ROOM_MUSIC);
    LAYOUT_CODES.put(R.layout.mua_choicebg, LAYOUT_CHOICEBG);
    LAYOUT_CODES.put(R.layout.mua_fragment_apply_mic_list, LAYOUT_FRAGMENT_APPLY_MIC_LIST);
    LAYOUT_CODES.put(R.layout.mua_fragment_audience_online, LAYOUT_FRAGMENT_AUDIENCE_ONLINE);
    LAYOUT_CODES.put(R.layout.mua_fragment_audio_room, LAYOUT_FRAGMENT_AUDIO_ROOM);
    LAYOUT_CODES.put(R.layout.mua_fragment_party_room_list, LAYOUT_FRAGMENT_PARTY_ROOM_LIST);
    LAYOUT_CODES.put(R.layout.mua_fragment_stage_manage, LAYOUT_FRAGMENT_STAGE_MANAGE);
    LAYOUT_CODES.put(R.layout.mua_item_apply_mic, LAYOUT_ITEM_APPLY_MIC);
    LAYOUT_CODES.put(R.layout.mua_item_audience_online, LAYOUT_ITEM_AUDIENCE_ONLINE);
    LAYOUT_CODES.put(R.layout.mua_item_cross_link_list, LAYOUT_ITEM_CROSS_LINK_LIST);
    LAYOUT_CODES.put(R.layout.mua_item_cross_linked_room, LAYOUT_ITEM_CROSS_LINKED_ROOM);
    LAYOUT_CODES.put(R.layout.mua_item_cross_linking_room, LAYOUT_ITEM_CROSS_LINKING_ROOM);
    LAYOUT_CODES.put(R.layout.mua_item_cross_receive_invite, LAYOUT_ITEM_CROSS_RECEIVE_INVITE);
    LAYOUT_CODES.put(R.layout.mua_item_effects, LAYOUT_ITEM_EFFECTS);
    LAYOUT_CODES.put(R.layout.mua_item_hot_music, LAYOUT_ITEM_HOT_MUSIC);
    LAYOUT_CODES.put(R.layout.mua_item_mic_audience, LAYOUT_ITEM_MIC_AUDIENCE);
    LAYOUT_CODES.put(R.layout.mua_item_my_music, LAYOUT_ITEM_MY_MUSIC);
    LAYOUT_CODES.put(R.layout.mua_item_party_room_list, LAYOUT_ITEM_PARTY_ROOM_LIST);
    LAYOUT_CODES.put(R.layout.mua_item_pk_top_three_user, LAYOUT_ITEM_PK_TOP_THREE_USER);
    LAYOUT_CODES.put(R.layout.mua_item_room_fun_play, LAYOUT_ITEM_ROOM_FUN_PLAY);
    LAYOUT_CODES.put(R.layout.mua_item_room_gift_detail, LAYOUT_ITEM_ROOM_GIFT_DETAIL);
    LAYOUT_CODES.put(R.layout.mua_item_room_stage_manage, LAYOUT_ITEM_ROOM_STAGE_MANAGE);
    LAYOUT_CODES.put(R.layout.mua_item_room_tools, LAYOUT_ITEM_ROOM_TOOLS);
    LAYOUT_CODES.put(R.layout.mua_item_room_type, LAYOUT_ITEM_ROOM_TYPE);
    LAYOUT_CODES.put(R.layout.mua_item_sud_game, LAYOUT_ITEM_SUD_GAME);
    LAYOUT_CODES.put(R.layout.mua_item_voice_audience_svga, LAYOUT_ITEM_VOICE_AUDIENCE_SVGA);
    LAYOUT_CODES.put(R.layout.mua_layer_room_webview, LAYOUT_LAYER_ROOM_WEBVIEW);
    LAYOUT_CODES.put(R.layout.mua_room_component_music, LAYOUT_ROOM_COMPONENT_MUSIC);
  }

  /**
   * Maps a BR id to its variable name through InnerBrLookup, e.g. 2 gives "callback"; an id
   * without an entry, such as 7, yields null from SparseArray.get rather than an exception.
   */
  @Override
  public String convertBrIdToString(int id) {
    return InnerBrLookup.KEYS.get(id);
  }

  /**
   * Reverse lookup from a root view's tag to the layout resource id, e.g.
   * "layout/mua_item_effects_0" gives R.layout.mua_item_effects; the result is 0 for both a null
   * and an unknown tag, so callers cannot tell those two cases apart.
   */
  @Override
  public int getLayoutId(String tag) {
    // The map holds no null key, so returning early gives the same 0 the lookup would and skips
    // it.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.LAYOUT_TAGS.get(tag);
    // The boxed Integer is checked before the unboxing on return, which would throw
    // NullPointerException for a tag that is not in the map.
    if (tmpVal == null) {
      return 0;
    }
    return tmpVal;
  }

  /**
   * Builds a new list of fresh mapper instances on every call, one per dependent module; the
   * initial capacity 11 matches the eleven adds, so the list never has to grow.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(11);
    // The androidx base-adapters mapper comes first; the app's own modules follow in alphabetical
    // package order.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garvolio.aimain.DataBinderMapperImpl());
    result.add(new com.garvolio.basis.DataBinderMapperImpl());
    result.add(new com.garvolio.embeddingpoints.DataBinderMapperImpl());
    result.add(new com.garvolio.framework.DataBinderMapperImpl());
    result.add(new com.garvolio.im.DataBinderMapperImpl());
    result.add(new com.garvolio.mediatools.DataBinderMapperImpl());
    result.add(new com.garvolio.provider.DataBinderMapperImpl());
    result.add(new com.garvolio.roomcommon.DataBinderMapperImpl());
    result.add(new com.garvolio.sharestate.DataBinderMapperImpl());
    result.add(new com.garvolio.views.DataBinderMapperImpl());
    return result;
  }

  /**
   * Multi-root variant: it returns null for a null or empty array and, past the tag check, for
   * every layout id, so none of this module's bindings are built from several root views and
   * callers must be ready for null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent componentRef, View[] views, int layoutId) {
    // Checked first so that views[0] below is always in bounds.
    if (views == null || views.length == 0) {
      return null;
    }
    // a known layout requires its first root view to carry a tag
    if (LAYOUT_CODES.get(layoutId) > 0) {
      // Only views[0] is inspected; tags on any other roots are not checked, and an id outside
      // LAYOUT_CODES skips this check because get returns 0.
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached for unknown ids and for tagged known ones alike.
    return null;
  }

  /**
   * Single-root variant, and the only path that creates bindings here. Trace:
   * R.layout.mua_choicebg maps to code 3, case LAYOUT_CHOICEBG compares the tag with
   * "layout/mua_choicebg_0", and on a match a new MuaChoicebgBindingImpl is returned. An id from
   * another module maps to 0 and yields null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent componentRef, View view, int layoutId) {
    // Translates the resource id into a dense local code so the switch works on small constants; 0
    // means the id is not one of this module's layouts.
    int localizedLayoutId = LAYOUT_CODES.get(layoutId);
    if(localizedLayoutId > 0) {
      // view is read only once the id is known to be local, so for a foreign id the view is never
      // touched before the final null.
      final Object tag = view.getTag();
      // A known layout with an untagged root throws instead of returning null, which the caller
      // could not tell apart from a foreign layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each code from 1 to 29 has a case, and each case either returns or throws, so control
      // leaves the switch only for a code outside that range, which LAYOUT_CODES never yields.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITY_ROOM_AUDIENCE: {
          // equals is called on the literal, so the comparison is by string content and a tag of
          // any other type simply fails to match; a mismatch throws with the received tag rather
          // than returning null.
          if ("layout/mua_activity_room_audience_0".equals(tag)) {
            return new MuaActivityRoomAudienceBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_activity_room_audience is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_ROOM_MUSIC: {
          if ("layout/mua_activity_room_music_0".equals(tag)) {
            return new MuaActivityRoomMusicBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_activity_room_music is invalid. Received: " + tag);
        }
        case  LAYOUT_CHOICEBG: {
          if ("layout/mua_choicebg_0".equals(tag)) {
            return new MuaChoicebgBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_choicebg is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_APPLY_MIC_LIST: {
          if ("layout/mua_fragment_apply_mic_list_0".equals(tag)) {
            return new MuaFragmentApplyMicListBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_fragment_apply_mic_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_AUDIENCE_ONLINE: {
          if ("layout/mua_fragment_audience_online_0".equals(tag)) {
            return new MuaFragmentAudienceOnlineBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_fragment_audience_online is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_AUDIO_ROOM: {
          if ("layout/mua_fragment_audio_room_0".equals(tag)) {
            // This case builds MuaFragmentCylaRaBindingImpl for the mua_fragment_audio_room
            // layout, while its tag string and error text still use the layout name.
            return new MuaFragmentCylaRaBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_fragment_audio_room is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_PARTY_ROOM_LIST: {
          if ("layout/mua_fragment_party_room_list_0".equals(tag)) {
            return new MuaFragmentPartyRoomListBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_fragment_party_room_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_STAGE_MANAGE: {
          if ("layout/mua_fragment_stage_manage_0".equals(tag)) {
            return new MuaFragmentStageManageBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_fragment_stage_manage is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_APPLY_MIC: {
          if ("layout/mua_item_apply_mic_0".equals(tag)) {
            return new MuaItemApplyMicBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_apply_mic is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_AUDIENCE_ONLINE: {
          if ("layout/mua_item_audience_online_0".equals(tag)) {
            return new MuaItemAudienceOnlineBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_audience_online is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_CROSS_LINK_LIST: {
          if ("layout/mua_item_cross_link_list_0".equals(tag)) {
            return new MuaItemCrossLinkListBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_cross_link_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_CROSS_LINKED_ROOM: {
          if ("layout/mua_item_cross_linked_room_0".equals(tag)) {
            return new MuaItemCrossLinkedRoomBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_cross_linked_room is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_CROSS_LINKING_ROOM: {
          if ("layout/mua_item_cross_linking_room_0".equals(tag)) {
            return new MuaItemCrossLinkingRoomBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_cross_linking_room is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_CROSS_RECEIVE_INVITE: {
          if ("layout/mua_item_cross_receive_invite_0".equals(tag)) {
            return new MuaItemCrossReceiveInviteBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_cross_receive_invite is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_EFFECTS: {
          if ("layout/mua_item_effects_0".equals(tag)) {
            return new MuaItemEffectsBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_effects is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_HOT_MUSIC: {
          if ("layout/mua_item_hot_music_0".equals(tag)) {
            return new MuaItemHotMusicBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_hot_music is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_MIC_AUDIENCE: {
          if ("layout/mua_item_mic_audience_0".equals(tag)) {
            return new MuaItemMicAudienceBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_mic_audience is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_MY_MUSIC: {
          if ("layout/mua_item_my_music_0".equals(tag)) {
            return new MuaItemMyMusicBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_my_music is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_PARTY_ROOM_LIST: {
          if ("layout/mua_item_party_room_list_0".equals(tag)) {
            return new MuaItemPartyRoomListBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_party_room_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_PK_TOP_THREE_USER: {
          if ("layout/mua_item_pk_top_three_user_0".equals(tag)) {
            return new MuaItemPkTopThreeUserBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_pk_top_three_user is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_ROOM_FUN_PLAY: {
          if ("layout/mua_item_room_fun_play_0".equals(tag)) {
            return new MuaItemRoomFunPlayBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_room_fun_play is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_ROOM_GIFT_DETAIL: {
          if ("layout/mua_item_room_gift_detail_0".equals(tag)) {
            return new MuaItemRoomGiftDetailBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_room_gift_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_ROOM_STAGE_MANAGE: {
          if ("layout/mua_item_room_stage_manage_0".equals(tag)) {
            return new MuaItemRoomStageManageBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_room_stage_manage is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_ROOM_TOOLS: {
          if ("layout/mua_item_room_tools_0".equals(tag)) {
            return new MuaItemRoomToolsBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_room_tools is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_ROOM_TYPE: {
          if ("layout/mua_item_room_type_0".equals(tag)) {
            return new MuaItemRoomTypeBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_room_type is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_SUD_GAME: {
          if ("layout/mua_item_sud_game_0".equals(tag)) {
            return new MuaItemSudGameBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_sud_game is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_VOICE_AUDIENCE_SVGA: {
          if ("layout/mua_item_voice_audience_svga_0".equals(tag)) {
            return new MuaItemVoiceAudienceSvgaBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_voice_audience_svga is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYER_ROOM_WEBVIEW: {
          if ("layout/mua_layer_room_webview_0".equals(tag)) {
            return new MuaLayerRoomWebviewBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_layer_room_webview is invalid. Received: " + tag);
        }
        // Last case; a new layout needs its own case here with its tag check and throw, matching
        // its code and its entry in InnerLayoutIdLookup.
        case  LAYOUT_ROOM_COMPONENT_MUSIC: {
          if ("layout/mua_room_component_music_0".equals(tag)) {
            return new MuaRoomComponentMusicBindingImpl(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for mua_room_component_music is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id is not in LAYOUT_CODES.
    return null;
  }

  /**
   * Holder class whose KEYS table is built when the class is first initialized, which is on the
   * first convertBrIdToString call rather than when DataBinderMapperImpl loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> KEYS = new SparseArray<String>(5);

    static {
      // Index and name must match the BR constants: 0 is ALL under the name "_all", then BEAN,
      // CALLBACK, MARK_SRC and VIEW_MODEL as camel-case names; if a BR field is renumbered without
      // a matching change here, the lookup returns the wrong name.
      KEYS.put(0, "_all");
      KEYS.put(1, "bean");
      KEYS.put(2, "callback");
      KEYS.put(3, "markSrc");
      KEYS.put(4, "viewModel");
    }
  }

  /**
   * Holder class for getLayoutId, likewise initialized on first use; it is the reverse of the tag
   * checks in getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Maps each expected root tag to its resource id; the keys are the same literals the switch
     * compares against, so a renamed tag must change in both places.
     */
    static final HashMap<String, Integer> LAYOUT_TAGS = new HashMap<String, Integer>(29);

    static {
      // Keys are matched exactly, so a tag that differs in any character, such as one without the
      // "_0" ending, is not found and getLayoutId returns 0.
      LAYOUT_TAGS.put("layout/mua_activity_room_audience_0", R.layout.mua_activity_room_audience);
      LAYOUT_TAGS.put("layout/mua_activity_room_music_0", R.layout.mua_activity_room_music);
      LAYOUT_TAGS.put("layout/mua_choicebg_0", R.layout.mua_choicebg);
      LAYOUT_TAGS.put("layout/mua_fragment_apply_mic_list_0", R.layout.mua_fragment_apply_mic_list);
      LAYOUT_TAGS.put("layout/mua_fragment_audience_online_0", R.layout.mua_fragment_audience_online);
      LAYOUT_TAGS.put("layout/mua_fragment_audio_room_0", R.layout.mua_fragment_audio_room);
      LAYOUT_TAGS.put("layout/mua_fragment_party_room_list_0", R.layout.mua_fragment_party_room_list);
      LAYOUT_TAGS.put("layout/mua_fragment_stage_manage_0", R.layout.mua_fragment_stage_manage);
      LAYOUT_TAGS.put("layout/mua_item_apply_mic_0", R.layout.mua_item_apply_mic);
      LAYOUT_TAGS.put("layout/mua_item_audience_online_0", R.layout.mua_item_audience_online);
      LAYOUT_TAGS.put("layout/mua_item_cross_link_list_0", R.layout.mua_item_cross_link_list);
      LAYOUT_TAGS.put("layout/mua_item_cross_linked_room_0", R.layout.mua_item_cross_linked_room);
      LAYOUT_TAGS.put("layout/mua_item_cross_linking_room_0", R.layout.mua_item_cross_linking_room);
      LAYOUT_TAGS.put("layout/mua_item_cross_receive_invite_0", R.layout.mua_item_cross_receive_invite);
      LAYOUT_TAGS.put("layout/mua_item_effects_0", R.layout.mua_item_effects);
      LAYOUT_TAGS.put("layout/mua_item_hot_music_0", R.layout.mua_item_hot_music);
      LAYOUT_TAGS.put("layout/mua_item_mic_audience_0", R.layout.mua_item_mic_audience);
      LAYOUT_TAGS.put("layout/mua_item_my_music_0", R.layout.mua_item_my_music);
      LAYOUT_TAGS.put("layout/mua_item_party_room_list_0", R.layout.mua_item_party_room_list);
      LAYOUT_TAGS.put("layout/mua_item_pk_top_three_user_0", R.layout.mua_item_pk_top_three_user);
      LAYOUT_TAGS.put("layout/mua_item_room_fun_play_0", R.layout.mua_item_room_fun_play);
      LAYOUT_TAGS.put("layout/mua_item_room_gift_detail_0", R.layout.mua_item_room_gift_detail);
      LAYOUT_TAGS.put("layout/mua_item_room_stage_manage_0", R.layout.mua_item_room_stage_manage);
      LAYOUT_TAGS.put("layout/mua_item_room_tools_0", R.layout.mua_item_room_tools);
      LAYOUT_TAGS.put("layout/mua_item_room_type_0", R.layout.mua_item_room_type);
      LAYOUT_TAGS.put("layout/mua_item_sud_game_0", R.layout.mua_item_sud_game);
      LAYOUT_TAGS.put("layout/mua_item_voice_audience_svga_0", R.layout.mua_item_voice_audience_svga);
      LAYOUT_TAGS.put("layout/mua_layer_room_webview_0", R.layout.mua_layer_room_webview);
      // Last entry; the map holds 29 tags, one for each code in LAYOUT_CODES.
      LAYOUT_TAGS.put("layout/mua_room_component_music_0", R.layout.mua_room_component_music);
    }
  }
}
