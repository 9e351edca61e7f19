/*
 * Holds typed references to the views of the phone-login layout and supplies static factories that
 * either inflate that layout or attach to a tree that is already inflated. Each inflate or bind
 * variant without a component argument forwards to its sibling that takes one, passing the default
 * component from DataBindingUtil. That sibling then asks ViewDataBinding to build the binding for
 * R.layout.mua_activity_phone_login. The constructor only stores the views it is given, so finding
 * them in the tree is up to the subclass that calls it. Every view field is final and cannot be
 * swapped after construction.
 */
package com.garvolio.entrancepage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvolio.entrancepage.R;
import com.garvolio.framework.view.MySpannableTextView;

/**
 * Abstract: the concrete subclass locates each view and hands it to the protected constructor.
 */
public abstract class MuaActivityPhoneLoginBinding extends ViewDataBinding {
  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etPhoneCode;

  @NonNull
  public final TextView getPhoneVCode;

  @NonNull
  public final ImageView ivClearPhone;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View layoutLoginTitle;

  @NonNull
  public final LinearLayout layoutPhoneCode;

  @NonNull
  public final TextView muaPhoneloginTitleMsg1;

  @NonNull
  public final TextView muaPhoneloginTitleMsg2;

  @NonNull
  public final RelativeLayout phoneInputLayout;

  /**
   * The subclass fills this field from slot 0 of its bindings array, which holds the layout root.
   */
  @NonNull
  public final RelativeLayout phoneLoginLayout;

  @NonNull
  public final FrameLayout phoneVerifyCodeLayout;

  @NonNull
  public final TextView toPhoneLoginTv;

  @NonNull
  public final MySpannableTextView tvPhoneTipAgreement;

  @NonNull
  public final TextView tvRegionCode;

  protected MuaActivityPhoneLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etPhone, EditText etPhoneCode, TextView getPhoneVCode, ImageView ivClearPhone,
      View layoutLoginTitle, LinearLayout layoutPhoneCode, TextView muaPhoneloginTitleMsg1,
      TextView muaPhoneloginTitleMsg2, RelativeLayout phoneInputLayout,
      RelativeLayout phoneLoginLayout, FrameLayout phoneVerifyCodeLayout,
      TextView toPhoneLoginTv, MySpannableTextView tvPhoneTipAgreement, TextView tvRegionCode) {
    // The third argument is the count of observable local fields, and the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.etPhone = etPhone;
    this.etPhoneCode = etPhoneCode;
    this.getPhoneVCode = getPhoneVCode;
    this.ivClearPhone = ivClearPhone;
    this.layoutLoginTitle = layoutLoginTitle;
    this.layoutPhoneCode = layoutPhoneCode;
    this.muaPhoneloginTitleMsg1 = muaPhoneloginTitleMsg1;
    this.muaPhoneloginTitleMsg2 = muaPhoneloginTitleMsg2;
    this.phoneInputLayout = phoneInputLayout;
    this.phoneLoginLayout = phoneLoginLayout;
    this.phoneVerifyCodeLayout = phoneVerifyCodeLayout;
    this.toPhoneLoginTv = toPhoneLoginTv;
    this.tvPhoneTipAgreement = tvPhoneTipAgreement;
    this.tvRegionCode = tvRegionCode;
  }

  @NonNull
  public static MuaActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the inflated tree has no parent, so the caller must
    // place getRoot() into a window or view itself.
    return ViewDataBinding.<MuaActivityPhoneLoginBinding>inflateInternal(inflater, R.layout.mua_activity_phone_login, null, false, component);
  }

  @NonNull
  public static MuaActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the tree is added under root. A non-null root also supplies the
    // layout params for the inflated tree.
    return ViewDataBinding.<MuaActivityPhoneLoginBinding>inflateInternal(inflater, R.layout.mua_activity_phone_login, root, attachToRoot, component);
  }

  /**
   * The view is expected to be the root of a tree inflated from mua_activity_phone_login.
   */
  public static MuaActivityPhoneLoginBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaActivityPhoneLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the inherited bind returns the general ViewDataBinding type.
    return (MuaActivityPhoneLoginBinding)bind(component, view, R.layout.mua_activity_phone_login);
  }
}
