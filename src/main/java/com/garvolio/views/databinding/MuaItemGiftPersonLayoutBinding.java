/*
 * Gives typed access to the three id'd views of the mua_item_gift_person_layout layout, and
 * creates the binding either by inflating that layout or by attaching to a root that is already
 * inflated. Each overload without a component argument fills in
 * DataBindingUtil.getDefaultComponent() and forwards. So every inflate call ends in
 * ViewDataBinding.inflateInternal and every bind call ends in the base bind. A concrete subclass
 * supplies the views through the protected constructor.
 */
package com.garvolio.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.views.R;

/**
 * Binding for R.layout.mua_item_gift_person_layout, one receiver in the gift panel's receiver row:
 * layoutPerson holds the avatar and the name and takes the click. No variables.
 */
public abstract class MuaItemGiftPersonLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout layoutPerson;

  @NonNull
  public final TextView tvName;

  protected MuaItemGiftPersonLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAvatar, LinearLayout layoutPerson, TextView tvName) {
    // _localFieldCount sizes the base class's table of observed fields; the subclass passes 0
    // because nothing in this layout is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.layoutPerson = layoutPerson;
    this.tvName = tvName;
  }

  @NonNull
  public static MuaItemGiftPersonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root with attachToRoot false only lends its layout parameters to the new view;
    // with true the view is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemGiftPersonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument only fixes the declared return type; the object returned is whatever
    // binding the library creates for this layout id.
    return ViewDataBinding.<MuaItemGiftPersonLayoutBinding>inflateInternal(inflater, R.layout.mua_item_gift_person_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemGiftPersonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemGiftPersonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so layout_ attributes on the layout's root view are not turned into
    // layout parameters until the view is added to some parent.
    return ViewDataBinding.<MuaItemGiftPersonLayoutBinding>inflateInternal(inflater, R.layout.mua_item_gift_person_layout, null, false, component);
  }

  /**
   * The view must be the root of mua_item_gift_person_layout.
   */
  public static MuaItemGiftPersonLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemGiftPersonLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library producing this layout's binding for the layout id passed
    // alongside the view.
    return (MuaItemGiftPersonLayoutBinding)bind(component, view, R.layout.mua_item_gift_person_layout);
  }
}
