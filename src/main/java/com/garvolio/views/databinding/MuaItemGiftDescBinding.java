/*
 * Exposes the single icon view of a gift description item as a final field set at construction. It
 * also provides the inflate and bind routes into the base class for R.layout.mua_item_gift_desc.
 * Calls without a component use DataBindingUtil's default component; the deprecated overloads take
 * one directly.
 */
package com.garvolio.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.views.R;

/**
 * Binding for R.layout.mua_item_gift_desc, one icon of a gift's description row. No variables:
 * GiftDescAdapter loads the icon into ivGiftIcon itself.
 */
public abstract class MuaItemGiftDescBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivGiftIcon;

  /**
   * The subclass passes 0 local fields, because nothing in this layout is observed.
   */
  protected MuaItemGiftDescBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivGiftIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGiftIcon = ivGiftIcon;
  }

  @NonNull
  public static MuaItemGiftDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // For adapter items, pass the parent with attachToRoot false, so the item gets layout params
    // from the parent without being added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemGiftDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaItemGiftDescBinding>inflateInternal(inflater, R.layout.mua_item_gift_desc, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemGiftDescBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params stay unresolved until a parent adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemGiftDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MuaItemGiftDescBinding>inflateInternal(inflater, R.layout.mua_item_gift_desc, null, false, component);
  }

  /**
   * The view must be the root of mua_item_gift_desc.
   */
  public static MuaItemGiftDescBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemGiftDescBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from mua_item_gift_desc.
    return (MuaItemGiftDescBinding)bind(component, view, R.layout.mua_item_gift_desc);
  }
}
