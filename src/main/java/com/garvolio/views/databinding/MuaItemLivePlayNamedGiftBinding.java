/*
 * Holds references to the tag image, the play-named gift view and the selection checkbox of the
 * named gift item layout, with bindable gift entity and mark source variables behind getters. The
 * setters are abstract, so whether a new value reaches the views depends on the implementation
 * tied to R.layout.mua_item_live_play_named_gift. Each inflate and bind overload ends in
 * ViewDataBinding with that layout id, using the default component unless another is passed.
 */
package com.garvolio.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.muacommon.entity.MuaGiftEntity;
import com.garvolio.views.R;
import com.garvolio.views.view.MuaPlayNameGiftView;

public abstract class MuaItemLivePlayNamedGiftBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivGiftTag;

  @NonNull
  public final MuaPlayNameGiftView mlgwcvPlayNameGift;

  @NonNull
  public final CheckBox rbGiftSelect;

  /**
   * Null until the subclass's setBean stores one; getBean returns it as it is.
   */
  @Bindable
  protected MuaGiftEntity mBean;

  /**
   * Boxed Integer, so null means no mark source has been set.
   */
  @Bindable
  protected Integer mMarkSrc;

  /**
   * The views arrive already resolved from the inflated tree and are kept in final fields for the
   * life of this binding.
   */
  protected MuaItemLivePlayNamedGiftBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivGiftTag, MuaPlayNameGiftView mlgwcvPlayNameGift,
      CheckBox rbGiftSelect) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGiftTag = ivGiftTag;
    this.mlgwcvPlayNameGift = mlgwcvPlayNameGift;
    this.rbGiftSelect = rbGiftSelect;
  }

  /**
   * Implementations decide whether a new bean marks the binding dirty and schedules a rebind.
   */
  public abstract void setBean(@Nullable MuaGiftEntity bean);

  @Nullable
  public MuaGiftEntity getBean() {
    return mBean;
  }

  public abstract void setMarkSrc(@Nullable Integer markSrc);

  @Nullable
  public Integer getMarkSrc() {
    return mMarkSrc;
  }

  @NonNull
  public static MuaItemLivePlayNamedGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; with attachToRoot true, the view is added to root before it is
    // returned.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemLivePlayNamedGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_live_play_named_gift, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemLivePlayNamedGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemLivePlayNamedGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MuaItemLivePlayNamedGiftBinding>inflateInternal(inflater, R.layout.mua_item_live_play_named_gift, null, false, component);
  }

  public static MuaItemLivePlayNamedGiftBinding bind(@NonNull View view) {
    // For a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemLivePlayNamedGiftBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (MuaItemLivePlayNamedGiftBinding)bind(component, view, R.layout.mua_item_live_play_named_gift);
  }
}
