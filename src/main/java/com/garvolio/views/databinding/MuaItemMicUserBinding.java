/*
 * Exposes the single id'd view of the mua_item_mic_user layout, a RoundedImageView, as a public
 * final field, and creates the binding by inflating that layout or by attaching to an inflated
 * root. Each overload that lacks a component argument supplies DataBindingUtil's default
 * component. The inflate path then ends in ViewDataBinding.inflateInternal, and the bind path ends
 * in the base bind. A subclass passes the view in through the protected constructor.
 */
package com.garvolio.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.views.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binding for R.layout.mua_item_mic_user, one avatar of a user on a mic seat. No variables:
 * MicUserAdapter loads the avatar into rivMicAvar.
 */
public abstract class MuaItemMicUserBinding extends ViewDataBinding {
  @NonNull
  public final RoundedImageView rivMicAvar;

  protected MuaItemMicUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView rivMicAvar) {
    // The base class allocates listeners for _localFieldCount observed fields; the subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.rivMicAvar = rivMicAvar;
  }

  @NonNull
  public static MuaItemMicUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true the new view is added to root; if false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemMicUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaItemMicUserBinding>inflateInternal(inflater, R.layout.mua_item_mic_user, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemMicUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemMicUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the root view's layout_ attributes produce no layout parameters until it
    // is added somewhere.
    return ViewDataBinding.<MuaItemMicUserBinding>inflateInternal(inflater, R.layout.mua_item_mic_user, null, false, component);
  }

  /**
   * The view must be the root of mua_item_mic_user.
   */
  public static MuaItemMicUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemMicUserBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the library returning this layout's binding for
    // R.layout.mua_item_mic_user.
    return (MuaItemMicUserBinding)bind(component, view, R.layout.mua_item_mic_user);
  }
}
