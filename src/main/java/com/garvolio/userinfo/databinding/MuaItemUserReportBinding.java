/*
 * Gives typed access to the mua_item_user_report row through three fields. clReportLayout is the
 * ConstraintLayout root, ivReportChecked is a check image and tvReportTypes is a label. The static
 * bind and inflate factories are the entry points. Overloads without a component pass
 * DataBindingUtil's default component to deprecated overloads. Those overloads call
 * ViewDataBinding's bind or inflateInternal with the layout id and cast the result to this type.
 * The Impl subclass maps views to the three constructor parameters.
 */
package com.garvolio.userinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.userinfo.R;

public abstract class MuaItemUserReportBinding extends ViewDataBinding {

  /**
   * Unlike the other row bindings, the root is exposed as a public field here because it carries
   * an id in the layout.
   */
  @NonNull
  public final ConstraintLayout clReportLayout;
  @NonNull
  public final ImageView ivReportChecked;
  @NonNull
  public final TextView tvReportTypes;
  protected MuaItemUserReportBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ConstraintLayout clReportLayout, ImageView ivReportChecked, TextView tvReportTypes
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clReportLayout = clReportLayout;
    this.ivReportChecked = ivReportChecked;
    this.tvReportTypes = tvReportTypes;
  }

  /**
   * The view must be the root of mua_item_user_report, or the cast in the deprecated overload
   * fails.
   */
  public static MuaItemUserReportBinding bind(@NonNull View root) {
    return bind(root, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaItemUserReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
     boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemUserReportBinding bind(@NonNull View root,
      @Nullable Object _bindingComponent) {
    return (MuaItemUserReportBinding)bind(_bindingComponent, root, R.layout.mua_item_user_report);
  }

  @Deprecated
  @NonNull
  public static MuaItemUserReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    // root may be null; with attachToRoot false the caller must add the returned root view.
    return (MuaItemUserReportBinding)inflateInternal(inflater, R.layout.mua_item_user_report, root, attachToRoot, _bindingComponent);
  }

  @NonNull
  public static MuaItemUserReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemUserReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // Inflates with no parent and no attach, so layout params come only from the layout's own
    // root.
    return (MuaItemUserReportBinding)inflateInternal(inflater, R.layout.mua_item_user_report, null, false, _bindingComponent);
  }
}
