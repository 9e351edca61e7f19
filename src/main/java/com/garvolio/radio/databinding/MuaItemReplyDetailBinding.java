/*
 * Data-binding base for the reply detail item layout, exposing its avatar, sex icon, age text and
 * name text views. Static factories inflate mua_item_reply_detail or bind an already inflated
 * view. Each non-deprecated overload forwards to a deprecated one with DataBindingUtil's default
 * component, and the deprecated overloads call ViewDataBinding with this layout id.
 */
package com.garvolio.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.garvolio.radio.R;

public abstract class MuaItemReplyDetailBinding extends ViewDataBinding {
  @NonNull
  public final RoundedImageView ivAvatar;

  @NonNull
  public final ImageView ivSex;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvName;

  /**
   * Takes the four views in field order, which differs from their mapping indices, and passes the
   * observed-field count to ViewDataBinding.
   */
  protected MuaItemReplyDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView ivAvatar, ImageView ivSex, TextView tvAge, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivSex = ivSex;
    this.tvAge = tvAge;
    this.tvName = tvName;
  }

  @NonNull
  public static MuaItemReplyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; with attachToRoot false, root still supplies layout params
    // without the view being added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MuaItemReplyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and binding happen together here, and the result is cast to this type.
    return ViewDataBinding.<MuaItemReplyDetailBinding>inflateInternal(inflater, R.layout.mua_item_reply_detail, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemReplyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MuaItemReplyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the item's root layout_ attributes are dropped until a
    // parent adds the view.
    return ViewDataBinding.<MuaItemReplyDetailBinding>inflateInternal(inflater, R.layout.mua_item_reply_detail, null, false, component);
  }

  public static MuaItemReplyDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemReplyDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that must have been inflated from mua_item_reply_detail, since the layout id is
    // fixed here.
    return (MuaItemReplyDetailBinding)bind(component, view, R.layout.mua_item_reply_detail);
  }
}
