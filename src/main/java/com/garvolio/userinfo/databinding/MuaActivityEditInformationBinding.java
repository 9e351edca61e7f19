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
import com.garvolio.userinfo.view.MuaUserPersonalityLabelsView;

/**
 * Binding for mua_activity_edit_information: one field per view with an id.
 */
public abstract class MuaActivityEditInformationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final View ivBack;

  @NonNull
  public final MuaUserPersonalityLabelsView mupltvPersonalityLabels;

  @NonNull
  public final RecyclerView rvBaseInfo;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView tvAvatarStatus;

  protected MuaActivityEditInformationBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView ivAvatar
      , View ivBack
      , MuaUserPersonalityLabelsView mupltvPersonalityLabels
      , RecyclerView rvBaseInfo
      , RecyclerView rvImages
      , TextView tvAvatarStatus
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.mupltvPersonalityLabels = mupltvPersonalityLabels;
    this.rvBaseInfo = rvBaseInfo;
    this.rvImages = rvImages;
    this.tvAvatarStatus = tvAvatarStatus;
  }

  @NonNull
  public static MuaActivityEditInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityEditInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaActivityEditInformationBinding>inflateInternal(inflater, R.layout.mua_activity_edit_information, root, attachToRoot, component);
  }

  @NonNull
  public static MuaActivityEditInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityEditInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<MuaActivityEditInformationBinding>inflateInternal(inflater, R.layout.mua_activity_edit_information, null, false, component);
  }

  public static MuaActivityEditInformationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaActivityEditInformationBinding bind(@NonNull View view, @Nullable Object component) {
    return (MuaActivityEditInformationBinding)bind(component, view, R.layout.mua_activity_edit_information);
  }
}
