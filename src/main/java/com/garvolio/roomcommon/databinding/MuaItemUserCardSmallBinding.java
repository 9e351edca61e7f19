/*
 * Gives typed access to the two label views of the small user-card layout, plus static ways to
 * obtain one. Each inflate overload ends in inflateInternal with mua_item_user_card_small, and
 * passes DataBindingUtil's default component when the caller gives none. The bind overloads do the
 * same for a view that is already inflated. Callers get this abstract type back; the concrete
 * subclass fills both final fields through the protected constructor.
 */
package com.garvolio.roomcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.roomcommon.R;
import com.garvolio.views.view.MuaSVGAImageView;

public abstract class MuaItemUserCardSmallBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSmallLabel;

  @NonNull
  public final MuaSVGAImageView sivSmallLabel;

  protected MuaItemUserCardSmallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivSmallLabel, MuaSVGAImageView sivSmallLabel) {
    // _localFieldCount tells the base class how many observable fields this binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSmallLabel = ivSmallLabel;
    this.sivSmallLabel = sivSmallLabel;
  }

  @NonNull
  public static MuaItemUserCardSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, inflation runs with a null root and attachToRoot false, so no parent
    // layout params are applied to the card.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaItemUserCardSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemUserCardSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MuaItemUserCardSmallBinding>inflateInternal(inflater, R.layout.mua_item_user_card_small, null, false, component);
  }

  @Deprecated
  @NonNull
  public static MuaItemUserCardSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaItemUserCardSmallBinding>inflateInternal(inflater, R.layout.mua_item_user_card_small, root, attachToRoot, component);
  }

  public static MuaItemUserCardSmallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemUserCardSmallBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from mua_item_user_card_small, so the binding
    // resolved for that layout id is of this type.
    return (MuaItemUserCardSmallBinding)bind(component, view, R.layout.mua_item_user_card_small);
  }
}
