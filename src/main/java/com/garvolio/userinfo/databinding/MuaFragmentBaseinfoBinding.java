/*
 * Gives typed access to seven views of the mua_fragment_baseinfo layout: the NestedScrollView
 * root, a RecyclerView with its enclosing RelativeLayout, and four TextViews. Instances come from
 * inflating that layout or from binding a view already inflated from it; each overload without a
 * component argument forwards to a deprecated twin using DataBindingUtil's default component, and
 * the twins pass the layout id to ViewDataBinding, which builds the concrete subclass.
 */
package com.garvolio.userinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolio.userinfo.R;

public abstract class MuaFragmentBaseinfoBinding extends ViewDataBinding {
  @NonNull
  public final NestedScrollView nsvRoot;

  @NonNull
  public final RecyclerView rlAiPhoto;

  @NonNull
  public final RelativeLayout rlAiPhotoLayout;

  @NonNull
  public final TextView tvAiSubTitle;

  @NonNull
  public final TextView tvAiTitle;

  @NonNull
  public final TextView tvDraftboxNum;

  @NonNull
  public final TextView tvToDraftBox;

  /**
   * Parameters follow field-name order, not slot order: the implementation passes bindings[0] as
   * nsvRoot and bindings[6] as rlAiPhoto, so adding or reordering a parameter means changing both
   * classes together.
   */
  protected MuaFragmentBaseinfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NestedScrollView nsvRoot, RecyclerView rlAiPhoto, RelativeLayout rlAiPhotoLayout,
      TextView tvAiSubTitle, TextView tvAiTitle, TextView tvDraftboxNum, TextView tvToDraftBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nsvRoot = nsvRoot;
    this.rlAiPhoto = rlAiPhoto;
    this.rlAiPhotoLayout = rlAiPhotoLayout;
    this.tvAiSubTitle = tvAiSubTitle;
    this.tvAiTitle = tvAiTitle;
    this.tvDraftboxNum = tvDraftboxNum;
    this.tvToDraftBox = tvToDraftBox;
  }

  @NonNull
  public static MuaFragmentBaseinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters, and null is allowed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaFragmentBaseinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller must attach getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaFragmentBaseinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaFragmentBaseinfoBinding>inflateInternal(inflater, R.layout.mua_fragment_baseinfo, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MuaFragmentBaseinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MuaFragmentBaseinfoBinding>inflateInternal(inflater, R.layout.mua_fragment_baseinfo, null, false, component);
  }

  public static MuaFragmentBaseinfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaFragmentBaseinfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class the library builds for the view; the result is
    // cast to this type.
    return (MuaFragmentBaseinfoBinding)bind(component, view, R.layout.mua_fragment_baseinfo);
  }
}
