/*
 * Holds the five views with ids in mua_item_other_relation in final fields, and provides the
 * inflate and bind factories for that layout. Every non-deprecated factory resolves to a
 * deprecated twin by adding DataBindingUtil.getDefaultComponent(). Those twins either inflate
 * R.layout.mua_item_other_relation through inflateInternal, or wrap an existing view through the
 * base bind method and cast the result.
 */
package com.belnorel.torrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnorel.torrotia.R;

/**
 * Binding for mua_item_other_relation: one field per view with an id.
 */
public abstract class MuaItemOtherRelationBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clOtherRoot;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRelationDesc;

  @NonNull
  public final TextView tvRelationName;

  /**
   * The ConstraintLayout and the four other views are received already cast, in slot order 1 to 5
   * of the subclass's id table.
   */
  protected MuaItemOtherRelationBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ConstraintLayout clOtherRoot
      , ImageView ivAvatar
      , TextView tvName
      , TextView tvRelationDesc
      , TextView tvRelationName
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clOtherRoot = clOtherRoot;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.tvRelationDesc = tvRelationDesc;
    this.tvRelationName = tvRelationName;
  }

  @NonNull
  public static MuaItemOtherRelationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * component may be null; it is passed through to inflateInternal as is.
   */
  @Deprecated
  @NonNull
  public static MuaItemOtherRelationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaItemOtherRelationBinding>inflateInternal(inflater, R.layout.mua_item_other_relation, root, attachToRoot, component);
  }

  /**
   * With no parent given, the result is detached, and the caller adds it to a container if needed.
   */
  @NonNull
  public static MuaItemOtherRelationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemOtherRelationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<MuaItemOtherRelationBinding>inflateInternal(inflater, R.layout.mua_item_other_relation, null, false, component);
  }

  public static MuaItemOtherRelationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast relies on the base bind call returning the binding created for
   * mua_item_other_relation.
   */
  @Deprecated
  public static MuaItemOtherRelationBinding bind(@NonNull View view, @Nullable Object component) {
    return (MuaItemOtherRelationBinding)bind(component, view, R.layout.mua_item_other_relation);
  }
}
