/*
 * Exposes the four views with ids in mua_item_gift_relation as final fields, and offers static
 * factories that inflate that layout or wrap a view already inflated from it. The short overloads
 * fill in DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones. Those pass
 * R.layout.mua_item_gift_relation to inflateInternal or to the base bind method.
 */
package com.belnorel.torrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnorel.torrotia.R;

/**
 * Binding for mua_item_gift_relation: one field per view with an id.
 */
public abstract class MuaItemGiftRelationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivChoice;

  @NonNull
  public final ImageView ivGiftIcon;

  @NonNull
  public final TextView tvGiftName;

  @NonNull
  public final TextView tvGiftPrice;

  /**
   * _localFieldCount is handed on to the base class unchanged; the concrete subclass passes 0
   * here.
   */
  protected MuaItemGiftRelationBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView ivChoice
      , ImageView ivGiftIcon
      , TextView tvGiftName
      , TextView tvGiftPrice
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivChoice = ivChoice;
    this.ivGiftIcon = ivGiftIcon;
    this.tvGiftName = tvGiftName;
    this.tvGiftPrice = tvGiftPrice;
  }

  /**
   * Passes root and attachToRoot through unchanged, so the parent and attach behaviour follow
   * LayoutInflater.inflate.
   */
  @NonNull
  public static MuaItemGiftRelationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemGiftRelationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaItemGiftRelationBinding>inflateInternal(inflater, R.layout.mua_item_gift_relation, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemGiftRelationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemGiftRelationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the overload above but with a null parent, so the tree is never attached during
    // inflation.
    return ViewDataBinding.<MuaItemGiftRelationBinding>inflateInternal(inflater, R.layout.mua_item_gift_relation, null, false, component);
  }

  /**
   * bind does not inflate: it wraps a view already built from mua_item_gift_relation, using the
   * default component.
   */
  public static MuaItemGiftRelationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemGiftRelationBinding bind(@NonNull View view, @Nullable Object component) {
    return (MuaItemGiftRelationBinding)bind(component, view, R.layout.mua_item_gift_relation);
  }
}
