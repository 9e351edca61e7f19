/*
 * Gives typed access to the mua_item_draft_box layout and exposes its two image views as ivChoice
 * and ivPhoto. The inflate overloads inflate R.layout.mua_item_draft_box through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap an existing root. Either way the
 * subclass supplies the looked-up views to the constructor. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.garvolio.userinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.userinfo.R;

/**
 * Binding for mua_item_draft_box: one field per view with an id.
 */
public abstract class MuaItemDraftBoxBinding extends ViewDataBinding {
  /**
   * Set from the view with id iv_choice, which the subclass maps to slot 1.
   */
  @NonNull
  public final ImageView ivChoice;

  /**
   * Set from the view with id iv_photo, mapped to slot 2.
   */
  @NonNull
  public final ImageView ivPhoto;

  /**
   * Both views come in already looked up, so the final fields are set before any pass.
   */
  protected MuaItemDraftBoxBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView ivChoice
      , ImageView ivPhoto
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivChoice = ivChoice;
    this.ivPhoto = ivPhoto;
  }

  @NonNull
  public static MuaItemDraftBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemDraftBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the view is added to root. With false, root only supplies layout
    // parameters.
    return ViewDataBinding.<MuaItemDraftBoxBinding>inflateInternal(inflater, R.layout.mua_item_draft_box, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemDraftBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemDraftBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses no parent, so the result is detached and has no parent layout parameters.
    return ViewDataBinding.<MuaItemDraftBoxBinding>inflateInternal(inflater, R.layout.mua_item_draft_box, null, false, component);
  }

  public static MuaItemDraftBoxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemDraftBoxBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root of a mua_item_draft_box layout and casts the result to this type.
    return (MuaItemDraftBoxBinding)bind(component, view, R.layout.mua_item_draft_box);
  }
}
