/*
 * Gives typed access to the single icon view of the mua_item_medal_wall_golden layout. The inflate
 * overloads without a component forward to the ones taking one, passing DataBindingUtil's default
 * component, and those build the tree through ViewDataBinding.inflateInternal with this layout's
 * id. bind wraps a view already inflated from the layout. The concrete subclass fills the field
 * from the views it finds at inflation.
 */
package com.garvolio.userinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.userinfo.R;

/**
 * Binding for mua_item_medal_wall_golden: one field per view with an id.
 */
public abstract class MuaItemMedalWallGoldenBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  /**
   * The subclass passes the view it found for the icon id; the field keeps that reference for the
   * binding's whole life.
   */
  protected MuaItemMedalWallGoldenBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView ivIcon
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
  }

  @NonNull
  public static MuaItemMedalWallGoldenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemMedalWallGoldenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaItemMedalWallGoldenBinding>inflateInternal(inflater, R.layout.mua_item_medal_wall_golden, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemMedalWallGoldenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemMedalWallGoldenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent the root comes back unattached, so the caller must add it to a hierarchy
    // itself.
    return ViewDataBinding.<MuaItemMedalWallGoldenBinding>inflateInternal(inflater, R.layout.mua_item_medal_wall_golden, null, false, component);
  }

  public static MuaItemMedalWallGoldenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemMedalWallGoldenBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for this view; the result is then
    // cast to this type.
    return (MuaItemMedalWallGoldenBinding)bind(component, view, R.layout.mua_item_medal_wall_golden);
  }
}
