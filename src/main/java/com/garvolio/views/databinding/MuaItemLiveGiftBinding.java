/*
 * Holds typed references to the views of the gift item layout and two bindable variables, a gift
 * entity and a mark source integer, which are read back through getters. Every static inflate and
 * bind method ends in ViewDataBinding's inflateInternal or bind with R.layout.mua_item_live_gift,
 * so the object returned is the implementation the data binding component maps to that layout.
 * setBean and setMarkSrc are left to that subclass, which decides whether a new value leads to a
 * rebind.
 */
package com.garvolio.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.muacommon.entity.MuaGiftEntity;
import com.garvolio.views.R;

public abstract class MuaItemLiveGiftBinding extends ViewDataBinding {
  @NonNull
  public final TextView atvGiftNum;

  @NonNull
  public final ImageView ivGiftCoin;

  @NonNull
  public final ImageView ivGiftTag;

  @NonNull
  public final LinearLayout llGiftRoot;

  @NonNull
  public final CheckBox rbGiftSelect;

  @NonNull
  public final TextView tvGiftPrice;

  @NonNull
  public final TextView tvHotTag;

  /**
   * Set by the subclass's setBean and null until one is set; getBean returns it as it is.
   */
  @Bindable
  protected MuaGiftEntity mBean;

  @Bindable
  protected Integer mMarkSrc;

  /**
   * Receives views already resolved from the inflated tree by the subclass; _localFieldCount tells
   * the base class how many observable fields it may track.
   */
  protected MuaItemLiveGiftBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView atvGiftNum, ImageView ivGiftCoin, ImageView ivGiftTag, LinearLayout llGiftRoot,
      CheckBox rbGiftSelect, TextView tvGiftPrice, TextView tvHotTag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.atvGiftNum = atvGiftNum;
    this.ivGiftCoin = ivGiftCoin;
    this.ivGiftTag = ivGiftTag;
    this.llGiftRoot = llGiftRoot;
    this.rbGiftSelect = rbGiftSelect;
    this.tvGiftPrice = tvGiftPrice;
    this.tvHotTag = tvHotTag;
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
   * Uses the default component; attachToRoot decides whether the new view is added to root at
   * once.
   */
  @NonNull
  public static MuaItemLiveGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemLiveGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_live_gift, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the view comes back unattached.
   */
  @NonNull
  public static MuaItemLiveGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemLiveGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MuaItemLiveGiftBinding>inflateInternal(inflater, R.layout.mua_item_live_gift, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component; the view must be
   * that layout's root.
   */
  public static MuaItemLiveGiftBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemLiveGiftBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id selecting this binding type.
    return (MuaItemLiveGiftBinding)bind(component, view, R.layout.mua_item_live_gift);
  }
}
