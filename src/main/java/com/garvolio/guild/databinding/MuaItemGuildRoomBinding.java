/*
 * Gives typed access to the cover, name, description and check views of mua_item_guild_room and
 * builds the binding either by inflating that layout or by wrapping an existing root. Every
 * inflate overload ends in inflateInternal with R.layout.mua_item_guild_room. Both bind overloads
 * end in ViewDataBinding.bind with the same id. Overloads without a component fall back to
 * DataBindingUtil's default component. The four view fields are final and assigned only in the
 * constructor.
 */
package com.garvolio.guild.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.guild.R;

/**
 * Base binding for mua_item_guild_room. One guild room (or room member): cover, name, description and the join/view button.
 */
public abstract class MuaItemGuildRoomBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivGuildRoomCover;

  @NonNull
  public final TextView tvGuildRoomCheck;

  @NonNull
  public final TextView tvGuildRoomDescription;

  @NonNull
  public final TextView tvGuildRoomName;

  /**
   * The order is cover, check text, description, name. The subclass must keep that order, because
   * the three TextViews can be swapped without a compile error.
   */
  protected MuaItemGuildRoomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivGuildRoomCover,
      TextView tvGuildRoomCheck,
      TextView tvGuildRoomDescription,
      TextView tvGuildRoomName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGuildRoomCover = ivGuildRoomCover;
    this.tvGuildRoomCheck = tvGuildRoomCheck;
    this.tvGuildRoomDescription = tvGuildRoomDescription;
    this.tvGuildRoomName = tvGuildRoomName;
  }

  @NonNull
  public static MuaItemGuildRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaItemGuildRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller adds the root to its container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemGuildRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaItemGuildRoomBinding>inflateInternal(inflater, R.layout.mua_item_guild_room, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MuaItemGuildRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MuaItemGuildRoomBinding>inflateInternal(inflater, R.layout.mua_item_guild_room, null, false, component);
  }

  public static MuaItemGuildRoomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemGuildRoomBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes a root inflated from mua_item_guild_room; a view from another layout makes
    // it throw.
    return (MuaItemGuildRoomBinding)bind(component, view, R.layout.mua_item_guild_room);
  }
}
