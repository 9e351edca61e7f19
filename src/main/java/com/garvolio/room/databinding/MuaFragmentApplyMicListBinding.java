/*
 * Typed view holder for the mua_fragment_apply_mic_list layout, exposing an ImageView, a
 * SmartRefreshLayout, a RelativeLayout and a RecyclerView. Static bind and inflate methods pass
 * that layout id to ViewDataBinding, which creates the concrete binding object, looks up the four
 * views and hands them to the constructor. Callers then use the fields directly.
 */
package com.garvolio.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolio.room.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class MuaFragmentApplyMicListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLinkMicSwitch;

  /**
   * A SmartRefreshLayout from the scwang library; this class attaches no refresh or load listener
   * to it.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RecyclerView rvLinkMic;

  /**
   * Views arrive already cast and are stored once; every field is final and marked non-null.
   */
  protected MuaFragmentApplyMicListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivLinkMicSwitch, SmartRefreshLayout refreshLayout,
      RelativeLayout rlTitle, RecyclerView rvLinkMic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLinkMicSwitch = ivLinkMicSwitch;
    this.refreshLayout = refreshLayout;
    this.rlTitle = rlTitle;
    this.rvLinkMic = rvLinkMic;
  }

  public static MuaFragmentApplyMicListBinding bind(@NonNull View view) {
    // Overloads without a component use DataBindingUtil.getDefaultComponent() and forward to the
    // deprecated form that takes one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaFragmentApplyMicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaFragmentApplyMicListBinding bind(@NonNull View view, @Nullable Object component) {
    // Use on a view already inflated from this layout; the cast depends on that layout id mapping
    // to this binding type.
    return (MuaFragmentApplyMicListBinding)bind(component, view, R.layout.mua_fragment_apply_mic_list);
  }

  @Deprecated
  @NonNull
  public static MuaFragmentApplyMicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot behave as in LayoutInflater.inflate.
    return (MuaFragmentApplyMicListBinding)inflateInternal(inflater, R.layout.mua_fragment_apply_mic_list, root, attachToRoot, component);
  }

  @NonNull
  public static MuaFragmentApplyMicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaFragmentApplyMicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null root and false, so the returned view has no parent until the caller
    // adds it.
    return (MuaFragmentApplyMicListBinding)inflateInternal(inflater, R.layout.mua_fragment_apply_mic_list, null, false, component);
  }
}
