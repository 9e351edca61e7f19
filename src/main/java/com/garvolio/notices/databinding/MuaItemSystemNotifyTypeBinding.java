/*
 * Holds the four views of the mua_item_system_notify_type layout: an unread marker, a title,
 * detail text and a receive time. Its static factories either bind an existing view or inflate the
 * layout. Every path passes R.layout.mua_item_system_notify_type to ViewDataBinding's bind or
 * inflateInternal and casts the result. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.garvolio.notices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.notices.R;

/**
 * A subclass supplies the view lookup and the binding logic. Each reference is final and assigned
 * once in the constructor.
 */
public abstract class MuaItemSystemNotifyTypeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivUnRead;

  @NonNull
  public final TextView tvHeadTitle;

  @NonNull
  public final TextView tvMsgDetail;

  @NonNull
  public final TextView tvReceiveTime;

  /**
   * Views arrive from the subclass, which has already found them. _localFieldCount tells
   * ViewDataBinding how many observable fields to track.
   */
  protected MuaItemSystemNotifyTypeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivUnRead, TextView tvHeadTitle, TextView tvMsgDetail,
      TextView tvReceiveTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivUnRead = ivUnRead;
    this.tvHeadTitle = tvHeadTitle;
    this.tvMsgDetail = tvMsgDetail;
    this.tvReceiveTime = tvReceiveTime;
  }

  /**
   * Binds a tree inflated from this layout, using the default component.
   */
  public static MuaItemSystemNotifyTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaItemSystemNotifyTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemSystemNotifyTypeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The returned binding is cast to this type, so the layout id must be the one this class
    // stands for.
    return (MuaItemSystemNotifyTypeBinding)bind(component, view, R.layout.mua_item_system_notify_type);
  }

  @Deprecated
  @NonNull
  public static MuaItemSystemNotifyTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is false, root is only used to build layout parameters; if true, the new
    // tree is added to it.
    return (MuaItemSystemNotifyTypeBinding)inflateInternal(inflater, R.layout.mua_item_system_notify_type, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemSystemNotifyTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemSystemNotifyTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, LayoutInflater ignores the root element's layout attributes when it
    // inflates.
    return (MuaItemSystemNotifyTypeBinding)inflateInternal(inflater, R.layout.mua_item_system_notify_type, null, false, component);
  }
}
