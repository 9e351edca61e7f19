/*
 * Gives typed access to the eight views of the mua_item_new_recommend_notify layout, with static
 * ways to get such an object. A caller can either bind a view tree that is already inflated or
 * inflate the layout afresh. Each helper ends in the Data Binding library's bind or
 * inflateInternal with R.layout.mua_item_new_recommend_notify, and its result is cast to this
 * type. Overloads that take no component argument pass DataBindingUtil.getDefaultComponent(), so
 * both paths give the same result.
 */
package com.garvolio.notices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.garvolio.notices.R;

/**
 * Abstract: a subclass finds the views and supplies the binding logic. Every view field is final
 * and set once in the constructor, so the references stay fixed for the life of the binding.
 */
public abstract class MuaItemNewRecommendNotifyBinding extends ViewDataBinding {
  @NonNull
  public final RoundedImageView ivAvatar;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final RelativeLayout layoutItemConversation;

  @NonNull
  public final LinearLayout layoutName;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View vUnRead;

  /**
   * Receives views that the subclass has already looked up. _localFieldCount goes to
   * ViewDataBinding and sets how many observable fields it tracks.
   */
  protected MuaItemNewRecommendNotifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView ivAvatar, ImageView ivTop, RelativeLayout layoutItemConversation,
      LinearLayout layoutName, TextView tvContent, TextView tvName, TextView tvTime, View vUnRead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivTop = ivTop;
    this.layoutItemConversation = layoutItemConversation;
    this.layoutName = layoutName;
    this.tvContent = tvContent;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.vUnRead = vUnRead;
  }

  /**
   * For a view that was inflated from this layout, using the default component.
   */
  public static MuaItemNewRecommendNotifyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaItemNewRecommendNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemNewRecommendNotifyBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast depends on the layout id, which must match this class for the library to return an
    // instance of it.
    return (MuaItemNewRecommendNotifyBinding)bind(component, view, R.layout.mua_item_new_recommend_notify);
  }

  @Deprecated
  @NonNull
  public static MuaItemNewRecommendNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, LayoutInflater adds the new tree to root. With false, root only
    // supplies layout parameters.
    return (MuaItemNewRecommendNotifyBinding)inflateInternal(inflater, R.layout.mua_item_new_recommend_notify, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemNewRecommendNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemNewRecommendNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so LayoutInflater does not turn the root element's layout
    // attributes into layout parameters.
    return (MuaItemNewRecommendNotifyBinding)inflateInternal(inflater, R.layout.mua_item_new_recommend_notify, null, false, component);
  }
}
