/*
 * Exposes the one id'd text view of the mua_item_roomlist_type layout as a public final field. It
 * creates the binding either by inflating that layout or by attaching to a root that is already
 * inflated. Overloads without a component argument supply DataBindingUtil's default one. Inflation
 * then goes through ViewDataBinding.inflateInternal and attaching through the base bind, while the
 * subclass provides the view via the protected constructor.
 */
package com.garvolio.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.views.R;

/**
 * Binding for R.layout.mua_item_roomlist_type, one tab of the room-type strip. No variables: the
 * adapters set the text, selection and colours of tvRoomType.
 */
public abstract class MuaItemRoomlistTypeBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvRoomType;

  protected MuaItemRoomlistTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvRoomType) {
    // _localFieldCount is how many observed fields the base class tracks; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvRoomType = tvRoomType;
  }

  @NonNull
  public static MuaItemRoomlistTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters; with true the new view is
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemRoomlistTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The returned object is the library's binding for this layout id; the type argument does no
    // runtime check.
    return ViewDataBinding.<MuaItemRoomlistTypeBinding>inflateInternal(inflater, R.layout.mua_item_roomlist_type, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemRoomlistTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemRoomlistTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root view's layout_ attributes produce no layout parameters until it is
    // added somewhere.
    return ViewDataBinding.<MuaItemRoomlistTypeBinding>inflateInternal(inflater, R.layout.mua_item_roomlist_type, null, false, component);
  }

  /**
   * The view must be the root of mua_item_roomlist_type.
   */
  public static MuaItemRoomlistTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemRoomlistTypeBinding bind(@NonNull View view, @Nullable Object component) {
    // Cast relies on the library mapping R.layout.mua_item_roomlist_type to this binding type.
    return (MuaItemRoomlistTypeBinding)bind(component, view, R.layout.mua_item_roomlist_type);
  }
}
