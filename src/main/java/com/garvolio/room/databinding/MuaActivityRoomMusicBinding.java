/*
 * Typed view holder for the mua_activity_room_music layout, exposing fourteen views: a seek bar, a
 * ConstraintLayout, five ImageViews, a LinearLayout, a ViewPager, a MuaViewPagerIndicator2, three
 * TextViews and a plain View. Static bind and inflate methods pass the layout id to
 * ViewDataBinding, which builds the concrete subclass. That subclass finds each view and hands it
 * to the constructor.
 */
package com.garvolio.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.garvolio.room.R;
import com.garvolio.views.view.MuaViewPagerIndicator2;

public abstract class MuaActivityRoomMusicBinding extends ViewDataBinding {
  /**
   * Bound from id acs_music_bar; like every field here it is final and set once in the
   * constructor.
   */
  @NonNull
  public final AppCompatSeekBar acsMusicBar;

  @NonNull
  public final ConstraintLayout clMusicLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMusicNext;

  @NonNull
  public final ImageView ivMusicPrew;

  @NonNull
  public final ImageView ivMusicSound;

  @NonNull
  public final ImageView ivStartOrPause;

  @NonNull
  public final LinearLayout llViewStatusBar;

  /**
   * musicViewpager and mvpiMusic are separate fields; nothing in this class links the indicator to
   * the pager.
   */
  @NonNull
  public final ViewPager musicViewpager;

  @NonNull
  public final MuaViewPagerIndicator2 mvpiMusic;

  @NonNull
  public final TextView tvMusicAdd;

  @NonNull
  public final TextView tvMusicAuthor;

  @NonNull
  public final TextView tvMusicName;

  /**
   * Typed as a plain View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View viewStatusBar;

  /**
   * Parameters follow field-name order, not layout order; the subclass reorders its slot array to
   * match, for example passing slot 9 first as acsMusicBar.
   */
  protected MuaActivityRoomMusicBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatSeekBar acsMusicBar, ConstraintLayout clMusicLayout,
      ImageView ivBack, ImageView ivMusicNext, ImageView ivMusicPrew, ImageView ivMusicSound,
      ImageView ivStartOrPause, LinearLayout llViewStatusBar, ViewPager musicViewpager,
      MuaViewPagerIndicator2 mvpiMusic, TextView tvMusicAdd, TextView tvMusicAuthor,
      TextView tvMusicName, View viewStatusBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acsMusicBar = acsMusicBar;
    this.clMusicLayout = clMusicLayout;
    this.ivBack = ivBack;
    this.ivMusicNext = ivMusicNext;
    this.ivMusicPrew = ivMusicPrew;
    this.ivMusicSound = ivMusicSound;
    this.ivStartOrPause = ivStartOrPause;
    this.llViewStatusBar = llViewStatusBar;
    this.musicViewpager = musicViewpager;
    this.mvpiMusic = mvpiMusic;
    this.tvMusicAdd = tvMusicAdd;
    this.tvMusicAuthor = tvMusicAuthor;
    this.tvMusicName = tvMusicName;
    this.viewStatusBar = viewStatusBar;
  }

  public static MuaActivityRoomMusicBinding bind(@NonNull View view) {
    // Supplies DataBindingUtil.getDefaultComponent() and forwards to the deprecated overload that
    // takes a component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaActivityRoomMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaActivityRoomMusicBinding bind(@NonNull View view, @Nullable Object component) {
    // For a view already inflated from this layout; the cast depends on the layout id mapping to
    // this binding type.
    return (MuaActivityRoomMusicBinding)bind(component, view, R.layout.mua_activity_room_music);
  }

  @Deprecated
  @NonNull
  public static MuaActivityRoomMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot behave as in LayoutInflater.inflate.
    return (MuaActivityRoomMusicBinding)inflateInternal(inflater, R.layout.mua_activity_room_music, root, attachToRoot, component);
  }

  @NonNull
  public static MuaActivityRoomMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityRoomMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container.
    return (MuaActivityRoomMusicBinding)inflateInternal(inflater, R.layout.mua_activity_room_music, null, false, component);
  }
}
