package com.garvolio.userinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.userinfo.R;

/**
 * Binding for mua_activity_ai_photo_prew: one field per view with an id.
 */
public abstract class MuaActivityAiPhotoPrewBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnPhotoDelete;

  @NonNull
  public final TextView btnPhotoUploadphoto;

  @NonNull
  public final ImageView ivPhotoPrew;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final FrameLayout layoutTitle;

  protected MuaActivityAiPhotoPrewBinding(Object _bindingComponent, View _root, int _localFieldCount
      , TextView btnPhotoDelete
      , TextView btnPhotoUploadphoto
      , ImageView ivPhotoPrew
      , ImageView ivRight
      , FrameLayout layoutTitle
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPhotoDelete = btnPhotoDelete;
    this.btnPhotoUploadphoto = btnPhotoUploadphoto;
    this.ivPhotoPrew = ivPhotoPrew;
    this.ivRight = ivRight;
    this.layoutTitle = layoutTitle;
  }

  @NonNull
  public static MuaActivityAiPhotoPrewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityAiPhotoPrewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaActivityAiPhotoPrewBinding>inflateInternal(inflater, R.layout.mua_activity_ai_photo_prew, root, attachToRoot, component);
  }

  @NonNull
  public static MuaActivityAiPhotoPrewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityAiPhotoPrewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<MuaActivityAiPhotoPrewBinding>inflateInternal(inflater, R.layout.mua_activity_ai_photo_prew, null, false, component);
  }

  public static MuaActivityAiPhotoPrewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaActivityAiPhotoPrewBinding bind(@NonNull View view, @Nullable Object component) {
    return (MuaActivityAiPhotoPrewBinding)bind(component, view, R.layout.mua_activity_ai_photo_prew);
  }
}
