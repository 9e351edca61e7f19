/*
 * Declares the typed view fields for the mua_activity_name layout and the static ways to obtain a
 * binding for it: inflating that layout, or binding to a view already inflated from it. Each
 * inflate overload ends in ViewDataBinding.inflateInternal with R.layout.mua_activity_name, and
 * each bind overload ends in the base bind call with the same id, so the framework chooses the
 * concrete subclass. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.garvolio.userinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.userinfo.R;

/**
 * Binding for mua_activity_name: one field per view with an id.
 */
public abstract class MuaActivityNameBinding extends ViewDataBinding {
  @NonNull
  public final EditText etName;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final TextView tvNameTip;

  @NonNull
  public final TextView tvOther;

  /**
   * Parameter order must match the order in which the subclass casts its mapped views. Swapping
   * two same-typed views, such as tvNameTip and tvOther, would still compile but would point the
   * fields at the wrong widgets.
   */
  protected MuaActivityNameBinding(Object _bindingComponent, View _root, int _localFieldCount
      , EditText etName
      , ImageView ivClear
      , TextView tvNameTip
      , TextView tvOther
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etName = etName;
    this.ivClear = ivClear;
    this.tvNameTip = tvNameTip;
    this.tvOther = tvOther;
  }

  @NonNull
  public static MuaActivityNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaActivityNameBinding>inflateInternal(inflater, R.layout.mua_activity_name, root, attachToRoot, component);
  }

  @NonNull
  public static MuaActivityNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root is not added to any
    // container, and the caller must attach it.
    return ViewDataBinding.<MuaActivityNameBinding>inflateInternal(inflater, R.layout.mua_activity_name, null, false, component);
  }

  public static MuaActivityNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaActivityNameBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of an inflation of mua_activity_name.
    return (MuaActivityNameBinding)bind(component, view, R.layout.mua_activity_name);
  }
}
