/*
 * Collects the 28 views that have ids in a home page layout with no binding expressions and passes
 * them, typed, to MuaFragmentHomePageBinding. The static table assigns each id a slot from 1 to 28
 * in the alphabetical order of the ids, mapBindings fills a 29-slot array by walking the inflated
 * tree, and the private constructor casts every slot to the type the parent constructor expects,
 * in the same order. The only state kept here is a dirty flag: invalidateAll sets it and requests
 * a rebind, executeBindings clears it, and hasPendingBindings reports it.
 */
package com.garvolio.userinfo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.garvolio.userinfo.R;
import com.garvolio.userinfo.view.MauUserAchievementsMedalView;
import com.garvolio.userinfo.view.MuaUserAiMinCreateFloatingView;
import com.garvolio.userinfo.view.MuaUserAvatarCpView;
import com.garvolio.userinfo.view.MuaUserBackgroundWallView;
import com.garvolio.userinfo.view.MuaUserBasicInfoView;
import com.garvolio.userinfo.view.MuaUserGiftWallView;
import com.garvolio.userinfo.view.MuaUserHomeFloatingScreenView;
import com.garvolio.userinfo.view.MuaUserHomeNavBarView;
import com.garvolio.userinfo.view.MuaUserNameLevelLabelsRoomStateView;
import com.garvolio.userinfo.view.MuaUserPersonalityLabelsView;
import com.garvolio.userinfo.view.MuaUserSocialDataView;
import com.garvolio.userinfo.view.MuaUserStatusView;
import com.garvolio.userinfo.view.MuaUserVoiceView;
import com.garvolio.views.view.MuaViewPagerIndicator2;
import com.google.android.material.appbar.AppBarLayout;

public class MuaFragmentHomePageBindingImpl extends MuaFragmentHomePageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here, the casts in the private constructor and the parent constructor's
        // parameters must all agree. Inserting an id in the middle shifts every later slot, for
        // example tvSign from 22 to 23, so each later cast must move with it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 1);
        sViewsWithIds.put(R.id.indicator_userinfo, 2);
        sViewsWithIds.put(R.id.ivSign, 3);
        sViewsWithIds.put(R.id.ll_user_info, 4);
        sViewsWithIds.put(R.id.ll_userinfo, 5);
        sViewsWithIds.put(R.id.mcl_content, 6);
        sViewsWithIds.put(R.id.muacv_avatar_cp, 7);
        sViewsWithIds.put(R.id.muamcfv_ai_min_create, 8);
        sViewsWithIds.put(R.id.muamtv_achievements_medal, 9);
        sViewsWithIds.put(R.id.mubiv_basic_info, 10);
        sViewsWithIds.put(R.id.mublsv_status, 11);
        sViewsWithIds.put(R.id.mubwv_bg_wall, 12);
        sViewsWithIds.put(R.id.mugwtv_gift_wall, 13);
        sViewsWithIds.put(R.id.muhfsv_home_floating_screen, 14);
        sViewsWithIds.put(R.id.muhnbv_navbar, 15);
        sViewsWithIds.put(R.id.munllrsv_username_level_labels_room_state, 16);
        sViewsWithIds.put(R.id.mupltv_personality_labels, 17);
        sViewsWithIds.put(R.id.musdv_social_data, 18);
        sViewsWithIds.put(R.id.muvv_voice, 19);
        sViewsWithIds.put(R.id.rl_root, 20);
        sViewsWithIds.put(R.id.rl_user_info, 21);
        sViewsWithIds.put(R.id.tvSign, 22);
        sViewsWithIds.put(R.id.tv_to_chat, 23);
        sViewsWithIds.put(R.id.tv_to_follow, 24);
        sViewsWithIds.put(R.id.v_interval_line, 25);
        sViewsWithIds.put(R.id.v_middle_holder, 26);
        sViewsWithIds.put(R.id.viewPlaceholder, 27);
        sViewsWithIds.put(R.id.vp_tab_pages, 28);
    }

    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public MuaFragmentHomePageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the 28 id slots plus slot 0 for the root. It must stay one more than the highest
        // slot in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    private MuaFragmentHomePageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast uses the slot the table gave that id, for example bindings[16] for
        // munllrsv_username_level_labels_room_state. Index and parameter positions must match, or
        // a cast fails at runtime or a field holds the wrong view.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[1]
            , (MuaViewPagerIndicator2) bindings[2]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[5]
            , (CoordinatorLayout) bindings[6]
            , (MuaUserAvatarCpView) bindings[7]
            , (MuaUserAiMinCreateFloatingView) bindings[8]
            , (MauUserAchievementsMedalView) bindings[9]
            , (MuaUserBasicInfoView) bindings[10]
            , (MuaUserStatusView) bindings[11]
            , (MuaUserBackgroundWallView) bindings[12]
            , (MuaUserGiftWallView) bindings[13]
            , (MuaUserHomeFloatingScreenView) bindings[14]
            , (MuaUserHomeNavBarView) bindings[15]
            , (MuaUserNameLevelLabelsRoomStateView) bindings[16]
            , (MuaUserPersonalityLabelsView) bindings[17]
            , (MuaUserSocialDataView) bindings[18]
            , (MuaUserVoiceView) bindings[19]
            , (RelativeLayout) bindings[20]
            , (RelativeLayout) bindings[21]
            , (TextView) bindings[22]
            , (TextView) bindings[23]
            , (TextView) bindings[24]
            , (View) bindings[25]
            , (View) bindings[26]
            , (View) bindings[27]
            , (ViewPager) bindings[28]
            );
        // The root is taken from slot 0 and must be a LinearLayout, or the cast throws while the
        // binding is built.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after every field is set, because it marks the binding dirty and requests the first
        // pass that executeBindings completes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the same lock that invalidateAll and executeBindings use to
            // write it, so the answer reflects the latest completed write.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables; every id is reported as accepted.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since 0 is passed as the local field count, so this
        // never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound from expressions, so a pass only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
}
