/*
 * Gives typed access to the mua_item_gift_wall_golden layout through three fields: a FrameLayout
 * container, an icon ImageView and a number TextView. The inflate overloads inflate
 * R.layout.mua_item_gift_wall_golden with ViewDataBinding.inflateInternal, and the bind overloads
 * wrap an existing root. Either way the subclass hands in the looked-up views. Overloads without a
 * component use DataBindingUtil.getDefaultComponent().
 */
package com.garvolio.userinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.userinfo.R;

/**
 * Binding for mua_item_gift_wall_golden: one field per view with an id.
 */
public abstract class MuaItemGiftWallGoldenBinding extends ViewDataBinding {
  /**
   * Set from the view with id cl_root, which the subclass maps to slot 1. The outer root at slot 0
   * is a separate LinearLayout.
   */
  @NonNull
  public final FrameLayout clRoot;

  /**
   * Set from id iv_icon, slot 2.
   */
  @NonNull
  public final ImageView ivIcon;

  /**
   * Set from id tv_number, slot 3.
   */
  @NonNull
  public final TextView tvNumber;

  /**
   * The views come in already resolved, so all three final fields are set before any pass.
   */
  protected MuaItemGiftWallGoldenBinding(Object _bindingComponent, View _root, int _localFieldCount
      , FrameLayout clRoot
      , ImageView ivIcon
      , TextView tvNumber
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.ivIcon = ivIcon;
    this.tvNumber = tvNumber;
  }

  @NonNull
  public static MuaItemGiftWallGoldenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemGiftWallGoldenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the view is added to root. With false, root only supplies layout
    // parameters.
    return ViewDataBinding.<MuaItemGiftWallGoldenBinding>inflateInternal(inflater, R.layout.mua_item_gift_wall_golden, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemGiftWallGoldenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemGiftWallGoldenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses no parent, so the view is detached and has no parent layout parameters.
    return ViewDataBinding.<MuaItemGiftWallGoldenBinding>inflateInternal(inflater, R.layout.mua_item_gift_wall_golden, null, false, component);
  }

  public static MuaItemGiftWallGoldenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemGiftWallGoldenBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a mua_item_gift_wall_golden layout. The result is cast to this
    // type.
    return (MuaItemGiftWallGoldenBinding)bind(component, view, R.layout.mua_item_gift_wall_golden);
  }
}
