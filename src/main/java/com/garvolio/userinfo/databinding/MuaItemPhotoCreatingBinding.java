/*
 * Gives typed access to the single photo ImageView of the mua_item_photo_creating layout. The
 * shorter inflate overloads and bind add DataBindingUtil's default component and forward to the
 * versions taking one, which either inflate through ViewDataBinding.inflateInternal with this
 * layout's id or adopt an existing view.
 */
package com.garvolio.userinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.userinfo.R;

/**
 * Binding for mua_item_photo_creating: one field per view with an id.
 */
public abstract class MuaItemPhotoCreatingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPhoto;

  /**
   * The subclass passes the view it found for the photo; the field keeps it for the binding's
   * whole life.
   */
  protected MuaItemPhotoCreatingBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView ivPhoto
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPhoto = ivPhoto;
  }

  @NonNull
  public static MuaItemPhotoCreatingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemPhotoCreatingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the root still gets layout params generated from root, but it is not
    // added to it.
    return ViewDataBinding.<MuaItemPhotoCreatingBinding>inflateInternal(inflater, R.layout.mua_item_photo_creating, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemPhotoCreatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemPhotoCreatingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the root comes back unattached.
    return ViewDataBinding.<MuaItemPhotoCreatingBinding>inflateInternal(inflater, R.layout.mua_item_photo_creating, null, false, component);
  }

  public static MuaItemPhotoCreatingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemPhotoCreatingBinding bind(@NonNull View view, @Nullable Object component) {
    // The library builds the binding for this layout id; the cast to this type assumes the view
    // came from that layout.
    return (MuaItemPhotoCreatingBinding)bind(component, view, R.layout.mua_item_photo_creating);
  }
}
