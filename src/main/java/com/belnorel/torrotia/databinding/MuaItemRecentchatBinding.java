/*
 * Wraps mua_item_recentchat with typed references to its three views with ids (a ConstraintLayout,
 * a RoundedImageView and a TextView), and offers factories to create it. Inflating goes through
 * inflateInternal with R.layout.mua_item_recentchat. Binding an existing view goes through the
 * base bind method. The overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.belnorel.torrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnorel.torrotia.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binding for mua_item_recentchat: one field per view with an id.
 */
public abstract class MuaItemRecentchatBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRecentChatRoot;

  /**
   * Typed as the library's RoundedImageView, so callers can use its rounding API without a cast.
   */
  @NonNull
  public final RoundedImageView rivMyAvatar;

  @NonNull
  public final TextView tvUserName;

  protected MuaItemRecentchatBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ConstraintLayout clRecentChatRoot
      , RoundedImageView rivMyAvatar
      , TextView tvUserName
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRecentChatRoot = clRecentChatRoot;
    this.rivMyAvatar = rivMyAvatar;
    this.tvUserName = tvUserName;
  }

  /**
   * Passing a non-null root lets the inflater create layout params for that parent even when
   * attachToRoot is false.
   */
  @NonNull
  public static MuaItemRecentchatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemRecentchatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaItemRecentchatBinding>inflateInternal(inflater, R.layout.mua_item_recentchat, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemRecentchatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemRecentchatBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the view comes back without layout params
    // from any parent.
    return ViewDataBinding.<MuaItemRecentchatBinding>inflateInternal(inflater, R.layout.mua_item_recentchat, null, false, component);
  }

  /**
   * Use this for a view already inflated from mua_item_recentchat; the result is cast to this
   * class.
   */
  public static MuaItemRecentchatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemRecentchatBinding bind(@NonNull View view, @Nullable Object component) {
    return (MuaItemRecentchatBinding)bind(component, view, R.layout.mua_item_recentchat);
  }
}
