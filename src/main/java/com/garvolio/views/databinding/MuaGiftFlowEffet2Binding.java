/*
 * Declares the seven views of the second flow-light slot as final fields, each set once in the
 * constructor. It also provides the inflate and bind entry points, all of which end in the base
 * class's inflateInternal or bind with this layout's id. The overloads without a component pass
 * DataBindingUtil's default component; the deprecated ones take it explicitly. Callers get a
 * concrete subclass through these entry points, since this type is abstract.
 */
package com.garvolio.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.views.R;

/**
 * Views of the second gift flow-light slot (mua_gift_flow_effet2), which mua_floating_effect includes
 * as layoutFlowLightTwo. It has no variables: the floating-screen component fills the views directly.
 */
public abstract class MuaGiftFlowEffet2Binding extends ViewDataBinding {
  /**
   * Each field is non-null once constructed, because the subclass fills it from the slot that
   * mapBindings found by the view's id.
   */
  @NonNull
  public final ImageView ivGiftIconTwo;

  @NonNull
  public final ImageView ivSendBgTwo;

  @NonNull
  public final ImageView ivUserAvatarFrameTwo;

  @NonNull
  public final TextView mtvEffectNumberTwo;

  @NonNull
  public final ImageView rivSendAvarTwo;

  @NonNull
  public final TextView tvReceiverUsernameTwo;

  @NonNull
  public final TextView tvSenderUserNameTwo;

  /**
   * Parameters follow the fields' alphabetical order rather than the layout's slot order; the
   * subclass puts each slot in its place.
   */
  protected MuaGiftFlowEffet2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivGiftIconTwo, ImageView ivSendBgTwo, ImageView ivUserAvatarFrameTwo, TextView mtvEffectNumberTwo, ImageView rivSendAvarTwo, TextView tvReceiverUsernameTwo, TextView tvSenderUserNameTwo) {
    // The subclass passes a local field count of 0, since nothing here is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGiftIconTwo = ivGiftIconTwo;
    this.ivSendBgTwo = ivSendBgTwo;
    this.ivUserAvatarFrameTwo = ivUserAvatarFrameTwo;
    this.mtvEffectNumberTwo = mtvEffectNumberTwo;
    this.rivSendAvarTwo = rivSendAvarTwo;
    this.tvReceiverUsernameTwo = tvReceiverUsernameTwo;
    this.tvSenderUserNameTwo = tvSenderUserNameTwo;
  }

  @NonNull
  public static MuaGiftFlowEffet2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the root gets layout params from root but is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaGiftFlowEffet2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaGiftFlowEffet2Binding>inflateInternal(inflater, R.layout.mua_gift_flow_effet2, root, attachToRoot, component);
  }

  @NonNull
  public static MuaGiftFlowEffet2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved until a parent adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaGiftFlowEffet2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MuaGiftFlowEffet2Binding>inflateInternal(inflater, R.layout.mua_gift_flow_effet2, null, false, component);
  }

  /**
   * The view must be the root of mua_gift_flow_effet2.
   */
  public static MuaGiftFlowEffet2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaGiftFlowEffet2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from mua_gift_flow_effet2.
    return (MuaGiftFlowEffet2Binding)bind(component, view, R.layout.mua_gift_flow_effet2);
  }
}
