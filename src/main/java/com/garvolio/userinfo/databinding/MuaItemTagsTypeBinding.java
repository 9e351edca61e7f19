/*
 * Gives typed access to the mua_item_tags_type layout and its single TextView, tvTagsType. Callers
 * create it with the static bind and inflate factories. The overloads without a component argument
 * pass DataBindingUtil's default component to the deprecated overloads. Those overloads hand the
 * layout id to ViewDataBinding's bind or inflateInternal and cast the result. The Impl subclass
 * supplies the constructor arguments.
 */
package com.garvolio.userinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.userinfo.R;

public abstract class MuaItemTagsTypeBinding extends ViewDataBinding {

  @NonNull
  public final TextView tvTagsType;
  protected MuaItemTagsTypeBinding(Object _bindingComponent, View _root, int _localFieldCount
      , TextView tvTagsType
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTagsType = tvTagsType;
  }

  /**
   * Wraps a view that is already inflated; the view must come from mua_item_tags_type or the cast
   * in the deprecated overload fails.
   */
  public static MuaItemTagsTypeBinding bind(@NonNull View root) {
    return bind(root, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaItemTagsTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
     boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemTagsTypeBinding bind(@NonNull View root,
      @Nullable Object _bindingComponent) {
    return (MuaItemTagsTypeBinding)bind(_bindingComponent, root, R.layout.mua_item_tags_type);
  }

  @Deprecated
  @NonNull
  public static MuaItemTagsTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    // attachToRoot decides whether the inflated view is added to root; root may be null, and in
    // that case no layout params come from a parent.
    return (MuaItemTagsTypeBinding)inflateInternal(inflater, R.layout.mua_item_tags_type, root, attachToRoot, _bindingComponent);
  }

  @NonNull
  public static MuaItemTagsTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemTagsTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // Passes a null parent with attachToRoot false, so the caller must add the returned root view
    // itself.
    return (MuaItemTagsTypeBinding)inflateInternal(inflater, R.layout.mua_item_tags_type, null, false, _bindingComponent);
  }
}
