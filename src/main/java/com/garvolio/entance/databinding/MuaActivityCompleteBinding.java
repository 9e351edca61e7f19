/*
 * Abstract binding for the mua_activity_complete layout, exposing its tagged child views as final
 * fields. Callers get an instance either by inflating the layout through an inflate overload or by
 * wrapping an already inflated view with bind. Each short overload supplies DataBindingUtil's
 * default component and delegates to the longer one. The concrete subclass finds the views and
 * passes them to the protected constructor.
 */
package com.garvolio.entance.databinding;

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

import com.garvolio.entance.R;

public abstract class MuaActivityCompleteBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnNext;

  @NonNull
  public final ImageView ivBoy;

  @NonNull
  public final ImageView ivGirl;

  @NonNull
  public final LinearLayout layoutTag;

  @NonNull
  public final View muaTitleLayout;

  @NonNull
  public final RelativeLayout rlBoySelect;

  @NonNull
  public final RelativeLayout rlGirlSelect;

  @NonNull
  public final TextView tvBoySelect;

  @NonNull
  public final TextView tvGirlSelect;

  /**
   * The constructor only stores the views; _localFieldCount is the number of observable fields the
   * subclass tracks and is handed on to ViewDataBinding.
   */
  protected MuaActivityCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnNext, ImageView ivBoy, ImageView ivGirl, LinearLayout layoutTag,
      View muaTitleLayout, RelativeLayout rlBoySelect, RelativeLayout rlGirlSelect,
      TextView tvBoySelect, TextView tvGirlSelect) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.ivBoy = ivBoy;
    this.ivGirl = ivGirl;
    this.layoutTag = layoutTag;
    this.muaTitleLayout = muaTitleLayout;
    this.rlBoySelect = rlBoySelect;
    this.rlGirlSelect = rlGirlSelect;
    this.tvBoySelect = tvBoySelect;
    this.tvGirlSelect = tvGirlSelect;
  }

  @NonNull
  public static MuaActivityCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaActivityCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.mua_activity_complete and turns the result into a binding;
    // with attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<MuaActivityCompleteBinding>inflateInternal(inflater, R.layout.mua_activity_complete, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MuaActivityCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent means the inflated view gets no layout parameters from a container.
    return ViewDataBinding.<MuaActivityCompleteBinding>inflateInternal(inflater, R.layout.mua_activity_complete, null, false, component);
  }

  public static MuaActivityCompleteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaActivityCompleteBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind goes through the mapper, which throws IllegalArgumentException unless
    // the view's tag is "layout/mua_activity_complete_0", so the cast only sees a binding of this
    // type.
    return (MuaActivityCompleteBinding)ViewDataBinding.bind(component, view, R.layout.mua_activity_complete);
  }
}
