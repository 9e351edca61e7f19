/*
 * Gives typed access to the mua_item_ai_photo layout and exposes its two views with ids as
 * ivAiPhoto and tvAiDefault. The inflate overloads inflate R.layout.mua_item_ai_photo through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap an existing root. In both cases the
 * subclass hands the looked-up views to the constructor. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.garvolio.userinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.userinfo.R;

/**
 * Binding for mua_item_ai_photo: one field per view with an id.
 */
public abstract class MuaItemAiPhotoBinding extends ViewDataBinding {
  /**
   * Set from the view with id iv_ai_photo, which the subclass maps to slot 1.
   */
  @NonNull
  public final ImageView ivAiPhoto;

  /**
   * Set from the view with id tv_ai_default, mapped to slot 2.
   */
  @NonNull
  public final TextView tvAiDefault;

  /**
   * The views arrive already looked up, so both fields are set before any binding pass runs.
   */
  protected MuaItemAiPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView ivAiPhoto
      , TextView tvAiDefault
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAiPhoto = ivAiPhoto;
    this.tvAiDefault = tvAiDefault;
  }

  @NonNull
  public static MuaItemAiPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemAiPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the new view joins root. With false, root only supplies layout
    // parameters.
    return ViewDataBinding.<MuaItemAiPhotoBinding>inflateInternal(inflater, R.layout.mua_item_ai_photo, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemAiPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemAiPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the view is detached and has no parent layout parameters.
    return ViewDataBinding.<MuaItemAiPhotoBinding>inflateInternal(inflater, R.layout.mua_item_ai_photo, null, false, component);
  }

  public static MuaItemAiPhotoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemAiPhotoBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects view to be the root of a mua_item_ai_photo layout, and casts the result to this
    // type.
    return (MuaItemAiPhotoBinding)bind(component, view, R.layout.mua_item_ai_photo);
  }
}
