/*
 * Gives typed access to the account security screen's views and offers the factory methods that
 * create the binding. Every inflate overload ends in ViewDataBinding.inflateInternal with this
 * layout id, and both bind overloads go through ViewDataBinding.bind, which returns the Impl
 * subclass holding the views. The overloads without a component use DataBindingUtil's default
 * component; the deprecated ones take it explicitly.
 */
package com.garvolio.myset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.myset.R;

/**
 * Binding for mua_activity_account_security: one field per view with an id.
 */
public abstract class MuaActivityAccountSecurityBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvBindMail;

  @NonNull
  public final TextView tvPassword;

  /**
   * Called by the Impl subclass, which passes the views it found by id. The fields are final, so
   * they point at the same views for the binding's whole life.
   */
  protected MuaActivityAccountSecurityBinding(Object _bindingComponent, View _root, int _localFieldCount
      , TextView tvBindMail
      , TextView tvPassword
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvBindMail = tvBindMail;
    this.tvPassword = tvPassword;
  }

  @NonNull
  public static MuaActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaActivityAccountSecurityBinding>inflateInternal(inflater, R.layout.mua_activity_account_security, root, attachToRoot, component);
  }

  @NonNull
  public static MuaActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root
    // itself, for example with setContentView.
    return ViewDataBinding.<MuaActivityAccountSecurityBinding>inflateInternal(inflater, R.layout.mua_activity_account_security, null, false, component);
  }

  public static MuaActivityAccountSecurityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaActivityAccountSecurityBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root inflated from this layout, because the cast assumes the mapper
    // returns this type for that layout id.
    return (MuaActivityAccountSecurityBinding)bind(component, view, R.layout.mua_activity_account_security);
  }
}
