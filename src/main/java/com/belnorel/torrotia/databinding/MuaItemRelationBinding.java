/*
 * Provides the typed view fields and creation methods for mua_item_relation, whose views with ids
 * are an ImageView, a LinearLayout and three TextViews. The inflate overloads end in
 * inflateInternal with R.layout.mua_item_relation, and the bind overloads end in the base bind
 * method with the same id. Each short form adds DataBindingUtil.getDefaultComponent(). The
 * concrete subclass fills the fields through the protected constructor.
 */
package com.belnorel.torrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnorel.torrotia.R;

/**
 * Binding for mua_item_relation: one field per view with an id.
 */
public abstract class MuaItemRelationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivImRelationAvatar;

  /**
   * llImRelationInvite is a container typed as LinearLayout, distinct from the TextView
   * tvRelationInvite.
   */
  @NonNull
  public final LinearLayout llImRelationInvite;

  @NonNull
  public final TextView tvRelationDesc;

  @NonNull
  public final TextView tvRelationInvite;

  @NonNull
  public final TextView tvRelationName;

  /**
   * The five views must be passed in this order. ImageView and LinearLayout differ in type, but
   * the three TextViews can be swapped without a compile error.
   */
  protected MuaItemRelationBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView ivImRelationAvatar
      , LinearLayout llImRelationInvite
      , TextView tvRelationDesc
      , TextView tvRelationInvite
      , TextView tvRelationName
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImRelationAvatar = ivImRelationAvatar;
    this.llImRelationInvite = llImRelationInvite;
    this.tvRelationDesc = tvRelationDesc;
    this.tvRelationInvite = tvRelationInvite;
    this.tvRelationName = tvRelationName;
  }

  @NonNull
  public static MuaItemRelationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemRelationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Delegates to inflateInternal, which returns the concrete subclass typed as this abstract
    // class.
    return ViewDataBinding.<MuaItemRelationBinding>inflateInternal(inflater, R.layout.mua_item_relation, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemRelationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemRelationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<MuaItemRelationBinding>inflateInternal(inflater, R.layout.mua_item_relation, null, false, component);
  }

  /**
   * Wraps an existing view from mua_item_relation instead of inflating, so the views are found by
   * id in that tree.
   */
  public static MuaItemRelationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemRelationBinding bind(@NonNull View view, @Nullable Object component) {
    return (MuaItemRelationBinding)bind(component, view, R.layout.mua_item_relation);
  }
}
