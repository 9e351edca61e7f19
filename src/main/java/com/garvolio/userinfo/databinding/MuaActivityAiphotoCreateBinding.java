package com.garvolio.userinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolio.userinfo.R;

/**
 * Binding for mua_activity_aiphoto_create: one field per view with an id.
 */
public abstract class MuaActivityAiphotoCreateBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCreateAiPhoto;

  @NonNull
  public final ConstraintLayout clPhotoResult;

  @NonNull
  public final ConstraintLayout clPhotoTypeChoice;

  @NonNull
  public final ConstraintLayout clStep1Layout;

  @NonNull
  public final ConstraintLayout clStep2Layout;

  @NonNull
  public final View cvView;

  @NonNull
  public final LinearLayout flSelectTags;

  @NonNull
  public final LinearLayout flTagsContainer;

  @NonNull
  public final View ivBack;

  @NonNull
  public final ImageView ivOpenAlbum;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivTakephotos;

  @NonNull
  public final LinearLayout llStep1Photo;

  @NonNull
  public final RecyclerView rvTagsType;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView tvAlreadyChoiceTags;

  @NonNull
  public final TextView tvNextStep;

  @NonNull
  public final TextView tvOther;

  @NonNull
  public final TextView tvRetake;

  @NonNull
  public final TextView tvStep1HintMsg;

  @NonNull
  public final TextView tvStep2;

  @NonNull
  public final TextView tvTagsName;

  protected MuaActivityAiphotoCreateBinding(Object _bindingComponent, View _root, int _localFieldCount
      , Button btnCreateAiPhoto
      , ConstraintLayout clPhotoResult
      , ConstraintLayout clPhotoTypeChoice
      , ConstraintLayout clStep1Layout
      , ConstraintLayout clStep2Layout
      , View cvView
      , LinearLayout flSelectTags
      , LinearLayout flTagsContainer
      , View ivBack
      , ImageView ivOpenAlbum
      , ImageView ivPhoto
      , ImageView ivTakephotos
      , LinearLayout llStep1Photo
      , RecyclerView rvTagsType
      , TextView titleView
      , TextView tvAlreadyChoiceTags
      , TextView tvNextStep
      , TextView tvOther
      , TextView tvRetake
      , TextView tvStep1HintMsg
      , TextView tvStep2
      , TextView tvTagsName
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCreateAiPhoto = btnCreateAiPhoto;
    this.clPhotoResult = clPhotoResult;
    this.clPhotoTypeChoice = clPhotoTypeChoice;
    this.clStep1Layout = clStep1Layout;
    this.clStep2Layout = clStep2Layout;
    this.cvView = cvView;
    this.flSelectTags = flSelectTags;
    this.flTagsContainer = flTagsContainer;
    this.ivBack = ivBack;
    this.ivOpenAlbum = ivOpenAlbum;
    this.ivPhoto = ivPhoto;
    this.ivTakephotos = ivTakephotos;
    this.llStep1Photo = llStep1Photo;
    this.rvTagsType = rvTagsType;
    this.titleView = titleView;
    this.tvAlreadyChoiceTags = tvAlreadyChoiceTags;
    this.tvNextStep = tvNextStep;
    this.tvOther = tvOther;
    this.tvRetake = tvRetake;
    this.tvStep1HintMsg = tvStep1HintMsg;
    this.tvStep2 = tvStep2;
    this.tvTagsName = tvTagsName;
  }

  @NonNull
  public static MuaActivityAiphotoCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityAiphotoCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaActivityAiphotoCreateBinding>inflateInternal(inflater, R.layout.mua_activity_aiphoto_create, root, attachToRoot, component);
  }

  @NonNull
  public static MuaActivityAiphotoCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityAiphotoCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<MuaActivityAiphotoCreateBinding>inflateInternal(inflater, R.layout.mua_activity_aiphoto_create, null, false, component);
  }

  public static MuaActivityAiphotoCreateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaActivityAiphotoCreateBinding bind(@NonNull View view, @Nullable Object component) {
    return (MuaActivityAiphotoCreateBinding)bind(component, view, R.layout.mua_activity_aiphoto_create);
  }
}
