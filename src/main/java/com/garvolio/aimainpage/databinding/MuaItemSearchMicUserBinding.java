/*
 * Typed access to the mic-user search item layout: one avatar image view and a bindable microphone
 * bean, whose setter a subclass must implement. Every static bind and inflate overload ends in
 * ViewDataBinding's bind or inflateInternal with the layout id mua_item_search_mic_user and casts
 * the result to this type. The shorter overloads only supply DataBindingUtil's default component.
 */
package com.garvolio.aimainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.garvolio.aimainpage.R;
import com.garvolio.bussearch.MuaMicrophoneVo;

public abstract class MuaItemSearchMicUserBinding extends ViewDataBinding {
  /**
   * Avatar image view, assigned once in the constructor and never null.
   */
  @NonNull
  public final RoundedImageView rivMicAvar;

  /**
   * Bound microphone bean. The subclass stores it in setBean and reads it when bindings run, and
   * getBean returns it as is, null included.
   */
  @Bindable
  protected MuaMicrophoneVo mBean;

  /**
   * _localFieldCount tells the base class how many observable fields to watch. The subclass passes
   * the avatar view it located in the inflated tree.
   */
  protected MuaItemSearchMicUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView rivMicAvar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rivMicAvar = rivMicAvar;
  }

  public abstract void setBean(@Nullable MuaMicrophoneVo bean);

  @Nullable
  public MuaMicrophoneVo getBean() {
    return mBean;
  }

  /**
   * Expects a view inflated from this layout. If the binding found for it is of another type, the
   * cast throws ClassCastException.
   */
  public static MuaItemSearchMicUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemSearchMicUserBinding bind(@NonNull View view, @Nullable Object component) {
    return (MuaItemSearchMicUserBinding)bind(component, view, R.layout.mua_item_search_mic_user);
  }

  @NonNull
  public static MuaItemSearchMicUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaItemSearchMicUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemSearchMicUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the inflated view is
    // not added to it.
    return (MuaItemSearchMicUserBinding)inflateInternal(inflater, R.layout.mua_item_search_mic_user, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MuaItemSearchMicUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the new view is neither attached nor given a parent's layout
    // parameters.
    return (MuaItemSearchMicUserBinding)inflateInternal(inflater, R.layout.mua_item_search_mic_user, null, false, component);
  }
}
