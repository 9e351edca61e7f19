/*
 * Exposes the views of mua_item_guild_hall_rank as final typed fields and builds the binding in
 * one of two ways: by inflating that layout, or by wrapping a view already inflated from it. Every
 * inflate overload ends in inflateInternal with R.layout.mua_item_guild_hall_rank. Both bind
 * overloads end in ViewDataBinding.bind with the same id. The overloads that take no component
 * pass DataBindingUtil's default one. The fields are set once, in the constructor, by the concrete
 * binding that resolves the views.
 */
package com.garvolio.guild.databinding;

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

import com.garvolio.guild.R;

/**
 * Base binding for mua_item_guild_hall_rank. One row of the guild influence ranking: medal or number, cover, name and description; the root carries the row background.
 */
public abstract class MuaItemGuildHallRankBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivRankCover;

  @NonNull
  public final ImageView ivRankRank;

  @NonNull
  public final LinearLayout muaItemGuildHallRankRoot;

  @NonNull
  public final TextView tvRankDesc;

  @NonNull
  public final TextView tvRankName;

  @NonNull
  public final TextView tvRankNo;

  /**
   * The views arrive in parameter order, not layout order, so the subclass must pass each resolved
   * view to the matching parameter.
   */
  protected MuaItemGuildHallRankBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivRankCover,
      ImageView ivRankRank,
      LinearLayout muaItemGuildHallRankRoot,
      TextView tvRankDesc,
      TextView tvRankName,
      TextView tvRankNo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivRankCover = ivRankCover;
    this.ivRankRank = ivRankRank;
    this.muaItemGuildHallRankRoot = muaItemGuildHallRankRoot;
    this.tvRankDesc = tvRankDesc;
    this.tvRankName = tvRankName;
    this.tvRankNo = tvRankNo;
  }

  @NonNull
  public static MuaItemGuildHallRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaItemGuildHallRankBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false for attachToRoot, so the root gets no layout params from a parent
    // and the caller must add it to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemGuildHallRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaItemGuildHallRankBinding>inflateInternal(inflater, R.layout.mua_item_guild_hall_rank, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MuaItemGuildHallRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MuaItemGuildHallRankBinding>inflateInternal(inflater, R.layout.mua_item_guild_hall_rank, null, false, component);
  }

  public static MuaItemGuildHallRankBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemGuildHallRankBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a root inflated from this layout; a view from another layout yields
    // another binding type, and the cast throws.
    return (MuaItemGuildHallRankBinding)bind(component, view, R.layout.mua_item_guild_hall_rank);
  }
}
