/*
 * Gives typed access to the avatar, name and role views of mua_item_guild_member and builds the
 * binding by inflating that layout or by wrapping an existing root view. Each inflate overload
 * reaches inflateInternal with R.layout.mua_item_guild_member, and the bind overloads reach
 * ViewDataBinding.bind with the same id. Overloads without a component use DataBindingUtil's
 * default component. The three fields are final and set only in the constructor.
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
 * Base binding for mua_item_guild_member. One member in the guild and room member previews: avatar, name and role label.
 */
public abstract class MuaItemGuildMemberBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivGuildMemberAvatar;

  @NonNull
  public final TextView tvGuildMemberName;

  @NonNull
  public final TextView tvGuildMemberRole;

  /**
   * The subclass passes the resolved views in this parameter order. Swapping the two TextViews
   * would still compile but would show name and role in each other's place.
   */
  protected MuaItemGuildMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivGuildMemberAvatar,
      TextView tvGuildMemberName,
      TextView tvGuildMemberRole) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGuildMemberAvatar = ivGuildMemberAvatar;
    this.tvGuildMemberName = tvGuildMemberName;
    this.tvGuildMemberRole = tvGuildMemberRole;
  }

  @NonNull
  public static MuaItemGuildMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaItemGuildMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the caller adds the returned root to its own
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemGuildMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaItemGuildMemberBinding>inflateInternal(inflater, R.layout.mua_item_guild_member, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MuaItemGuildMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MuaItemGuildMemberBinding>inflateInternal(inflater, R.layout.mua_item_guild_member, null, false, component);
  }

  public static MuaItemGuildMemberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemGuildMemberBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a root inflated from mua_item_guild_member; a view from another
    // layout makes it throw.
    return (MuaItemGuildMemberBinding)bind(component, view, R.layout.mua_item_guild_member);
  }
}
