package com.garvolio.userinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolio.userinfo.R;

/**
 * Binding for mua_activity_draftbox: one field per view with an id.
 */
public abstract class MuaActivityDraftboxBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnPhotoDelete;

  @NonNull
  public final RelativeLayout rlPhotoOpera;

  @NonNull
  public final RecyclerView rvDraftPhotos;

  @NonNull
  public final TextView tvBgOther;

  @NonNull
  public final TextView tvPhotoChoiceHint;

  protected MuaActivityDraftboxBinding(Object _bindingComponent, View _root, int _localFieldCount
      , TextView btnPhotoDelete
      , RelativeLayout rlPhotoOpera
      , RecyclerView rvDraftPhotos
      , TextView tvBgOther
      , TextView tvPhotoChoiceHint
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPhotoDelete = btnPhotoDelete;
    this.rlPhotoOpera = rlPhotoOpera;
    this.rvDraftPhotos = rvDraftPhotos;
    this.tvBgOther = tvBgOther;
    this.tvPhotoChoiceHint = tvPhotoChoiceHint;
  }

  @NonNull
  public static MuaActivityDraftboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityDraftboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaActivityDraftboxBinding>inflateInternal(inflater, R.layout.mua_activity_draftbox, root, attachToRoot, component);
  }

  @NonNull
  public static MuaActivityDraftboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityDraftboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<MuaActivityDraftboxBinding>inflateInternal(inflater, R.layout.mua_activity_draftbox, null, false, component);
  }

  public static MuaActivityDraftboxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaActivityDraftboxBinding bind(@NonNull View view, @Nullable Object component) {
    return (MuaActivityDraftboxBinding)bind(component, view, R.layout.mua_activity_draftbox);
  }
}
