/*
 * Exposes the nine identified views of the mua_item_online_to_play2 layout as public final fields,
 * among them a RecyclerView, a RoundedImageView and the project's own MuaOnlineUserVoiceView.
 * Inflating without a component forwards to the overloads taking one with DataBindingUtil's
 * default component, which call ViewDataBinding.inflateInternal with this layout's id; bind adopts
 * a view that was inflated already. Which view lands in which field is decided by the subclass
 * constructor, which must pass them in the order of this class's constructor parameters.
 */
package com.garvolio.userinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolio.userinfo.R;
import com.garvolio.userinfo.view.MuaOnlineUserVoiceView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binding for mua_item_online_to_play2: one field per view with an id.
 */
public abstract class MuaItemOnlineToPlay2Binding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView ivGoChat;

  @NonNull
  public final RoundedImageView rivContentCover;

  @NonNull
  public final RecyclerView rvUserLabels;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final View vRightHolder;

  @NonNull
  public final View viewSexShadow;

  @NonNull
  public final MuaOnlineUserVoiceView viewUserVoice;

  /**
   * The subclass matches these parameters by array slot; swapping two of the same type, such as
   * the two TextViews or the two plain Views, would still compile and put each view in the other's
   * field.
   */
  protected MuaItemOnlineToPlay2Binding(Object _bindingComponent, View _root, int _localFieldCount
      , ConstraintLayout clContent
      , ImageView ivGoChat
      , RoundedImageView rivContentCover
      , RecyclerView rvUserLabels
      , TextView tvDesc
      , TextView tvUserName
      , View vRightHolder
      , View viewSexShadow
      , MuaOnlineUserVoiceView viewUserVoice
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clContent = clContent;
    this.ivGoChat = ivGoChat;
    this.rivContentCover = rivContentCover;
    this.rvUserLabels = rvUserLabels;
    this.tvDesc = tvDesc;
    this.tvUserName = tvUserName;
    this.vRightHolder = vRightHolder;
    this.viewSexShadow = viewSexShadow;
    this.viewUserVoice = viewUserVoice;
  }

  @NonNull
  public static MuaItemOnlineToPlay2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component so callers stay off the deprecated overload while getting the
    // same inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemOnlineToPlay2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaItemOnlineToPlay2Binding>inflateInternal(inflater, R.layout.mua_item_online_to_play2, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemOnlineToPlay2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemOnlineToPlay2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a parent the root is returned unattached, for a caller that adds it to a container
    // later.
    return ViewDataBinding.<MuaItemOnlineToPlay2Binding>inflateInternal(inflater, R.layout.mua_item_online_to_play2, null, false, component);
  }

  public static MuaItemOnlineToPlay2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemOnlineToPlay2Binding bind(@NonNull View view, @Nullable Object component) {
    // The library builds the binding matching this layout id for the view; the result is cast to
    // this type.
    return (MuaItemOnlineToPlay2Binding)bind(component, view, R.layout.mua_item_online_to_play2);
  }
}
