/*
 * Declares the three views of the recharge-level row that callers reach directly, and the
 * factories that make a binding. Each inflate or bind overload without a component fills in
 * DataBindingUtil.getDefaultComponent() and passes on to the deprecated overload. The deprecated
 * overloads call ViewDataBinding to inflate or bind R.layout.mua_item_recharge_level and return
 * the result as this type.
 */
package com.garvolio.recharge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.recharge.R;

/**
 * Base binding for mua_item_recharge_level. One recharge level on the recharge page: coins and price inside a selectable container.
 */
public abstract class MuaItemRechargeLevelBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clLevelContainer;

  @NonNull
  public final TextView tvCoinAmount;

  @NonNull
  public final TextView tvEqualAmount;

  protected MuaItemRechargeLevelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clLevelContainer,
      TextView tvCoinAmount,
      TextView tvEqualAmount) {
    // _localFieldCount sizes the base class's table of watched observable fields;
    // MuaItemRechargeLevelBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.clLevelContainer = clLevelContainer;
    this.tvCoinAmount = tvCoinAmount;
    this.tvEqualAmount = tvEqualAmount;
  }

  @NonNull
  public static MuaItemRechargeLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // As with LayoutInflater, root supplies the layout parameters and, when attachToRoot is true,
    // becomes the parent of the inflated row.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaItemRechargeLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemRechargeLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaItemRechargeLevelBinding>inflateInternal(inflater, R.layout.mua_item_recharge_level, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MuaItemRechargeLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row is inflated detached and the caller must add
    // binding.getRoot() to a container itself.
    return ViewDataBinding.<MuaItemRechargeLevelBinding>inflateInternal(inflater, R.layout.mua_item_recharge_level, null, false, component);
  }

  public static MuaItemRechargeLevelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemRechargeLevelBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated from this layout; the cast assumes the returned
    // binding is of this type.
    return (MuaItemRechargeLevelBinding)bind(component, view, R.layout.mua_item_recharge_level);
  }
}
