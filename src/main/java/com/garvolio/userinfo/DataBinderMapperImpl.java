/*
 * Turns an inflated layout root into its typed binding object for the layouts of this package, and
 * lists the mappers of other modules for everything else. A view arrives with a resource layout
 * id, and LAYOUT_IDS shrinks that id to a small local index from 1 to 24. The switch on that index
 * checks the root view's tag against the one string expected for that layout, and a matching tag
 * yields the binding class. Two tables run the other way: InnerLayoutIdLookup turns a tag into a
 * resource id, and InnerBrLookup turns a property id from 0 to 4 into its name. All tables are
 * filled once in static initializers and only read afterwards.
 */
package com.garvolio.userinfo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.userinfo.databinding.MuaActivityAiPhotoPrewBindingImpl;
import com.garvolio.userinfo.databinding.MuaActivityAiphotoCreateBindingImpl;
import com.garvolio.userinfo.databinding.MuaActivityDraftboxBindingImpl;
import com.garvolio.userinfo.databinding.MuaActivityEditInformationBindingImpl;
import com.garvolio.userinfo.databinding.MuaActivityNameBindingImpl;
import com.garvolio.userinfo.databinding.MuaActivityPhotoCreateingBindingImpl;
import com.garvolio.userinfo.databinding.MuaActivityRemarksBindingImpl;
import com.garvolio.userinfo.databinding.MuaDialogItemUserExampleBindingImpl;
import com.garvolio.userinfo.databinding.MuaFragmentBaseinfoBindingImpl;
import com.garvolio.userinfo.databinding.MuaFragmentHomePageBindingImpl;
import com.garvolio.userinfo.databinding.MuaFragmentHonorBindingImpl;
import com.garvolio.userinfo.databinding.MuaItemAiPhotoAddBindingImpl;
import com.garvolio.userinfo.databinding.MuaItemAiPhotoBindingImpl;
import com.garvolio.userinfo.databinding.MuaItemDraftBoxBindingImpl;
import com.garvolio.userinfo.databinding.MuaItemEditInfoImageBindingImpl;
import com.garvolio.userinfo.databinding.MuaItemEditInformationBindingImpl;
import com.garvolio.userinfo.databinding.MuaItemGiftWallGoldenBindingImpl;
import com.garvolio.userinfo.databinding.MuaItemMedalWallGoldenBindingImpl;
import com.garvolio.userinfo.databinding.MuaItemOnlineToPlay2BindingImpl;
import com.garvolio.userinfo.databinding.MuaItemOnlineToPlayBindingImpl;
import com.garvolio.userinfo.databinding.MuaItemOnlineUserBindingImpl;
import com.garvolio.userinfo.databinding.MuaItemPhotoCreatingBindingImpl;
import com.garvolio.userinfo.databinding.MuaItemTagsTypeBindingImpl;
import com.garvolio.userinfo.databinding.MuaItemUserReportBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Inputs this mapper does not cover give null or 0 rather than an exception; exceptions are kept
 * for a known layout whose root tag is missing or wrong.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout indices: the values 1 to 24 are each used once, whatever order the fields are
   * declared in. 0 is never used, because SparseIntArray.get returns 0 for a missing key and
   * getDataBinder treats anything not above 0 as a layout it does not know. A new layout needs a
   * fresh index, a LAYOUT_IDS entry, a switch case and a tag entry.
   */
  private static final int LAYOUT_ACTIVITY_AIPHOTO_CREATE = 2;

  private static final int LAYOUT_DIALOG_ITEM_USER_EXAMPLE = 8;

  private static final int LAYOUT_ITEM_AI_PHOTO_ADD = 13;

  private static final int LAYOUT_ITEM_ONLINE_TO_PLAY2 = 20;

  private static final int LAYOUT_ITEM_TAGS_TYPE = 23;

  private static final int LAYOUT_ITEM_EDIT_INFORMATION = 16;

  private static final int LAYOUT_ITEM_DRAFT_BOX = 14;

  private static final int LAYOUT_ITEM_USER_REPORT = 24;

  private static final int LAYOUT_ITEM_GIFT_WALL_GOLDEN = 17;

  private static final int LAYOUT_ITEM_MEDAL_WALL_GOLDEN = 18;

  private static final int LAYOUT_FRAGMENT_HOME_PAGE = 10;

  private static final int LAYOUT_ACTIVITY_NAME = 5;

  private static final int LAYOUT_ACTIVITY_AI_PHOTO_PREW = 1;

  private static final int LAYOUT_ITEM_EDIT_INFO_IMAGE = 15;

  private static final int LAYOUT_ACTIVITY_EDIT_INFORMATION = 4;

  private static final int LAYOUT_ACTIVITY_PHOTO_CREATEING = 6;

  private static final int LAYOUT_ACTIVITY_DRAFTBOX = 3;

  private static final int LAYOUT_FRAGMENT_BASEINFO = 9;

  private static final int LAYOUT_FRAGMENT_HONOR = 11;

  private static final int LAYOUT_ITEM_AI_PHOTO = 12;

  private static final int LAYOUT_ITEM_PHOTO_CREATING = 22;

  /**
   * Maps each resource layout id to its local index; the initial capacity of 24 equals the number
   * of entries put below.
   */
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(24);

  private static final int LAYOUT_ITEM_ONLINE_TO_PLAY = 19;

  private static final int LAYOUT_ACTIVITY_REMARKS = 7;

  private static final int LAYOUT_ITEM_ONLINE_USER = 21;

  static {
    // Every index constant must be put here once; a constant left out makes its switch case
    // unreachable, since the lookup then yields 0.
    LAYOUT_IDS.put(R.layout.mua_activity_ai_photo_prew, LAYOUT_ACTIVITY_AI_PHOTO_PREW);
    LAYOUT_IDS.put(R.layout.mua_activity_aiphoto_create, LAYOUT_ACTIVITY_AIPHOTO_CREATE);
    LAYOUT_IDS.put(R.layout.mua_activity_draftbox, LAYOUT_ACTIVITY_DRAFTBOX);
    LAYOUT_IDS.put(R.layout.mua_activity_edit_information, LAYOUT_ACTIVITY_EDIT_INFORMATION);
    LAYOUT_IDS.put(R.layout.mua_activity_name, LAYOUT_ACTIVITY_NAME);
    LAYOUT_IDS.put(R.layout.mua_activity_photo_createing, LAYOUT_ACTIVITY_PHOTO_CREATEING);
    LAYOUT_IDS.put(R.layout.mua_activity_remarks, LAYOUT_ACTIVITY_REMARKS);
    LAYOUT_IDS.put(R.layout.mua_dialog_item_user_example, LAYOUT_DIALOG_ITEM_USER_EXAMPLE);
    LAYOUT_IDS.put(R.layout.mua_fragment_baseinfo, LAYOUT_FRAGMENT_BASEINFO);
    LAYOUT_IDS.put(R.layout.mua_fragment_home_page, LAYOUT_FRAGMENT_HOME_PAGE);
    LAYOUT_IDS.put(R.layout.mua_fragment_honor, LAYOUT_FRAGMENT_HONOR);
    LAYOUT_IDS.put(R.layout.mua_item_ai_photo, LAYOUT_ITEM_AI_PHOTO);
    LAYOUT_IDS.put(R.layout.mua_item_ai_photo_add, LAYOUT_ITEM_AI_PHOTO_ADD);
    LAYOUT_IDS.put(R.layout.mua_item_draft_box, LAYOUT_ITEM_DRAFT_BOX);
    LAYOUT_IDS.put(R.layout.mua_item_edit_info_image, LAYOUT_ITEM_EDIT_INFO_IMAGE);
    LAYOUT_IDS.put(R.layout.mua_item_edit_information, LAYOUT_ITEM_EDIT_INFORMATION);
    LAYOUT_IDS.put(R.layout.mua_item_gift_wall_golden, LAYOUT_ITEM_GIFT_WALL_GOLDEN);
    LAYOUT_IDS.put(R.layout.mua_item_medal_wall_golden, LAYOUT_ITEM_MEDAL_WALL_GOLDEN);
    LAYOUT_IDS.put(R.layout.mua_item_online_to_play, LAYOUT_ITEM_ONLINE_TO_PLAY);
    LAYOUT_IDS.put(R.layout.mua_item_online_to_play2, LAYOUT_ITEM_ONLINE_TO_PLAY2);
    LAYOUT_IDS.put(R.layout.mua_item_online_user, LAYOUT_ITEM_ONLINE_USER);
    LAYOUT_IDS.put(R.layout.mua_item_photo_creating, LAYOUT_ITEM_PHOTO_CREATING);
    LAYOUT_IDS.put(R.layout.mua_item_tags_type, LAYOUT_ITEM_TAGS_TYPE);
    LAYOUT_IDS.put(R.layout.mua_item_user_report, LAYOUT_ITEM_USER_REPORT);
  }

  /**
   * Builds the binding for a single-root layout. For a view inflated from mua_item_draft_box,
   * LAYOUT_IDS gives 14, and the tag read from the root must be exactly
   * "layout/mua_item_draft_box_0". The result is then a new MuaItemDraftBoxBindingImpl over
   * bindingComponent and view. An unknown layoutId returns null without touching the view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // 0 here means layoutId is not one of this package's layouts.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so views of other layouts may carry no tag at all.
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to a binding, so this throws a
      // RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts one tag string, the same one InnerLayoutIdLookup maps back to that
      // layout. Any other value throws IllegalArgumentException, with the received tag in the
      // message. The switch has a case for all 24 indices, so for a known layout no path reaches
      // the final return.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITY_AI_PHOTO_PREW: {
          // equals is called on the literal, so a tag that is not a String just fails the match
          // and reaches the throw.
          if ("layout/mua_activity_ai_photo_prew_0".equals(tag)) {
            return new MuaActivityAiPhotoPrewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_activity_ai_photo_prew is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_AIPHOTO_CREATE: {
          if ("layout/mua_activity_aiphoto_create_0".equals(tag)) {
            return new MuaActivityAiphotoCreateBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_activity_aiphoto_create is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_DRAFTBOX: {
          if ("layout/mua_activity_draftbox_0".equals(tag)) {
            return new MuaActivityDraftboxBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_activity_draftbox is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_EDIT_INFORMATION: {
          if ("layout/mua_activity_edit_information_0".equals(tag)) {
            return new MuaActivityEditInformationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_activity_edit_information is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_NAME: {
          if ("layout/mua_activity_name_0".equals(tag)) {
            return new MuaActivityNameBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_activity_name is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_PHOTO_CREATEING: {
          if ("layout/mua_activity_photo_createing_0".equals(tag)) {
            return new MuaActivityPhotoCreateingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_activity_photo_createing is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_REMARKS: {
          if ("layout/mua_activity_remarks_0".equals(tag)) {
            return new MuaActivityRemarksBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_activity_remarks is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOG_ITEM_USER_EXAMPLE: {
          if ("layout/mua_dialog_item_user_example_0".equals(tag)) {
            return new MuaDialogItemUserExampleBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_dialog_item_user_example is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_BASEINFO: {
          if ("layout/mua_fragment_baseinfo_0".equals(tag)) {
            return new MuaFragmentBaseinfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_fragment_baseinfo is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_HOME_PAGE: {
          if ("layout/mua_fragment_home_page_0".equals(tag)) {
            return new MuaFragmentHomePageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_fragment_home_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_HONOR: {
          if ("layout/mua_fragment_honor_0".equals(tag)) {
            return new MuaFragmentHonorBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_fragment_honor is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_AI_PHOTO: {
          if ("layout/mua_item_ai_photo_0".equals(tag)) {
            return new MuaItemAiPhotoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_ai_photo is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_AI_PHOTO_ADD: {
          if ("layout/mua_item_ai_photo_add_0".equals(tag)) {
            return new MuaItemAiPhotoAddBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_ai_photo_add is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_DRAFT_BOX: {
          if ("layout/mua_item_draft_box_0".equals(tag)) {
            return new MuaItemDraftBoxBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_draft_box is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_EDIT_INFO_IMAGE: {
          if ("layout/mua_item_edit_info_image_0".equals(tag)) {
            return new MuaItemEditInfoImageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_edit_info_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_EDIT_INFORMATION: {
          if ("layout/mua_item_edit_information_0".equals(tag)) {
            return new MuaItemEditInformationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_edit_information is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_GIFT_WALL_GOLDEN: {
          if ("layout/mua_item_gift_wall_golden_0".equals(tag)) {
            return new MuaItemGiftWallGoldenBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_gift_wall_golden is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_MEDAL_WALL_GOLDEN: {
          if ("layout/mua_item_medal_wall_golden_0".equals(tag)) {
            return new MuaItemMedalWallGoldenBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_medal_wall_golden is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_ONLINE_TO_PLAY: {
          if ("layout/mua_item_online_to_play_0".equals(tag)) {
            return new MuaItemOnlineToPlayBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_online_to_play is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_ONLINE_TO_PLAY2: {
          if ("layout/mua_item_online_to_play2_0".equals(tag)) {
            return new MuaItemOnlineToPlay2BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_online_to_play2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_ONLINE_USER: {
          if ("layout/mua_item_online_user_0".equals(tag)) {
            return new MuaItemOnlineUserBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_online_user is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_PHOTO_CREATING: {
          if ("layout/mua_item_photo_creating_0".equals(tag)) {
            return new MuaItemPhotoCreatingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_photo_creating is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_TAGS_TYPE: {
          if ("layout/mua_item_tags_type_0".equals(tag)) {
            return new MuaItemTagsTypeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_tags_type is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_USER_REPORT: {
          if ("layout/mua_item_user_report_0".equals(tag)) {
            return new MuaItemUserReportBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mua_item_user_report is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when LAYOUT_IDS had no entry for layoutId.
    return null;
  }

  /**
   * Multi-root variant: it reads the tag of views[0] only and throws for a known layout whose
   * first view has no tag. Every other input returns null, since the switch lists no cases.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag to the resource layout id. The ids it can return are exactly
   * the keys of LAYOUT_IDS, so a result from here resolves to a local index in getDataBinder.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, the value that means no layout.
    if (tag == null) {
      return 0;
    }
    // tmpVal is unboxed only after the null check, which avoids a NullPointerException for tags
    // not in the table.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for an id. Ids outside 0–4 give null, since SparseArray.get returns
   * null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * The mappers of the other modules, returned in a new list on each call; each call builds new
   * instances and keeps no reference to them.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 10 matches the ten mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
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
   * Maps property ids to names; the ids line up with the BR constants, so 3 is MARK_SRC and gives
   * "markSrc".
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      // Id 0 pairs with the ALL constant and the name "_all".
      sKeys.put(0, "_all");
      sKeys.put(1, "bean");
      sKeys.put(2, "callback");
      sKeys.put(3, "markSrc");
      sKeys.put(4, "viewModel");
    }
  }

  /**
   * Maps each root tag to its resource layout id, with one entry per LAYOUT_IDS key. The keys are
   * the same strings the switch in getDataBinder compares against. A tag changed here but not
   * there makes getLayoutId and getDataBinder disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(24);

    static {
      // Each tag ends in _0, the same suffix the switch cases expect.
      sKeys.put("layout/mua_activity_ai_photo_prew_0", R.layout.mua_activity_ai_photo_prew);
      sKeys.put("layout/mua_activity_aiphoto_create_0", R.layout.mua_activity_aiphoto_create);
      sKeys.put("layout/mua_activity_draftbox_0", R.layout.mua_activity_draftbox);
      sKeys.put("layout/mua_activity_edit_information_0", R.layout.mua_activity_edit_information);
      sKeys.put("layout/mua_activity_name_0", R.layout.mua_activity_name);
      sKeys.put("layout/mua_activity_photo_createing_0", R.layout.mua_activity_photo_createing);
      sKeys.put("layout/mua_activity_remarks_0", R.layout.mua_activity_remarks);
      sKeys.put("layout/mua_dialog_item_user_example_0", R.layout.mua_dialog_item_user_example);
      sKeys.put("layout/mua_fragment_baseinfo_0", R.layout.mua_fragment_baseinfo);
      sKeys.put("layout/mua_fragment_home_page_0", R.layout.mua_fragment_home_page);
      sKeys.put("layout/mua_fragment_honor_0", R.layout.mua_fragment_honor);
      sKeys.put("layout/mua_item_ai_photo_0", R.layout.mua_item_ai_photo);
      sKeys.put("layout/mua_item_ai_photo_add_0", R.layout.mua_item_ai_photo_add);
      sKeys.put("layout/mua_item_draft_box_0", R.layout.mua_item_draft_box);
      sKeys.put("layout/mua_item_edit_info_image_0", R.layout.mua_item_edit_info_image);
      sKeys.put("layout/mua_item_edit_information_0", R.layout.mua_item_edit_information);
      sKeys.put("layout/mua_item_gift_wall_golden_0", R.layout.mua_item_gift_wall_golden);
      sKeys.put("layout/mua_item_medal_wall_golden_0", R.layout.mua_item_medal_wall_golden);
      sKeys.put("layout/mua_item_online_to_play_0", R.layout.mua_item_online_to_play);
      sKeys.put("layout/mua_item_online_to_play2_0", R.layout.mua_item_online_to_play2);
      sKeys.put("layout/mua_item_online_user_0", R.layout.mua_item_online_user);
      sKeys.put("layout/mua_item_photo_creating_0", R.layout.mua_item_photo_creating);
      sKeys.put("layout/mua_item_tags_type_0", R.layout.mua_item_tags_type);
      sKeys.put("layout/mua_item_user_report_0", R.layout.mua_item_user_report);
    }
  }
}
