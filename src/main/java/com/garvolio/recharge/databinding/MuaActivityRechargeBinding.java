/*
 * Holds direct references to the five views of mua_activity_recharge that have ids, stored once by
 * the constructor. Every static inflate and bind overload ends in ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with this layout id. The overloads without a component use
 * DataBindingUtil's default component. Callers get the concrete subclass, typed as this class.
 */
package com.garvolio.recharge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.bigkoo.convenientbanner.ConvenientBanner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.recharge.R;

/**
 * Base binding for mua_activity_recharge. The recharge page: coin balance, the grid of recharge levels, the record link and the advert banner card.
 */
public abstract class MuaActivityRechargeBinding extends ViewDataBinding {
  @NonNull
  public final ConvenientBanner bannerRecharge;

  @NonNull
  public final View cardRecharge;

  @NonNull
  public final RecyclerView rvRechargeLevel;

  @NonNull
  public final TextView tvCoinNum;

  @NonNull
  public final TextView tvRechargeRecord;

  /**
   * _localFieldCount is how many observed fields the subclass tracks. The views arrive in the
   * order stored below.
   */
  protected MuaActivityRechargeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConvenientBanner bannerRecharge,
      View cardRecharge,
      RecyclerView rvRechargeLevel,
      TextView tvCoinNum,
      TextView tvRechargeRecord) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerRecharge = bannerRecharge;
    this.cardRecharge = cardRecharge;
    this.rvRechargeLevel = rvRechargeLevel;
    this.tvCoinNum = tvCoinNum;
    this.tvRechargeRecord = tvRechargeRecord;
  }

  @NonNull
  public static MuaActivityRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the overload that takes one is marked @Deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaActivityRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflating through the library returns this layout's binding rather than a bare view.
    return ViewDataBinding.<MuaActivityRechargeBinding>inflateInternal(inflater, R.layout.mua_activity_recharge, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MuaActivityRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller adds the root itself, and the root's own layout_
    // params are not applied.
    return ViewDataBinding.<MuaActivityRechargeBinding>inflateInternal(inflater, R.layout.mua_activity_recharge, null, false, component);
  }

  /**
   * For a view already inflated from mua_activity_recharge.
   */
  public static MuaActivityRechargeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaActivityRechargeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from this layout, since the library finds the binding
    // by the layout id given.
    return (MuaActivityRechargeBinding)bind(component, view, R.layout.mua_activity_recharge);
  }
}
