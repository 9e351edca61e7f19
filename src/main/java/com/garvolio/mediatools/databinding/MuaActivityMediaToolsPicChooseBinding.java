/*
 * Declares the four views of the picture selector page and the static factories that make a
 * binding for its layout. The inflate overloads end in ViewDataBinding.inflateInternal and the
 * bind overloads in ViewDataBinding.bind, each with mua_activity_media_tools_pic_choose. The forms
 * without a component argument pass DataBindingUtil.getDefaultComponent(). The concrete subclass
 * finds the views and hands them to the protected constructor.
 */
package com.garvolio.mediatools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolio.mediatools.R;

/**
 * Binding for R.layout.mua_activity_media_tools_pic_choose, the picture selector page. No
 * variables: MuaPicSelectActivity fills the list and the labels itself.
 */
public abstract class MuaActivityMediaToolsPicChooseBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvBurn;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvNoData;

  /**
   * The views are taken in field order, list first and empty label last; the subclass passes its
   * slots in this order.
   */
  protected MuaActivityMediaToolsPicChooseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView,
      TextView tvBurn,
      TextView tvConfirm,
      TextView tvNoData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.tvBurn = tvBurn;
    this.tvConfirm = tvConfirm;
    this.tvNoData = tvNoData;
  }

  @NonNull
  public static MuaActivityMediaToolsPicChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated root is added to root or only takes its layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityMediaToolsPicChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaActivityMediaToolsPicChooseBinding>inflateInternal(inflater, R.layout.mua_activity_media_tools_pic_choose, root, attachToRoot, component);
  }

  @NonNull
  public static MuaActivityMediaToolsPicChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityMediaToolsPicChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false, so nothing is attached and no parent layout parameters apply.
    return ViewDataBinding.<MuaActivityMediaToolsPicChooseBinding>inflateInternal(inflater, R.layout.mua_activity_media_tools_pic_choose, null, false, component);
  }

  /**
   * The view must be the root of mua_activity_media_tools_pic_choose.
   */
  public static MuaActivityMediaToolsPicChooseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaActivityMediaToolsPicChooseBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for a view that is already inflated instead of inflating again; the
    // cast narrows the ViewDataBinding result.
    return (MuaActivityMediaToolsPicChooseBinding)bind(component, view, R.layout.mua_activity_media_tools_pic_choose);
  }
}
