/*
 * Holds typed references to the ten views of the account-and-password sign-in layout, which the
 * generated subclass finds and passes to the constructor once. Inflating goes through
 * ViewDataBinding.inflateInternal with R.layout.mua_activity_password_login, and binding attaches
 * to a tree already inflated from that layout. The inflate and bind forms without a component
 * argument pass DataBindingUtil's default component and route to the deprecated forms that take
 * one.
 */
package com.garvolio.entrancepage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.garvolio.framework.view.MySpannableTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.entrancepage.R;

/**
 * Base binding for mua_activity_password_login. Sign-in by account and password: the inputs, show-password and clear icons, forgot-password link, Google and Facebook entries and the agreement text.
 */
public abstract class MuaActivityPasswordLoginBinding extends ViewDataBinding {
  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivClearAccount;

  @NonNull
  public final ImageView ivFacebookLogin;

  @NonNull
  public final ImageView ivGoogleLogin;

  @NonNull
  public final ImageView ivPrivacyPassword;

  /**
   * Declared as a plain View, so code that needs its concrete type must cast it.
   */
  @NonNull
  public final View layoutLoginTitle;

  @NonNull
  public final TextView toPasswordLoginTv;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final MySpannableTextView tvPasswordTipAgreement;

  /**
   * The parameters come in the fields' alphabetical order, and the subclass maps its array slots
   * onto this order, so adding or renaming a view changes both classes.
   */
  protected MuaActivityPasswordLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etAccount,
      EditText etPassword,
      ImageView ivClearAccount,
      ImageView ivFacebookLogin,
      ImageView ivGoogleLogin,
      ImageView ivPrivacyPassword,
      View layoutLoginTitle,
      TextView toPasswordLoginTv,
      TextView tvForgetPassword,
      MySpannableTextView tvPasswordTipAgreement) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.ivClearAccount = ivClearAccount;
    this.ivFacebookLogin = ivFacebookLogin;
    this.ivGoogleLogin = ivGoogleLogin;
    this.ivPrivacyPassword = ivPrivacyPassword;
    this.layoutLoginTitle = layoutLoginTitle;
    this.toPasswordLoginTv = toPasswordLoginTv;
    this.tvForgetPassword = tvForgetPassword;
    this.tvPasswordTipAgreement = tvPasswordTipAgreement;
  }

  @NonNull
  public static MuaActivityPasswordLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params and the caller adds the returned
    // root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaActivityPasswordLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityPasswordLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaActivityPasswordLoginBinding>inflateInternal(inflater, R.layout.mua_activity_password_login, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MuaActivityPasswordLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attach, so the root view's own layout attributes have no container to
    // apply to.
    return ViewDataBinding.<MuaActivityPasswordLoginBinding>inflateInternal(inflater, R.layout.mua_activity_password_login, null, false, component);
  }

  public static MuaActivityPasswordLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaActivityPasswordLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a tree inflated from this layout; the layout id picks
    // which generated binding is built.
    return (MuaActivityPasswordLoginBinding)bind(component, view, R.layout.mua_activity_password_login);
  }
}
