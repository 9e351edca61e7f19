/*
 * Gives typed access to the views of the mua_fragment_home_page layout: an AppBarLayout and
 * CoordinatorLayout, a ViewPager with its MuaViewPagerIndicator2, thirteen custom views from the
 * userinfo view package, plus plain layouts, TextViews, an ImageView and three bare Views. Callers
 * get an instance by inflating that layout or by binding a view already inflated from it, then
 * reach each view through its final field instead of a lookup by id. Each overload without a
 * component argument forwards to a deprecated twin with DataBindingUtil's default component, and
 * the twins pass the layout id to ViewDataBinding, which builds the concrete subclass.
 */
package com.garvolio.userinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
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

public abstract class MuaFragmentHomePageBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MuaViewPagerIndicator2 indicatorUserinfo;

  @NonNull
  public final ImageView ivSign;

  /**
   * llUserInfo and llUserinfo are two separate fields whose names differ only in the case of one
   * letter; each holds its own LinearLayout, so check which one a change needs.
   */
  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final LinearLayout llUserinfo;

  @NonNull
  public final CoordinatorLayout mclContent;

  @NonNull
  public final MuaUserAvatarCpView muacvAvatarCp;

  @NonNull
  public final MuaUserAiMinCreateFloatingView muamcfvAiMinCreate;

  @NonNull
  public final MauUserAchievementsMedalView muamtvAchievementsMedal;

  @NonNull
  public final MuaUserBasicInfoView mubivBasicInfo;

  @NonNull
  public final MuaUserStatusView mublsvStatus;

  @NonNull
  public final MuaUserBackgroundWallView mubwvBgWall;

  @NonNull
  public final MuaUserGiftWallView mugwtvGiftWall;

  @NonNull
  public final MuaUserHomeFloatingScreenView muhfsvHomeFloatingScreen;

  @NonNull
  public final MuaUserHomeNavBarView muhnbvNavbar;

  @NonNull
  public final MuaUserNameLevelLabelsRoomStateView munllrsvUsernameLevelLabelsRoomState;

  @NonNull
  public final MuaUserPersonalityLabelsView mupltvPersonalityLabels;

  @NonNull
  public final MuaUserSocialDataView musdvSocialData;

  @NonNull
  public final MuaUserVoiceView muvvVoice;

  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final RelativeLayout rlUserInfo;

  @NonNull
  public final TextView tvSign;

  @NonNull
  public final TextView tvToChat;

  @NonNull
  public final TextView tvToFollow;

  /**
   * vIntervalLine, vMiddleHolder and viewPlaceholder are typed only as View, so only View methods
   * are available on them without a cast.
   */
  @NonNull
  public final View vIntervalLine;

  @NonNull
  public final View vMiddleHolder;

  @NonNull
  public final View viewPlaceholder;

  @NonNull
  public final ViewPager vpTabPages;

  /**
   * Twenty-eight views arrive in this exact parameter order, sorted by field name rather than by
   * position in the layout; a subclass must pass each located view in the matching place, since
   * views of the same type, such as the two LinearLayouts, would be swapped without any error.
   */
  protected MuaFragmentHomePageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, MuaViewPagerIndicator2 indicatorUserinfo, ImageView ivSign,
      LinearLayout llUserInfo, LinearLayout llUserinfo, CoordinatorLayout mclContent,
      MuaUserAvatarCpView muacvAvatarCp, MuaUserAiMinCreateFloatingView muamcfvAiMinCreate,
      MauUserAchievementsMedalView muamtvAchievementsMedal, MuaUserBasicInfoView mubivBasicInfo,
      MuaUserStatusView mublsvStatus, MuaUserBackgroundWallView mubwvBgWall,
      MuaUserGiftWallView mugwtvGiftWall, MuaUserHomeFloatingScreenView muhfsvHomeFloatingScreen,
      MuaUserHomeNavBarView muhnbvNavbar,
      MuaUserNameLevelLabelsRoomStateView munllrsvUsernameLevelLabelsRoomState,
      MuaUserPersonalityLabelsView mupltvPersonalityLabels, MuaUserSocialDataView musdvSocialData,
      MuaUserVoiceView muvvVoice, RelativeLayout rlRoot, RelativeLayout rlUserInfo,
      TextView tvSign, TextView tvToChat, TextView tvToFollow, View vIntervalLine,
      View vMiddleHolder, View viewPlaceholder, ViewPager vpTabPages) {
    // _localFieldCount tells the base class how many observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.indicatorUserinfo = indicatorUserinfo;
    this.ivSign = ivSign;
    this.llUserInfo = llUserInfo;
    this.llUserinfo = llUserinfo;
    this.mclContent = mclContent;
    this.muacvAvatarCp = muacvAvatarCp;
    this.muamcfvAiMinCreate = muamcfvAiMinCreate;
    this.muamtvAchievementsMedal = muamtvAchievementsMedal;
    this.mubivBasicInfo = mubivBasicInfo;
    this.mublsvStatus = mublsvStatus;
    this.mubwvBgWall = mubwvBgWall;
    this.mugwtvGiftWall = mugwtvGiftWall;
    this.muhfsvHomeFloatingScreen = muhfsvHomeFloatingScreen;
    this.muhnbvNavbar = muhnbvNavbar;
    this.munllrsvUsernameLevelLabelsRoomState = munllrsvUsernameLevelLabelsRoomState;
    this.mupltvPersonalityLabels = mupltvPersonalityLabels;
    this.musdvSocialData = musdvSocialData;
    this.muvvVoice = muvvVoice;
    this.rlRoot = rlRoot;
    this.rlUserInfo = rlUserInfo;
    this.tvSign = tvSign;
    this.tvToChat = tvToChat;
    this.tvToFollow = tvToFollow;
    this.vIntervalLine = vIntervalLine;
    this.vMiddleHolder = vMiddleHolder;
    this.viewPlaceholder = viewPlaceholder;
    this.vpTabPages = vpTabPages;
  }

  @NonNull
  public static MuaFragmentHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters, and null is allowed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaFragmentHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaFragmentHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here or at the next method, both tied to
    // R.layout.mua_fragment_home_page.
    return ViewDataBinding.<MuaFragmentHomePageBinding>inflateInternal(inflater, R.layout.mua_fragment_home_page, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MuaFragmentHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, which matches the one-argument inflate above.
    return ViewDataBinding.<MuaFragmentHomePageBinding>inflateInternal(inflater, R.layout.mua_fragment_home_page, null, false, component);
  }

  public static MuaFragmentHomePageBinding bind(@NonNull View view) {
    // Use this when the layout was inflated elsewhere; the view must come from this same layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaFragmentHomePageBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class the library builds for the view, and the result is
    // cast to this type.
    return (MuaFragmentHomePageBinding)bind(component, view, R.layout.mua_fragment_home_page);
  }
}
