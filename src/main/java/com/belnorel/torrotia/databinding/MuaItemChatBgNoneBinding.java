/*
 * Gives typed access to the two views of the mua_item_chat_bg_none layout, a selection mark and a
 * rounded background image. The inflate overloads build a new view tree and the bind overloads
 * wrap a tree already inflated; each overload without a component argument passes the default from
 * DataBindingUtil. The constructor only stores the views it is given.
 */
package com.belnorel.torrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnorel.torrotia.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binding for mua_item_chat_bg_none: one field per view with an id.
 */
public abstract class MuaItemChatBgNoneBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final RoundedImageView rivBg;

  /**
   * The views arrive already found by the caller, so this constructor does no lookup of its own
   * and just hands the count to the base class.
   */
  protected MuaItemChatBgNoneBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView ivSelected
      , RoundedImageView rivBg
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSelected = ivSelected;
    this.rivBg = rivBg;
  }

  @NonNull
  public static MuaItemChatBgNoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemChatBgNoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the new tree takes only layout params from root; with root null it
    // comes back unattached.
    return ViewDataBinding.<MuaItemChatBgNoneBinding>inflateInternal(inflater, R.layout.mua_item_chat_bg_none, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemChatBgNoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemChatBgNoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the overload above with no parent, so the result is never attached anywhere.
    return ViewDataBinding.<MuaItemChatBgNoneBinding>inflateInternal(inflater, R.layout.mua_item_chat_bg_none, null, false, component);
  }

  public static MuaItemChatBgNoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemChatBgNoneBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks the binding up by this layout's id, so the view must come from mua_item_chat_bg_none
    // for the cast to hold.
    return (MuaItemChatBgNoneBinding)bind(component, view, R.layout.mua_item_chat_bg_none);
  }
}
