/*
 * Abstract binding for the mua_activity_user_info layout, exposing its fl_container FrameLayout.
 * Every static bind and inflate overload ends in ViewDataBinding.bind or inflateInternal with this
 * layout id, using DataBindingUtil's default component when none is passed. The data-binding
 * mapper then supplies MuaActivityUserInfoBindingImpl as the concrete object.
 */
package com.garvolio.infopage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.infopage.R;

public abstract class MuaActivityUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContainer;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the Impl passes 0.
   */
  protected MuaActivityUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
  }

  public static MuaActivityUserInfoBinding bind(@NonNull View view) {
    // The view must already be inflated from this layout with its layout tag, or the mapper
    // throws.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot works as in LayoutInflater: when it is false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaActivityUserInfoBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast holds because the mapper returns MuaActivityUserInfoBindingImpl for this layout id.
    return (MuaActivityUserInfoBinding)bind(bindingComponent, view, R.layout.mua_activity_user_info);
  }

  @Deprecated
  @NonNull
  public static MuaActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (MuaActivityUserInfoBinding)inflateInternal(inflater, R.layout.mua_activity_user_info, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static MuaActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflated with no parent and not attached, so the root's layout parameters are not resolved
    // against any container.
    return (MuaActivityUserInfoBinding)inflateInternal(inflater, R.layout.mua_activity_user_info, null, false, bindingComponent);
  }
}
