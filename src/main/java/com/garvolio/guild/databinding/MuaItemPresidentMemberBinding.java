/*
 * Gives typed access to the president row's views in mua_item_president_member and builds the
 * binding either by inflating that layout or by wrapping an existing root. Every inflate overload
 * ends in inflateInternal with R.layout.mua_item_president_member, and the bind overloads end in
 * ViewDataBinding.bind with the same id. Overloads without a component use DataBindingUtil's
 * default one. The fields are final and set only in the constructor.
 */
package com.garvolio.guild.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.makeramen.roundedimageview.RoundedImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.guild.R;

/**
 * Base binding for mua_item_president_member. The president's row in the guild member list: rounded avatar, name, role and id.
 */
public abstract class MuaItemPresidentMemberBinding extends ViewDataBinding {
  /**
   * The avatar is typed as RoundedImageView rather than ImageView, so code that styles its corners
   * can use that API without a cast.
   */
  @NonNull
  public final RoundedImageView ivGuildMemberAvatar;

  @NonNull
  public final TextView tvGuildMemberRole;

  @NonNull
  public final TextView tvGuildUserId;

  @NonNull
  public final TextView tvGuildUserName;

  /**
   * The parameters run avatar, role, id, name. A subclass must keep this order, since swapping the
   * TextViews still compiles.
   */
  protected MuaItemPresidentMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView ivGuildMemberAvatar,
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
  public static MuaItemPresidentMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaItemPresidentMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the caller adds the root to its container
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemPresidentMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaItemPresidentMemberBinding>inflateInternal(inflater, R.layout.mua_item_president_member, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MuaItemPresidentMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MuaItemPresidentMemberBinding>inflateInternal(inflater, R.layout.mua_item_president_member, null, false, component);
  }

  public static MuaItemPresidentMemberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemPresidentMemberBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a root inflated from mua_item_president_member; any other layout's
    // view makes it throw.
    return (MuaItemPresidentMemberBinding)bind(component, view, R.layout.mua_item_president_member);
  }
}
