/*
 * Gives typed access to the mua_item_edit_info_image layout through three fields: a delete icon, a
 * RoundedImageView from the makeramen roundedimageview library, and a status text. The inflate
 * overloads inflate R.layout.mua_item_edit_info_image with ViewDataBinding.inflateInternal, and
 * the bind overloads wrap an existing root. The subclass passes the looked-up views to the
 * constructor. Overloads without a component use DataBindingUtil.getDefaultComponent().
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

import com.garvolio.userinfo.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binding for mua_item_edit_info_image: one field per view with an id.
 */
public abstract class MuaItemEditInfoImageBinding extends ViewDataBinding {
  /**
   * Set from the view with id iv_delete_image, which the subclass maps to slot 1.
   */
  @NonNull
  public final ImageView ivDeleteImage;

  /**
   * Set from id iv_item_image, slot 2. It is typed as the library's RoundedImageView, so that id
   * must name that view type or the subclass's cast fails.
   */
  @NonNull
  public final RoundedImageView ivItemImage;

  /**
   * Set from id tv_image_status, slot 3.
   */
  @NonNull
  public final TextView tvImageStatus;

  /**
   * All three views are handed in already resolved, so the fields are final and set before any
   * pass.
   */
  protected MuaItemEditInfoImageBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView ivDeleteImage
      , RoundedImageView ivItemImage
      , TextView tvImageStatus
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDeleteImage = ivDeleteImage;
    this.ivItemImage = ivItemImage;
    this.tvImageStatus = tvImageStatus;
  }

  @NonNull
  public static MuaItemEditInfoImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemEditInfoImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the view joins root. With false, root only provides layout
    // parameters.
    return ViewDataBinding.<MuaItemEditInfoImageBinding>inflateInternal(inflater, R.layout.mua_item_edit_info_image, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemEditInfoImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemEditInfoImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses no parent, so the view is detached and has no parent layout parameters.
    return ViewDataBinding.<MuaItemEditInfoImageBinding>inflateInternal(inflater, R.layout.mua_item_edit_info_image, null, false, component);
  }

  public static MuaItemEditInfoImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemEditInfoImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a mua_item_edit_info_image layout. The result is cast to this
    // type.
    return (MuaItemEditInfoImageBinding)bind(component, view, R.layout.mua_item_edit_info_image);
  }
}
