/*
 * Same shape as the recharge page's base binding, but for one level row: the constructor stores
 * three views. The inflate and bind overloads pass mua_item_dialog_recharge_level to
 * ViewDataBinding, with DataBindingUtil's default component when none is given. What fills the two
 * TextViews is up to the caller; this class only holds them.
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
 * Base binding for mua_item_dialog_recharge_level. One recharge level in the recharge dialog: coins and price inside a clickable container.
 */
public abstract class MuaItemDialogRechargeLevelBinding extends ViewDataBinding {
  /**
   * The row's outer view; the two TextViews below are looked up separately.
   */
  @NonNull
  public final ConstraintLayout clLevelContainer;

  @NonNull
  public final TextView tvCoinAmount;

  @NonNull
  public final TextView tvEqualAmount;

  /**
   * The views arrive in the order the subclass maps them and are stored unchanged.
   */
  protected MuaItemDialogRechargeLevelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clLevelContainer,
      TextView tvCoinAmount,
      TextView tvEqualAmount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clLevelContainer = clLevelContainer;
    this.tvCoinAmount = tvCoinAmount;
    this.tvEqualAmount = tvEqualAmount;
  }

  @NonNull
  public static MuaItemDialogRechargeLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // For a RecyclerView row, attachToRoot is false because the list adds the row itself, while
    // the parent still supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaItemDialogRechargeLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ params are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemDialogRechargeLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated overload for passing a component other than the default one.
    return ViewDataBinding.<MuaItemDialogRechargeLevelBinding>inflateInternal(inflater, R.layout.mua_item_dialog_recharge_level, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MuaItemDialogRechargeLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MuaItemDialogRechargeLevelBinding>inflateInternal(inflater, R.layout.mua_item_dialog_recharge_level, null, false, component);
  }

  /**
   * For a row view already inflated from this layout.
   */
  public static MuaItemDialogRechargeLevelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemDialogRechargeLevelBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from this layout.
    return (MuaItemDialogRechargeLevelBinding)bind(component, view, R.layout.mua_item_dialog_recharge_level);
  }
}
