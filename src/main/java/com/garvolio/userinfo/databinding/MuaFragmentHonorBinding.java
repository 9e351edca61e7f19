/*
 * Declares the typed view fields for the mua_fragment_honor layout, with static factories that
 * inflate that layout or bind to a view already inflated from it. Each inflate overload reaches
 * ViewDataBinding.inflateInternal with R.layout.mua_fragment_honor, and each bind overload reaches
 * the base bind call with the same id, so the framework returns the matching subclass. Overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent(). The protected
 * constructor only copies the seven views into final fields.
 */
package com.garvolio.userinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolio.userinfo.R;

/**
 * Binding for mua_fragment_honor: one field per view with an id.
 */
public abstract class MuaFragmentHonorBinding extends ViewDataBinding {
  /**
   * A view inside the layout, not the binding's root: the subclass supplies it from slot 1, while
   * the root comes from slot 0.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final RecyclerView rvGift;

  @NonNull
  public final RecyclerView rvMedal;

  @NonNull
  public final TextView tvGiftEmpt;

  @NonNull
  public final TextView tvGiftMore;

  @NonNull
  public final TextView tvMedalEmpt;

  @NonNull
  public final TextView tvMedalMore;

  /**
   * Parameters follow the subclass's slot order, 1 to 7. The four TextViews share a type, so a
   * mismatch in order would compile but attach the wrong labels to the fields.
   */
  protected MuaFragmentHonorBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ConstraintLayout clRoot
      , RecyclerView rvGift
      , RecyclerView rvMedal
      , TextView tvGiftEmpt
      , TextView tvGiftMore
      , TextView tvMedalEmpt
      , TextView tvMedalMore
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.rvGift = rvGift;
    this.rvMedal = rvMedal;
    this.tvGiftEmpt = tvGiftEmpt;
    this.tvGiftMore = tvGiftMore;
    this.tvMedalEmpt = tvMedalEmpt;
    this.tvMedalMore = tvMedalMore;
  }

  @NonNull
  public static MuaFragmentHonorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaFragmentHonorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaFragmentHonorBinding>inflateInternal(inflater, R.layout.mua_fragment_honor, root, attachToRoot, component);
  }

  @NonNull
  public static MuaFragmentHonorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaFragmentHonorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<MuaFragmentHonorBinding>inflateInternal(inflater, R.layout.mua_fragment_honor, null, false, component);
  }

  public static MuaFragmentHonorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaFragmentHonorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a mua_fragment_honor inflation.
    return (MuaFragmentHonorBinding)bind(component, view, R.layout.mua_fragment_honor);
  }
}
