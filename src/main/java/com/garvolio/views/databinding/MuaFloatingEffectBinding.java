/*
 * Declares the handles of the mua_floating_effect layout: banner, GIF, SVGA and EVA animation
 * views, two plain views, and the bindings of two included layouts, reached as nested bindings
 * instead of raw views. The static factories forward to deprecated overloads with
 * DataBindingUtil's default component, which inflate through ViewDataBinding.inflateInternal or
 * bind an existing view by layout id, as the other bindings here do.
 */
package com.garvolio.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.views.R;
import com.garvolio.views.view.MuaRoomBannerView;
import com.opensource.svgaplayer.SVGAImageView;
import com.yy.yyeva.view.EvaAnimViewV3;

import pl.droidsonroids.gif.GifImageView;

public abstract class MuaFloatingEffectBinding extends ViewDataBinding {
  @NonNull
  public final MuaRoomBannerView bvBannerBroadcast;

  /**
   * A child binding, so the ride-entrance views are reached through it, e.g.
   * clRideEnterContainer.tvRideEntranceRide.
   */
  @NonNull
  public final MuaFloatRideEntranceBinding clRideEnterContainer;

  @NonNull
  public final EvaAnimViewV3 evaPlayerView;

  @NonNull
  public final GifImageView gifRoomEntranceShow;

  /**
   * Typed as plain View, so callers must cast before using anything more specific.
   */
  @NonNull
  public final View layoutFlowLightOne;

  @NonNull
  public final MuaGiftFlowEffet2Binding layoutFlowLightTwo;

  @NonNull
  public final View leaveOrCloseIv;

  @NonNull
  public final SVGAImageView svgaBannerBroadcast;

  @NonNull
  public final SVGAImageView svgaRoomEntranceBig;

  /**
   * The two included bindings are passed in as objects alongside the views.
   */
  protected MuaFloatingEffectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MuaRoomBannerView bvBannerBroadcast, MuaFloatRideEntranceBinding clRideEnterContainer,
      EvaAnimViewV3 evaPlayerView, GifImageView gifRoomEntranceShow, View layoutFlowLightOne,
      MuaGiftFlowEffet2Binding layoutFlowLightTwo, View leaveOrCloseIv,
      SVGAImageView svgaBannerBroadcast, SVGAImageView svgaRoomEntranceBig) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bvBannerBroadcast = bvBannerBroadcast;
    this.clRideEnterContainer = clRideEnterContainer;
    this.evaPlayerView = evaPlayerView;
    this.gifRoomEntranceShow = gifRoomEntranceShow;
    this.layoutFlowLightOne = layoutFlowLightOne;
    this.layoutFlowLightTwo = layoutFlowLightTwo;
    this.leaveOrCloseIv = leaveOrCloseIv;
    this.svgaBannerBroadcast = svgaBannerBroadcast;
    this.svgaRoomEntranceBig = svgaRoomEntranceBig;
  }

  public static MuaFloatingEffectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaFloatingEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated root to root; false uses root only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaFloatingEffectBinding bind(@NonNull View view, @Nullable Object component) {
    // Goes through the mapper, which returns a MuaFloatingEffectBindingImpl when the view's tag is
    // "layout/mua_floating_effect_0".
    return (MuaFloatingEffectBinding)bind(component, view, R.layout.mua_floating_effect);
  }

  @Deprecated
  @NonNull
  public static MuaFloatingEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (MuaFloatingEffectBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_floating_effect, root, attachToRoot, component);
  }

  @NonNull
  public static MuaFloatingEffectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller places the returned root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaFloatingEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (MuaFloatingEffectBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_floating_effect, null, false, component);
  }
}
