/*
 * Connects this module's thirteen data-binding layouts to their generated binding classes, and
 * turns binding variable ids into names. The static layoutIds table maps each Android layout
 * resource id to a small local constant, and getDataBinder switches on that constant. The inflated
 * view's tag must then equal the matching "layout/<name>_0" string before the binding class is
 * built. LayoutTagMap does the reverse lookup, from tag to resource id, for getLayoutId.
 * collectDependencies lists the mappers of the other modules, so layouts this mapper does not know
 * can be resolved by them.
 */
package com.garvolio.roomcommon;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.roomcommon.databinding.MuaCurrentContributionListBindingImpl;
import com.garvolio.roomcommon.databinding.MuaFragmentOnlineContributionBindingImpl;
import com.garvolio.roomcommon.databinding.MuaItemCurrentContributionBindingImpl;
import com.garvolio.roomcommon.databinding.MuaItemGiftBoxRecordBindingImpl;
import com.garvolio.roomcommon.databinding.MuaItemGuildLabelBindingImpl;
import com.garvolio.roomcommon.databinding.MuaItemLiveAdminListBindingImpl;
import com.garvolio.roomcommon.databinding.MuaItemLiveGapListBindingImpl;
import com.garvolio.roomcommon.databinding.MuaItemLiveUserBindingImpl;
import com.garvolio.roomcommon.databinding.MuaItemRoomAudienceBindingImpl;
import com.garvolio.roomcommon.databinding.MuaItemRoomKickManagerBindingImpl;
import com.garvolio.roomcommon.databinding.MuaItemSendGiftRecordBindingImpl;
import com.garvolio.roomcommon.databinding.MuaItemUserCardBigBindingImpl;
import com.garvolio.roomcommon.databinding.MuaItemUserCardSmallBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; every lookup goes through the static tables below, which are filled
 * once when the class or its nested class is first initialised.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key. A result of 0
     * therefore means the layout is not one of this module's, which is what the "> 0" checks in
     * both getDataBinder overloads rely on.
     */
    private static final int LAYOUT_MUA_CURRENT_CONTRIBUTION_LIST = 1;

    private static final int LAYOUT_MUA_FRAGMENT_ONLINE_CONTRIBUTION = 2;

    private static final int LAYOUT_MUA_ITEM_CURRENT_CONTRIBUTION = 3;

    private static final int LAYOUT_MUA_ITEM_GIFT_BOX_RECORD = 4;

    private static final int LAYOUT_MUA_ITEM_GUILD_LABEL = 5;

    private static final int LAYOUT_MUA_ITEM_LIVE_ADMIN_LIST = 6;

    private static final int LAYOUT_MUA_ITEM_LIVE_GAP_LIST = 7;

    private static final int LAYOUT_MUA_ITEM_LIVE_USER = 8;

    private static final int LAYOUT_MUA_ITEM_ROOM_AUDIENCE = 9;

    private static final int LAYOUT_MUA_ITEM_ROOM_KICK_MANAGER = 10;

    private static final int LAYOUT_MUA_ITEM_SEND_GIFT_RECORD = 11;

    private static final int LAYOUT_MUA_ITEM_USER_CARD_BIG = 12;

    private static final int LAYOUT_MUA_ITEM_USER_CARD_SMALL = 13;

    /**
     * Keys are R.layout resource ids and values are the local constants above. The capacity of 13
     * equals the number of entries put in the static block.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(13);

    static {
        // Adding a layout needs four matching edits: a constant, an entry here, a case in the
        // single-view getDataBinder, and a tag in LayoutTagMap. Otherwise lookups for it return 0,
        // null or throw.
        layoutIds.put(R.layout.mua_current_contribution_list, LAYOUT_MUA_CURRENT_CONTRIBUTION_LIST);
        layoutIds.put(R.layout.mua_fragment_online_contribution, LAYOUT_MUA_FRAGMENT_ONLINE_CONTRIBUTION);
        layoutIds.put(R.layout.mua_item_current_contribution, LAYOUT_MUA_ITEM_CURRENT_CONTRIBUTION);
        layoutIds.put(R.layout.mua_item_gift_box_record, LAYOUT_MUA_ITEM_GIFT_BOX_RECORD);
        layoutIds.put(R.layout.mua_item_guild_label, LAYOUT_MUA_ITEM_GUILD_LABEL);
        layoutIds.put(R.layout.mua_item_live_admin_list, LAYOUT_MUA_ITEM_LIVE_ADMIN_LIST);
        layoutIds.put(R.layout.mua_item_live_gap_list, LAYOUT_MUA_ITEM_LIVE_GAP_LIST);
        layoutIds.put(R.layout.mua_item_live_user, LAYOUT_MUA_ITEM_LIVE_USER);
        layoutIds.put(R.layout.mua_item_room_audience, LAYOUT_MUA_ITEM_ROOM_AUDIENCE);
        layoutIds.put(R.layout.mua_item_room_kick_manager, LAYOUT_MUA_ITEM_ROOM_KICK_MANAGER);
        layoutIds.put(R.layout.mua_item_send_gift_record, LAYOUT_MUA_ITEM_SEND_GIFT_RECORD);
        layoutIds.put(R.layout.mua_item_user_card_big, LAYOUT_MUA_ITEM_USER_CARD_BIG);
        layoutIds.put(R.layout.mua_item_user_card_small, LAYOUT_MUA_ITEM_USER_CARD_SMALL);
    }

    /**
     * Looks up a binding variable id in VariableNameMap. Ids 0 to 4 give a name; any other id
     * gives null, because SparseArray.get returns null for a missing key.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return VariableNameMap.variableNames.get(localId);
    }

    /**
     * Returns the layout resource id for a view tag. Both a null tag and a tag that is not in
     * LayoutTagMap give 0.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpLayoutId = LayoutTagMap.tagToLayoutId.get(tag);
        if (tmpLayoutId == null) {
            return 0;
        }
        // The Integer is unboxed here; it cannot be null at this point because the null case
        // returned above.
        return tmpLayoutId;
    }

    /**
     * Returns a fresh list on each call. It has one base-adapters mapper and eight mappers from
     * other project modules, so the capacity of 9 equals the number of adds.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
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

    /**
     * Multi-root variant, used when a layout inflates to more than one root view. No layout here
     * has a multi-root binding, so it returns null in every case that does not throw.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] roots, int layoutId) {
        // An empty or null roots array has no view to check, so it gives null.
        if (roots == null || roots.length == 0) {
            return null;
        }
        // For one of this module's layouts, the first root must still carry a tag. Otherwise this
        // throws rather than quietly returning null.
        if (layoutIds.get(layoutId) > 0) {
            if (roots[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Single-root variant. It returns a new binding instance per call, null for layouts outside
     * layoutIds, and throws for a known layout whose tag is missing or wrong.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Gives 0 for any layout id that was not registered in the static block, which skips the
        // whole block below.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is set on the root view of the inflated layout and names the layout that
            // produced it. Comparing it guards against binding a view to the wrong generated
            // class.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Example: layoutId = R.layout.mua_item_live_user gives local id 8. The tag must then
            // equal "layout/mua_item_live_user_0", and the result is a new
            // MuaItemLiveUserBindingImpl; any other tag throws IllegalArgumentException. Each case
            // follows this same pattern. All thirteen local ids stored in layoutIds have a case,
            // so no default is needed.
            switch (localizedLayoutId) {
                case LAYOUT_MUA_CURRENT_CONTRIBUTION_LIST: {
                    // "layout/…_0".equals(tag) is written constant-first, so a non-String tag
                    // simply fails the comparison instead of causing a cast.
                    if ("layout/mua_current_contribution_list_0".equals(tag)) {
                        return new MuaCurrentContributionListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mua_current_contribution_list is invalid. Received: " + tag);
                }
                case LAYOUT_MUA_FRAGMENT_ONLINE_CONTRIBUTION: {
                    if ("layout/mua_fragment_online_contribution_0".equals(tag)) {
                        return new MuaFragmentOnlineContributionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mua_fragment_online_contribution is invalid. Received: " + tag);
                }
                case LAYOUT_MUA_ITEM_CURRENT_CONTRIBUTION: {
                    if ("layout/mua_item_current_contribution_0".equals(tag)) {
                        return new MuaItemCurrentContributionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mua_item_current_contribution is invalid. Received: " + tag);
                }
                case LAYOUT_MUA_ITEM_GIFT_BOX_RECORD: {
                    if ("layout/mua_item_gift_box_record_0".equals(tag)) {
                        return new MuaItemGiftBoxRecordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mua_item_gift_box_record is invalid. Received: " + tag);
                }
                case LAYOUT_MUA_ITEM_GUILD_LABEL: {
                    if ("layout/mua_item_guild_label_0".equals(tag)) {
                        return new MuaItemGuildLabelBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mua_item_guild_label is invalid. Received: " + tag);
                }
                case LAYOUT_MUA_ITEM_LIVE_ADMIN_LIST: {
                    if ("layout/mua_item_live_admin_list_0".equals(tag)) {
                        return new MuaItemLiveAdminListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mua_item_live_admin_list is invalid. Received: " + tag);
                }
                case LAYOUT_MUA_ITEM_LIVE_GAP_LIST: {
                    if ("layout/mua_item_live_gap_list_0".equals(tag)) {
                        return new MuaItemLiveGapListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mua_item_live_gap_list is invalid. Received: " + tag);
                }
                case LAYOUT_MUA_ITEM_LIVE_USER: {
                    if ("layout/mua_item_live_user_0".equals(tag)) {
                        return new MuaItemLiveUserBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mua_item_live_user is invalid. Received: " + tag);
                }
                case LAYOUT_MUA_ITEM_ROOM_AUDIENCE: {
                    if ("layout/mua_item_room_audience_0".equals(tag)) {
                        return new MuaItemRoomAudienceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mua_item_room_audience is invalid. Received: " + tag);
                }
                case LAYOUT_MUA_ITEM_ROOM_KICK_MANAGER: {
                    if ("layout/mua_item_room_kick_manager_0".equals(tag)) {
                        return new MuaItemRoomKickManagerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mua_item_room_kick_manager is invalid. Received: " + tag);
                }
                case LAYOUT_MUA_ITEM_SEND_GIFT_RECORD: {
                    if ("layout/mua_item_send_gift_record_0".equals(tag)) {
                        return new MuaItemSendGiftRecordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mua_item_send_gift_record is invalid. Received: " + tag);
                }
                case LAYOUT_MUA_ITEM_USER_CARD_BIG: {
                    if ("layout/mua_item_user_card_big_0".equals(tag)) {
                        return new MuaItemUserCardBigBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mua_item_user_card_big is invalid. Received: " + tag);
                }
                case LAYOUT_MUA_ITEM_USER_CARD_SMALL: {
                    if ("layout/mua_item_user_card_small_0".equals(tag)) {
                        return new MuaItemUserCardSmallBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mua_item_user_card_small is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layouts outside this module's table. Null tells the caller this mapper
        // has no binding for the layout.
        return null;
    }

    /**
     * A nested holder, so the name table is built only when convertBrIdToString first runs.
     */
    private static class VariableNameMap {

        /**
         * Index 0 is "_all" and the others are binding variable names in sorted order. The
         * capacity of 5 equals the entries put below.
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

    /**
     * A nested holder, so the tag table is built only when getLayoutId first needs it.
     */
    private static class LayoutTagMap {

        /**
         * The tag strings here must stay identical to those compared in getDataBinder. Each maps
         * back to the same resource id used as a key in layoutIds, making the two tables inverses
         * for these thirteen layouts.
         */
        static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(13);

        static {
            tagToLayoutId.put("layout/mua_current_contribution_list_0", R.layout.mua_current_contribution_list);
            tagToLayoutId.put("layout/mua_fragment_online_contribution_0", R.layout.mua_fragment_online_contribution);
            tagToLayoutId.put("layout/mua_item_current_contribution_0", R.layout.mua_item_current_contribution);
            tagToLayoutId.put("layout/mua_item_gift_box_record_0", R.layout.mua_item_gift_box_record);
            tagToLayoutId.put("layout/mua_item_guild_label_0", R.layout.mua_item_guild_label);
            tagToLayoutId.put("layout/mua_item_live_admin_list_0", R.layout.mua_item_live_admin_list);
            tagToLayoutId.put("layout/mua_item_live_gap_list_0", R.layout.mua_item_live_gap_list);
            tagToLayoutId.put("layout/mua_item_live_user_0", R.layout.mua_item_live_user);
            tagToLayoutId.put("layout/mua_item_room_audience_0", R.layout.mua_item_room_audience);
            tagToLayoutId.put("layout/mua_item_room_kick_manager_0", R.layout.mua_item_room_kick_manager);
            tagToLayoutId.put("layout/mua_item_send_gift_record_0", R.layout.mua_item_send_gift_record);
            tagToLayoutId.put("layout/mua_item_user_card_big_0", R.layout.mua_item_user_card_big);
            tagToLayoutId.put("layout/mua_item_user_card_small_0", R.layout.mua_item_user_card_small);
        }
    }
}
