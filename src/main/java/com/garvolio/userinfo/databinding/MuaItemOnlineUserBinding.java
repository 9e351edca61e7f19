/*
 * Holds the eight identified views of the mua_item_online_user layout as public final fields: two
 * ImageViews, a RoundedImageView, a RecyclerView, two TextViews, a plain View and the project's
 * MuaOnlineUserVoiceView. Callers either inflate a new tree, where the short overloads add
 * DataBindingUtil's default component before ViewDataBinding.inflateInternal does the work, or
 * bind a view already inflated from the layout. The subclass constructor supplies the views in the
 * parameter order below.
 */
package com.garvolio.userinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolio.userinfo.R;
import com.garvolio.userinfo.view.MuaOnlineUserVoiceView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binding for mua_item_online_user: one field per view with an id.
 */
public abstract class MuaItemOnlineUserBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBgUserSex;

  @NonNull
  public final ImageView ivToChat;

  @NonNull
  public final RoundedImageView rivContentCover;

  @NonNull
  public final RecyclerView rvUserLabels;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserSign;

  @NonNull
  public final View viewSexShadow;

  @NonNull
  public final MuaOnlineUserVoiceView viewUserVoice;

  /**
   * Order matters: the subclass passes array slots 1 to 8 in this sequence, and because the two
   * ImageViews and the two TextViews share types, a swap there would compile without error.
   */
  protected MuaItemOnlineUserBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView ivBgUserSex
      , ImageView ivToChat
      , RoundedImageView rivContentCover
      , RecyclerView rvUserLabels
      , TextView tvUserName
      , TextView tvUserSign
      , View viewSexShadow
      , MuaOnlineUserVoiceView viewUserVoice
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBgUserSex = ivBgUserSex;
    this.ivToChat = ivToChat;
    this.rivContentCover = rivContentCover;
    this.rvUserLabels = rvUserLabels;
    this.tvUserName = tvUserName;
    this.tvUserSign = tvUserSign;
    this.viewSexShadow = viewSexShadow;
    this.viewUserVoice = viewUserVoice;
  }

  @NonNull
  public static MuaItemOnlineUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component so one inflation path serves both
    // overloads.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemOnlineUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaItemOnlineUserBinding>inflateInternal(inflater, R.layout.mua_item_online_user, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemOnlineUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemOnlineUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The root is not attached anywhere, so the caller must add it to a parent.
    return ViewDataBinding.<MuaItemOnlineUserBinding>inflateInternal(inflater, R.layout.mua_item_online_user, null, false, component);
  }

  public static MuaItemOnlineUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemOnlineUserBinding bind(@NonNull View view, @Nullable Object component) {
    // The library picks the binding for this layout id; the cast to this type follows.
    return (MuaItemOnlineUserBinding)bind(component, view, R.layout.mua_item_online_user);
  }
}
