/*
 * Declares the four views of one picture cell in the selector grid and the static factories that
 * make a binding for its layout. The inflate overloads end in ViewDataBinding.inflateInternal and
 * the bind overloads in ViewDataBinding.bind, each with mua_item_media_tools_pic_choose. The
 * overloads without a component use DataBindingUtil.getDefaultComponent(). A subclass finds the
 * views and passes them to the protected constructor.
 */
package com.garvolio.mediatools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.mediatools.R;

/**
 * Binding for R.layout.mua_item_media_tools_pic_choose, one picture of the selector grid. No
 * variables: PicChooseAdapter loads the picture and sets the markers itself.
 */
public abstract class MuaItemMediaToolsPicChooseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivSelectOrder;

  @NonNull
  public final ImageView ivUnchecked;

  @NonNull
  public final TextView tvChoice;

  /**
   * Parameters come in field order (image, order marker, unchecked marker, choice label), which a
   * subclass's casts must follow. localFieldCount is the number of observed fields the subclass
   * tracks.
   */
  protected MuaItemMediaToolsPicChooseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivImage,
      ImageView ivSelectOrder,
      ImageView ivUnchecked,
      TextView tvChoice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
    this.ivSelectOrder = ivSelectOrder;
    this.ivUnchecked = ivUnchecked;
    this.tvChoice = tvChoice;
  }

  @NonNull
  public static MuaItemMediaToolsPicChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the cell is returned detached, taking only root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemMediaToolsPicChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaItemMediaToolsPicChooseBinding>inflateInternal(inflater, R.layout.mua_item_media_tools_pic_choose, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemMediaToolsPicChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemMediaToolsPicChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the cell gets no layout parameters from one.
    return ViewDataBinding.<MuaItemMediaToolsPicChooseBinding>inflateInternal(inflater, R.layout.mua_item_media_tools_pic_choose, null, false, component);
  }

  /**
   * The view must be the root of mua_item_media_tools_pic_choose.
   */
  public static MuaItemMediaToolsPicChooseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemMediaToolsPicChooseBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds the binding over a cell that is already inflated instead of inflating again.
    return (MuaItemMediaToolsPicChooseBinding)bind(component, view, R.layout.mua_item_media_tools_pic_choose);
  }
}
