/*
 * Declares the typed view holder for the mua_item_audio_room_list layout: one final field per view
 * with an id, each set once by the constructor, plus static factories that either inflate that
 * layout or attach to a view that is already inflated. The short inflate and bind forms pass
 * DataBindingUtil's default component to the deprecated forms that take an explicit component.
 * Those forms hand the layout id to ViewDataBinding, which produces the concrete subclass. Callers
 * read the fields directly once inflate or bind returns; nothing in this class writes to the
 * views.
 */
package com.garvolio.aimain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.garvolio.aimain.R;

/**
 * Abstract so the concrete subclass can do the view lookup, while callers only ever hold this
 * type.
 */
public abstract class MuaItemCylaRaListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clCylaraLayout;

  @NonNull
  public final ImageView ivAudienceNum;

  @NonNull
  public final ImageView ivDreamyJourney;

  /**
   * Typed as the rounded image view class, so callers can use its own methods without a cast.
   */
  @NonNull
  public final RoundedImageView ivHotlineCover;

  @NonNull
  public final ImageView ivIconType;

  @NonNull
  public final ImageView ivRoomTag;

  @NonNull
  public final LinearLayout llDreamyJourney;

  @NonNull
  public final LinearLayout llRoomType;

  @NonNull
  public final RecyclerView micOnlineRv;

  @NonNull
  public final TextView tvAnchorName;

  @NonNull
  public final TextView tvAudienceNum;

  @NonNull
  public final TextView tvDreamyJourney;

  @NonNull
  public final TextView tvRoomRedpacket;

  @NonNull
  public final TextView tvRoomTitle;

  @NonNull
  public final TextView tvRoomType;

  /**
   * Every view argument is stored as given; _localFieldCount goes to the base class as the number
   * of observable local fields it tracks, and the subclass passes 0.
   */
  protected MuaItemCylaRaListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clCylaraLayout, ImageView ivAudienceNum, ImageView ivDreamyJourney,
      RoundedImageView ivHotlineCover, ImageView ivIconType, ImageView ivRoomTag,
      LinearLayout llDreamyJourney, LinearLayout llRoomType, RecyclerView micOnlineRv,
      TextView tvAnchorName, TextView tvAudienceNum, TextView tvDreamyJourney,
      TextView tvRoomRedpacket, TextView tvRoomTitle, TextView tvRoomType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clCylaraLayout = clCylaraLayout;
    this.ivAudienceNum = ivAudienceNum;
    this.ivDreamyJourney = ivDreamyJourney;
    this.ivHotlineCover = ivHotlineCover;
    this.ivIconType = ivIconType;
    this.ivRoomTag = ivRoomTag;
    this.llDreamyJourney = llDreamyJourney;
    this.llRoomType = llRoomType;
    this.micOnlineRv = micOnlineRv;
    this.tvAnchorName = tvAnchorName;
    this.tvAudienceNum = tvAudienceNum;
    this.tvDreamyJourney = tvDreamyJourney;
    this.tvRoomRedpacket = tvRoomRedpacket;
    this.tvRoomTitle = tvRoomTitle;
    this.tvRoomType = tvRoomType;
  }

  @NonNull
  public static MuaItemCylaRaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters for the new view; with attachToRoot true the view is also
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaItemCylaRaListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the item's root gets no layout parameters until it is added to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemCylaRaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and asks the data-binding mapper for a binding of its
    // root; the cast assumes that binding is this type.
    return (MuaItemCylaRaListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_audio_room_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MuaItemCylaRaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (MuaItemCylaRaListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_audio_room_list, null, false, component);
  }

  public static MuaItemCylaRaListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemCylaRaListBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id to the protected ViewDataBinding.bind, so a binding is created for this
    // existing view instead of inflating a new one.
    return (MuaItemCylaRaListBinding)bind(component, view, R.layout.mua_item_audio_room_list);
  }
}
