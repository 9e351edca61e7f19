/*
 * Declares the views of the email sign-in layout as final fields, which a subclass fills from its
 * bindings array. Static inflate and bind factories create the binding. Each factory uses
 * DataBindingUtil's default component unless a component is passed in. The single-argument inflate
 * inflates without a parent.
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
 * Base binding for mua_activity_email_login. Sign-in by email code: email, code and invitation inputs, the send-code and sign-in buttons and the agreement text.
 */
public abstract class MuaActivityEmailLoginBinding extends ViewDataBinding {
  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etEmailCode;

  @NonNull
  public final EditText etInvitationCode;

  @NonNull
  public final TextView getEmailVCode;

  @NonNull
  public final ImageView ivClearEmail;

  /**
   * Held as a plain View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View layoutLoginTitle;

  @NonNull
  public final TextView toEmailLoginTv;

  @NonNull
  public final MySpannableTextView tvEmailTipAgreement;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; the Impl passes 0.
   * The view parameters are assigned to the fields in the order they are declared.
   */
  protected MuaActivityEmailLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etEmail,
      EditText etEmailCode,
      EditText etInvitationCode,
      TextView getEmailVCode,
      ImageView ivClearEmail,
      View layoutLoginTitle,
      TextView toEmailLoginTv,
      MySpannableTextView tvEmailTipAgreement) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etEmail = etEmail;
    this.etEmailCode = etEmailCode;
    this.etInvitationCode = etInvitationCode;
    this.getEmailVCode = getEmailVCode;
    this.ivClearEmail = ivClearEmail;
    this.layoutLoginTitle = layoutLoginTitle;
    this.toEmailLoginTv = toEmailLoginTv;
    this.tvEmailTipAgreement = tvEmailTipAgreement;
  }

  @NonNull
  public static MuaActivityEmailLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so the deprecated four-argument overload does the
    // actual work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaActivityEmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityEmailLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates mua_activity_email_login into root when attachToRoot is true. It
    // returns the binding the framework creates for that layout.
    return ViewDataBinding.<MuaActivityEmailLoginBinding>inflateInternal(inflater, R.layout.mua_activity_email_login, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MuaActivityEmailLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root with attachToRoot false means no parent layout params are applied. The
    // caller must attach the returned root view itself.
    return ViewDataBinding.<MuaActivityEmailLoginBinding>inflateInternal(inflater, R.layout.mua_activity_email_login, null, false, component);
  }

  public static MuaActivityEmailLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaActivityEmailLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the framework creating a binding for this layout id. The view passed in
    // should therefore be the root of mua_activity_email_login.
    return (MuaActivityEmailLoginBinding)bind(component, view, R.layout.mua_activity_email_login);
  }
}
