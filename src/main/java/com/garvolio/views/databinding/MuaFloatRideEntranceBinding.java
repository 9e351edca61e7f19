/*
 * Declares the view handles for the mua_float_ride_entrance layout and the static factories that
 * create a binding for it. Each factory without a component passes DataBindingUtil's default one
 * to its deprecated twin, which either inflates the layout through ViewDataBinding.inflateInternal
 * or binds an existing view by layout id; the concrete subclass supplies the views to the
 * protected constructor.
 */
package com.garvolio.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.garvolio.views.R;

public abstract class MuaFloatRideEntranceBinding extends ViewDataBinding {
  @NonNull
  public final TextView MountsGiftUserName;

  @NonNull
  public final ConstraintLayout clRideEnterLayout;

  @NonNull
  public final RoundedImageView rivRideUserAvar;

  @NonNull
  public final RelativeLayout rlRideEntrance;

  @NonNull
  public final TextView tvRideAnnimalName;

  @NonNull
  public final TextView tvRideEntranceContext;

  @NonNull
  public final TextView tvRideEntranceRide;

  /**
   * Views arrive already located by the subclass; _localFieldCount is the number of observable
   * fields it tracks.
   */
  protected MuaFloatRideEntranceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView MountsGiftUserName, ConstraintLayout clRideEnterLayout,
      RoundedImageView rivRideUserAvar, RelativeLayout rlRideEntrance, TextView tvRideAnnimalName,
      TextView tvRideEntranceContext, TextView tvRideEntranceRide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.MountsGiftUserName = MountsGiftUserName;
    this.clRideEnterLayout = clRideEnterLayout;
    this.rivRideUserAvar = rivRideUserAvar;
    this.rlRideEntrance = rlRideEntrance;
    this.tvRideAnnimalName = tvRideAnnimalName;
    this.tvRideEntranceContext = tvRideEntranceContext;
    this.tvRideEntranceRide = tvRideEntranceRide;
  }

  /**
   * Binds a view already inflated from mua_float_ride_entrance; the result is cast to this type.
   */
  public static MuaFloatRideEntranceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters; true also adds the new view to
   * root.
   */
  @NonNull
  public static MuaFloatRideEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaFloatRideEntranceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the mapper returning this layout's binding for
    // R.layout.mua_float_ride_entrance.
    return (MuaFloatRideEntranceBinding)bind(component, view, R.layout.mua_float_ride_entrance);
  }

  @Deprecated
  @NonNull
  public static MuaFloatRideEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (MuaFloatRideEntranceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_float_ride_entrance, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static MuaFloatRideEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaFloatRideEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (MuaFloatRideEntranceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_float_ride_entrance, null, false, component);
  }
}
