/*
 * Holds typed references to the six views of the first sign-in layout, set once by the generated
 * subclass's constructor and then read by the screen's code. The static inflate overloads all end
 * in ViewDataBinding.inflateInternal with R.layout.mua_activity_login_first, and the bind
 * overloads attach to a view tree already inflated from that layout. The forms without a component
 * argument pass DataBindingUtil's default component and route to the deprecated forms that take
 * one.
 */
package com.garvolio.entrancepage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import com.garvolio.framework.view.MySpannableTextView;
import com.garvolio.views.view.MuaLoginMethodItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.entrancepage.R;

/**
 * Base binding for mua_activity_login_first. The first sign-in screen: the password, email, phone and Google sign-in entries, the agreement text and the debug-server switch.
 */
public abstract class MuaActivityLoginFirstBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbDebug;

  @NonNull
  public final MuaLoginMethodItem emailLoginMethod;

  @NonNull
  public final MuaLoginMethodItem googleLoginMethod;

  @NonNull
  public final MuaLoginMethodItem passwordLoginMethod;

  @NonNull
  public final MuaLoginMethodItem phoneLoginMethod;

  @NonNull
  public final MySpannableTextView tvMobTipAgreement;

  /**
   * Called by the generated subclass, which finds each view in the inflated tree and passes them
   * in this fixed order; _localFieldCount is the number of observed fields, which the subclass
   * gives as zero.
   */
  protected MuaActivityLoginFirstBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbDebug,
      MuaLoginMethodItem emailLoginMethod,
      MuaLoginMethodItem googleLoginMethod,
      MuaLoginMethodItem passwordLoginMethod,
      MuaLoginMethodItem phoneLoginMethod,
      MySpannableTextView tvMobTipAgreement) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbDebug = cbDebug;
    this.emailLoginMethod = emailLoginMethod;
    this.googleLoginMethod = googleLoginMethod;
    this.passwordLoginMethod = passwordLoginMethod;
    this.phoneLoginMethod = phoneLoginMethod;
    this.tvMobTipAgreement = tvMobTipAgreement;
  }

  @NonNull
  public static MuaActivityLoginFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component so this and the four-argument form behave alike; with
    // attachToRoot true the inflated layout is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaActivityLoginFirstBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the views are not attached and the root view's layout attributes have
    // no container to apply to.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityLoginFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaActivityLoginFirstBinding>inflateInternal(inflater, R.layout.mua_activity_login_first, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MuaActivityLoginFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MuaActivityLoginFirstBinding>inflateInternal(inflater, R.layout.mua_activity_login_first, null, false, component);
  }

  public static MuaActivityLoginFirstBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaActivityLoginFirstBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a tree inflated from this layout, so the mapper
    // builds this binding class.
    return (MuaActivityLoginFirstBinding)bind(component, view, R.layout.mua_activity_login_first);
  }
}
