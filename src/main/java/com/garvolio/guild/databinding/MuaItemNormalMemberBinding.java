/*
 * Gives typed access to the avatar, role, id and name views of mua_item_normal_member and builds
 * the binding either by inflating that layout or by wrapping an existing root. All inflate
 * overloads reach inflateInternal with R.layout.mua_item_normal_member. The bind overloads reach
 * ViewDataBinding.bind with that id. Overloads without a component pass DataBindingUtil's default
 * component. The fields are final and assigned only in the constructor.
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
 * Base binding for mua_item_normal_member. One ordinary member in the guild member list: avatar, name, role and id.
 */
public abstract class MuaItemNormalMemberBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivGuildMemberAvatar;

  @NonNull
  public final TextView tvGuildMemberRole;

  @NonNull
  public final TextView tvGuildUserId;

  @NonNull
  public final TextView tvGuildUserName;

  /**
   * The parameters run avatar, role, id, name. The subclass must pass the views in this order,
   * since mixing up the three TextViews still compiles.
   */
  protected MuaItemNormalMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivGuildMemberAvatar,
      TextView tvGuildMemberRole,
      TextView tvGuildUserId,
      TextView tvGuildUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGuildMemberAvatar = ivGuildMemberAvatar;
    this.tvGuildMemberRole = tvGuildMemberRole;
    this.tvGuildUserId = tvGuildUserId;
    this.tvGuildUserName = tvGuildUserName;
  }

  @NonNull
  public static MuaItemNormalMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaItemNormalMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned root must be added to a container by the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemNormalMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaItemNormalMemberBinding>inflateInternal(inflater, R.layout.mua_item_normal_member, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MuaItemNormalMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MuaItemNormalMemberBinding>inflateInternal(inflater, R.layout.mua_item_normal_member, null, false, component);
  }

  public static MuaItemNormalMemberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemNormalMemberBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of mua_item_normal_member; any other layout's
    // view makes it throw.
    return (MuaItemNormalMemberBinding)bind(component, view, R.layout.mua_item_normal_member);
  }
}
