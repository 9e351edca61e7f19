/*
 * Typed view holder for the search result item layout: a root ConstraintLayout, an avatar image
 * and two text views, exposed as final fields set once by the constructor. The layout declares no
 * binding variables, so callers fill the views themselves after bind or inflate. The factory
 * overloads pass the layout id mua_item_search_result to ViewDataBinding's bind or inflateInternal
 * and cast the result to this type. Calls without a component use DataBindingUtil's default.
 */
package com.garvolio.aimainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.garvolio.aimainpage.R;

public abstract class MuaItemSearchResultBinding extends ViewDataBinding {
  /**
   * Root view of the item, matching slot 0 of the mapped array.
   */
  @NonNull
  public final ConstraintLayout clItemSearchResult;

  @NonNull
  public final RoundedImageView rivUserAvar;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final TextView tvUserName;

  /**
   * Takes the views in field order. The subclass decides which mapped slot feeds each parameter.
   */
  protected MuaItemSearchResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clItemSearchResult, RoundedImageView rivUserAvar, TextView tvUserId,
      TextView tvUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clItemSearchResult = clItemSearchResult;
    this.rivUserAvar = rivUserAvar;
    this.tvUserId = tvUserId;
    this.tvUserName = tvUserName;
  }

  /**
   * Expects a view inflated from this layout. A binding of any other type makes the cast fail.
   */
  public static MuaItemSearchResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters for the inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemSearchResultBinding bind(@NonNull View view, @Nullable Object component) {
    return (MuaItemSearchResultBinding)bind(component, view, R.layout.mua_item_search_result);
  }

  @Deprecated
  @NonNull
  public static MuaItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads that take a component end here or in the parentless variant below.
    return (MuaItemSearchResultBinding)inflateInternal(inflater, R.layout.mua_item_search_result, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the view is returned detached and without a parent's layout
    // parameters.
    return (MuaItemSearchResultBinding)inflateInternal(inflater, R.layout.mua_item_search_result, null, false, component);
  }
}
