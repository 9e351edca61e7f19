/*
 * Holds the password screen's three edit texts, three privacy images, the old password row and two
 * text views as final fields, set once by the Impl constructor. All inflate overloads end in
 * ViewDataBinding.inflateInternal with this layout id, and the bind overloads end in
 * ViewDataBinding.bind. The overloads without a component use DataBindingUtil's default component.
 */
package com.garvolio.myset.databinding;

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

import com.garvolio.myset.R;

/**
 * Binding for mua_activity_password_setting: one field per view with an id.
 */
public abstract class MuaActivityPasswordSettingBinding extends ViewDataBinding {
  @NonNull
  public final EditText etInputNewPasswordAgain;

  @NonNull
  public final EditText etNewPassword;

  @NonNull
  public final EditText etOldPassword;

  @NonNull
  public final ImageView ivPrivacyInputNewPasswordAgain;

  @NonNull
  public final ImageView ivPrivacyNewPassword;

  @NonNull
  public final ImageView ivPrivacyOldPassword;

  /**
   * Typed as plain View, so only View methods are available; its concrete type comes from the
   * layout.
   */
  @NonNull
  public final View oldPasswordInputLayout;

  @NonNull
  public final TextView tvOldPassword;

  @NonNull
  public final TextView tvSavePassword;

  /**
   * Parameters arrive in the order the subclass casts its slots 1 to 9. Swapping two of the same
   * type would compile but bind the wrong view.
   */
  protected MuaActivityPasswordSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
      , EditText etInputNewPasswordAgain
      , EditText etNewPassword
      , EditText etOldPassword
      , ImageView ivPrivacyInputNewPasswordAgain
      , ImageView ivPrivacyNewPassword
      , ImageView ivPrivacyOldPassword
      , View oldPasswordInputLayout
      , TextView tvOldPassword
      , TextView tvSavePassword
      ) {
    // _localFieldCount goes to ViewDataBinding, which sizes its observer slots by it; the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.etInputNewPasswordAgain = etInputNewPasswordAgain;
    this.etNewPassword = etNewPassword;
    this.etOldPassword = etOldPassword;
    this.ivPrivacyInputNewPasswordAgain = ivPrivacyInputNewPasswordAgain;
    this.ivPrivacyNewPassword = ivPrivacyNewPassword;
    this.ivPrivacyOldPassword = ivPrivacyOldPassword;
    this.oldPasswordInputLayout = oldPasswordInputLayout;
    this.tvOldPassword = tvOldPassword;
    this.tvSavePassword = tvSavePassword;
  }

  @NonNull
  public static MuaActivityPasswordSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the root is also added to the parent, and the binding is still
    // returned, not the parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityPasswordSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaActivityPasswordSettingBinding>inflateInternal(inflater, R.layout.mua_activity_password_setting, root, attachToRoot, component);
  }

  @NonNull
  public static MuaActivityPasswordSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityPasswordSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach: the caller places the returned root.
    return ViewDataBinding.<MuaActivityPasswordSettingBinding>inflateInternal(inflater, R.layout.mua_activity_password_setting, null, false, component);
  }

  public static MuaActivityPasswordSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaActivityPasswordSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated root of this layout; the cast assumes the layout id maps to this
    // type.
    return (MuaActivityPasswordSettingBinding)bind(component, view, R.layout.mua_activity_password_setting);
  }
}
