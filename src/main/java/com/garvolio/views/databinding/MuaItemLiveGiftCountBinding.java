/*
 * Holds references to the two text views of the gift count item layout and offers static inflate
 * and bind entry points. Every path reaches ViewDataBinding's inflateInternal or bind with
 * R.layout.mua_item_live_gift_count, using the default data binding component unless one is
 * passed. No bindable variables are declared, so the binding only exposes views.
 */
package com.garvolio.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.views.R;

public abstract class MuaItemLiveGiftCountBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvGiftContent;

  @NonNull
  public final TextView tvGiftNum;

  /**
   * _localFieldCount is the number of observable fields the base class tracks; the subclass passes
   * 0.
   */
  protected MuaItemLiveGiftCountBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvGiftContent, TextView tvGiftNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvGiftContent = tvGiftContent;
    this.tvGiftNum = tvGiftNum;
  }

  @NonNull
  public static MuaItemLiveGiftCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; attachToRoot decides whether the new view is added to root at
    // once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemLiveGiftCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_live_gift_count, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemLiveGiftCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemLiveGiftCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and a false attach flag mean the view is returned unattached.
    return ViewDataBinding.<MuaItemLiveGiftCountBinding>inflateInternal(inflater, R.layout.mua_item_live_gift_count, null, false, component);
  }

  public static MuaItemLiveGiftCountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemLiveGiftCountBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to hold.
    return (MuaItemLiveGiftCountBinding)bind(component, view, R.layout.mua_item_live_gift_count);
  }
}
