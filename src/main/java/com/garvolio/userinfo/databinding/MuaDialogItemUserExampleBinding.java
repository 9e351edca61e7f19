/*
 * Gives typed access to the two views of the mua_dialog_item_user_example layout, an ImageView and
 * a TextView, and creates instances by inflating that layout or by binding a view already inflated
 * from it. Each overload without a component argument forwards to its deprecated twin with
 * DataBindingUtil's default component, and the twins hand the layout id to ViewDataBinding, which
 * builds the concrete subclass.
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

public abstract class MuaDialogItemUserExampleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivImages;

  @NonNull
  public final TextView tvStatus;

  /**
   * Subclasses pass in views they have already located; _localFieldCount is the number of
   * observable fields tracked, which the implementation in this package gives as 0.
   */
  protected MuaDialogItemUserExampleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivImages, TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImages = ivImages;
    this.tvStatus = tvStatus;
  }

  @NonNull
  public static MuaDialogItemUserExampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters, and a null root is allowed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaDialogItemUserExampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaDialogItemUserExampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaDialogItemUserExampleBinding>inflateInternal(inflater, R.layout.mua_dialog_item_user_example, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MuaDialogItemUserExampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must add getRoot() to a hierarchy itself.
    return ViewDataBinding.<MuaDialogItemUserExampleBinding>inflateInternal(inflater, R.layout.mua_dialog_item_user_example, null, false, component);
  }

  public static MuaDialogItemUserExampleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaDialogItemUserExampleBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class the library builds for the view, and the result is
    // cast to this type.
    return (MuaDialogItemUserExampleBinding)bind(component, view, R.layout.mua_dialog_item_user_example);
  }
}
