/*
 * Gives typed access to the mua_item_ai_photo_add layout. Each inflate overload inflates
 * R.layout.mua_item_ai_photo_add through ViewDataBinding.inflateInternal. Each bind overload wraps
 * an already inflated root view. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). The layout has no views with ids, so the class has no
 * view fields.
 */
package com.garvolio.userinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.userinfo.R;

/**
 * Binding for mua_item_ai_photo_add: one field per view with an id.
 */
public abstract class MuaItemAiPhotoAddBinding extends ViewDataBinding {
  /**
   * Only subclasses build instances. _localFieldCount is the number of observed fields to track,
   * and the subclass in this document passes 0.
   */
  protected MuaItemAiPhotoAddBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static MuaItemAiPhotoAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemAiPhotoAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root. With false, root only lends
    // layout parameters and may be null.
    return ViewDataBinding.<MuaItemAiPhotoAddBinding>inflateInternal(inflater, R.layout.mua_item_ai_photo_add, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemAiPhotoAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemAiPhotoAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with no attach gives a detached view that has no parent layout parameters.
    return ViewDataBinding.<MuaItemAiPhotoAddBinding>inflateInternal(inflater, R.layout.mua_item_ai_photo_add, null, false, component);
  }

  public static MuaItemAiPhotoAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemAiPhotoAddBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects view to be the root of a mua_item_ai_photo_add layout, and casts the result to this
    // type.
    return (MuaItemAiPhotoAddBinding)bind(component, view, R.layout.mua_item_ai_photo_add);
  }
}
