/*
 * Abstract data-binding class for the mua_base layout, exposing a bindable view model and static
 * factories. Each factory without a component passes the default DataBindingUtil component to its
 * overload that takes one. That overload then asks ViewDataBinding to bind or inflate
 * R.layout.mua_base and casts the result to this type.
 */
package com.garvolio.basis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garvolio.basis.R;
import com.garvolio.basis.base.MuaBaseModel;

public abstract class MuaBaseBinding extends ViewDataBinding {
  /**
   * Written only by the subclass's setViewModel; the getter below returns whatever was last
   * stored, or null.
   */
  @Bindable
  protected MuaBaseModel mViewModel;

  protected MuaBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable MuaBaseModel viewModel);

  @Nullable
  public MuaBaseModel getViewModel() {
    return mViewModel;
  }

  public static MuaBaseBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaBaseBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the framework's binding for R.layout.mua_base is a subclass of this
    // type; any other result throws ClassCastException.
    return (MuaBaseBinding)bind(component, view, R.layout.mua_base);
  }

  @NonNull
  public static MuaBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are passed to inflation unchanged; when attachToRoot is true the view
    // is added to root.
    return (MuaBaseBinding)inflateInternal(inflater, R.layout.mua_base, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MuaBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with attachToRoot false leaves the view detached, and no parent layout
    // parameters are applied to it.
    return (MuaBaseBinding)inflateInternal(inflater, R.layout.mua_base, null, false, component);
  }
}
