/*
 * Holds references to the win-coin view and the selection checkbox of the lucky gift item layout,
 * plus bindable gift entity and mark source variables exposed through getters. The setters are
 * abstract, so the implementation chosen for R.layout.mua_item_live_lucky_gift_win_coin decides
 * what a new value does. Every inflate and bind overload ends in ViewDataBinding with that layout
 * id, using the default component unless one is supplied.
 */
package com.garvolio.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.muacommon.entity.MuaGiftEntity;
import com.garvolio.views.R;
import com.garvolio.views.view.MuaLuckyGiftWinCoinView;

public abstract class MuaItemLiveLuckyGiftWinCoinBinding extends ViewDataBinding {
  @NonNull
  public final MuaLuckyGiftWinCoinView mlgwcvLuckyGiftWinCoin;

  @NonNull
  public final CheckBox rbGiftSelect;

  /**
   * Null until the subclass setter stores a bean; getBean returns it unchanged.
   */
  @Bindable
  protected MuaGiftEntity mBean;

  /**
   * Boxed Integer, so null means no mark source has been set.
   */
  @Bindable
  protected Integer mMarkSrc;

  /**
   * Called by the implementation with views already resolved from the inflated tree.
   */
  protected MuaItemLiveLuckyGiftWinCoinBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MuaLuckyGiftWinCoinView mlgwcvLuckyGiftWinCoin, CheckBox rbGiftSelect) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mlgwcvLuckyGiftWinCoin = mlgwcvLuckyGiftWinCoin;
    this.rbGiftSelect = rbGiftSelect;
  }

  public abstract void setBean(@Nullable MuaGiftEntity bean);

  @Nullable
  public MuaGiftEntity getBean() {
    return mBean;
  }

  public abstract void setMarkSrc(@Nullable Integer markSrc);

  @Nullable
  public Integer getMarkSrc() {
    return mMarkSrc;
  }

  /**
   * The parent and attach flag are passed through; the default component is used.
   */
  @NonNull
  public static MuaItemLiveLuckyGiftWinCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemLiveLuckyGiftWinCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_live_lucky_gift_win_coin, root, attachToRoot, component);
  }

  /**
   * Produces an unattached view with no parent.
   */
  @NonNull
  public static MuaItemLiveLuckyGiftWinCoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemLiveLuckyGiftWinCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MuaItemLiveLuckyGiftWinCoinBinding>inflateInternal(inflater, R.layout.mua_item_live_lucky_gift_win_coin, null, false, component);
  }

  /**
   * Wraps an existing root view of this layout, using the default component.
   */
  public static MuaItemLiveLuckyGiftWinCoinBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemLiveLuckyGiftWinCoinBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the layout id selecting this binding type.
    return (MuaItemLiveLuckyGiftWinCoinBinding)bind(component, view, R.layout.mua_item_live_lucky_gift_win_coin);
  }
}
