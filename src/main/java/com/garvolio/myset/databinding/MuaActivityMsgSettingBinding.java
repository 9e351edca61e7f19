/*
 * Binds the message settings screen, whose only field is the ivCloseMsgBeep ImageView, and
 * provides the ways to create the binding. The inflate overloads call
 * ViewDataBinding.inflateInternal with this layout id, the bind overloads call
 * ViewDataBinding.bind, and the versions without a component pass DataBindingUtil's default one.
 */
package com.garvolio.myset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.myset.R;

/**
 * Binding for mua_activity_msg_setting: one field per view with an id.
 */
public abstract class MuaActivityMsgSettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCloseMsgBeep;

  /**
   * Sets the only field once; being final, it keeps that view for the binding's life.
   */
  protected MuaActivityMsgSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView ivCloseMsgBeep
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCloseMsgBeep = ivCloseMsgBeep;
  }

  @NonNull
  public static MuaActivityMsgSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityMsgSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaActivityMsgSettingBinding>inflateInternal(inflater, R.layout.mua_activity_msg_setting, root, attachToRoot, component);
  }

  @NonNull
  public static MuaActivityMsgSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityMsgSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Creates the view tree without a parent, so the layout params written on the root are not
    // applied; the caller attaches the root.
    return ViewDataBinding.<MuaActivityMsgSettingBinding>inflateInternal(inflater, R.layout.mua_activity_msg_setting, null, false, component);
  }

  public static MuaActivityMsgSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaActivityMsgSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's layout id maps to this binding class.
    return (MuaActivityMsgSettingBinding)bind(component, view, R.layout.mua_activity_msg_setting);
  }
}
