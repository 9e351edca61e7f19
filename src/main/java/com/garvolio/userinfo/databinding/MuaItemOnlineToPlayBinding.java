/*
 * Binding for the mua_item_online_to_play layout that holds no view fields, so only the root is
 * reachable, through getRoot. The inflate overloads without a component add DataBindingUtil's
 * default component and forward, ending in ViewDataBinding.inflateInternal with this layout's id,
 * while bind adopts a view that was already inflated.
 */
package com.garvolio.userinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.userinfo.R;

/**
 * Binding for mua_item_online_to_play: one field per view with an id.
 */
public abstract class MuaItemOnlineToPlayBinding extends ViewDataBinding {
  /**
   * Only passes the component, root and local field count up, as there are no view fields to set.
   */
  protected MuaItemOnlineToPlayBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static MuaItemOnlineToPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemOnlineToPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaItemOnlineToPlayBinding>inflateInternal(inflater, R.layout.mua_item_online_to_play, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemOnlineToPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemOnlineToPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The root comes back unattached, with no parent to size its layout params against.
    return ViewDataBinding.<MuaItemOnlineToPlayBinding>inflateInternal(inflater, R.layout.mua_item_online_to_play, null, false, component);
  }

  public static MuaItemOnlineToPlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemOnlineToPlayBinding bind(@NonNull View view, @Nullable Object component) {
    // The library builds the binding it keys to this layout id, and the result is cast to this
    // type.
    return (MuaItemOnlineToPlayBinding)bind(component, view, R.layout.mua_item_online_to_play);
  }
}
