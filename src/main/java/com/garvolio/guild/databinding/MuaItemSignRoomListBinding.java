/*
 * Declares the parent binding type for the mua_item_sign_room_list layout, with two TextView
 * fields for a room's id and name. The inflate and bind factories all resolve to inflateInternal
 * or ViewDataBinding.bind with that layout id. The overloads without a component parameter pass
 * DataBindingUtil's default component.
 */
package com.garvolio.guild.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.guild.R;

public abstract class MuaItemSignRoomListBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvSignRoomId;

  @NonNull
  public final TextView tvSignRoomName;

  /**
   * Subclasses must pass the id view before the name view; the fields are assigned in that order.
   */
  protected MuaItemSignRoomListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvSignRoomId, TextView tvSignRoomName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSignRoomId = tvSignRoomId;
    this.tvSignRoomName = tvSignRoomName;
  }

  @NonNull
  public static MuaItemSignRoomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root or only gets layout
    // parameters from it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaItemSignRoomListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemSignRoomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the generated binding for the layout that inflateInternal inflates.
    return ViewDataBinding.<MuaItemSignRoomListBinding>inflateInternal(inflater, R.layout.mua_item_sign_room_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MuaItemSignRoomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root view stays detached.
    return ViewDataBinding.<MuaItemSignRoomListBinding>inflateInternal(inflater, R.layout.mua_item_sign_room_list, null, false, component);
  }

  public static MuaItemSignRoomListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemSignRoomListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of mua_item_sign_room_list for the cast to succeed.
    return (MuaItemSignRoomListBinding)bind(component, view, R.layout.mua_item_sign_room_list);
  }
}
