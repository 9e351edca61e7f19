/*
 * Gives typed access to the six views with ids in mua_item_cp_relation, and creates that binding
 * from an inflater or from an existing view. Each overload without a component forwards to its
 * deprecated twin with DataBindingUtil.getDefaultComponent(). The inflate twins hand the layout id
 * to inflateInternal, and the bind twin hands it to the base bind method and casts the result. The
 * concrete subclass supplies the view instances through the protected constructor.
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
 * Binding for mua_item_cp_relation: one field per view with an id.
 */
public abstract class MuaItemCpRelationBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clCpRoot;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivAvatarTarget;

  @NonNull
  public final TextView tvCpBuildTime;

  @NonNull
  public final TextView tvMyName;

  @NonNull
  public final TextView tvTargetName;

  /**
   * Each view arrives already cast by the subclass and is stored in a final field, so a binding
   * always points at the same views.
   */
  protected MuaItemCpRelationBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ConstraintLayout clCpRoot
      , ImageView ivAvatar
      , ImageView ivAvatarTarget
      , TextView tvCpBuildTime
      , TextView tvMyName
      , TextView tvTargetName
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clCpRoot = clCpRoot;
    this.ivAvatar = ivAvatar;
    this.ivAvatarTarget = ivAvatarTarget;
    this.tvCpBuildTime = tvCpBuildTime;
    this.tvMyName = tvMyName;
    this.tvTargetName = tvTargetName;
  }

  @NonNull
  public static MuaItemCpRelationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemCpRelationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaItemCpRelationBinding>inflateInternal(inflater, R.layout.mua_item_cp_relation, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the root comes back unattached and no
   * parent layout params are applied to it.
   */
  @NonNull
  public static MuaItemCpRelationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemCpRelationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<MuaItemCpRelationBinding>inflateInternal(inflater, R.layout.mua_item_cp_relation, null, false, component);
  }

  public static MuaItemCpRelationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemCpRelationBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here tells the base bind method which layout the view must belong to,
    // and the cast assumes the view is the root of mua_item_cp_relation.
    return (MuaItemCpRelationBinding)bind(component, view, R.layout.mua_item_cp_relation);
  }
}
