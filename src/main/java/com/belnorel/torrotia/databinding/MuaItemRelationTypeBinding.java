/*
 * Exposes the single TextView with an id in mua_item_relation_type, and the static factories that
 * inflate that layout or wrap an existing view of it. The short overloads add
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones. Those pass
 * R.layout.mua_item_relation_type to inflateInternal or to the base bind method.
 */
package com.belnorel.torrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnorel.torrotia.R;

/**
 * Binding for mua_item_relation_type: one field per view with an id.
 */
public abstract class MuaItemRelationTypeBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvRelationName;

  /**
   * _localFieldCount goes straight to the base class, and the one view is stored in a final field.
   */
  protected MuaItemRelationTypeBinding(Object _bindingComponent, View _root, int _localFieldCount
      , TextView tvRelationName
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvRelationName = tvRelationName;
  }

  @NonNull
  public static MuaItemRelationTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemRelationTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaItemRelationTypeBinding>inflateInternal(inflater, R.layout.mua_item_relation_type, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemRelationTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemRelationTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and attachToRoot false, the returned binding's root is not attached anywhere
    // yet.
    return ViewDataBinding.<MuaItemRelationTypeBinding>inflateInternal(inflater, R.layout.mua_item_relation_type, null, false, component);
  }

  public static MuaItemRelationTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemRelationTypeBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of the base bind call is cast, so it is only valid for a view inflated from
    // mua_item_relation_type.
    return (MuaItemRelationTypeBinding)bind(component, view, R.layout.mua_item_relation_type);
  }
}
