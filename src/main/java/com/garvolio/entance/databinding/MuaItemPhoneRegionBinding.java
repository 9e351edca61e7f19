/*
 * Declares the abstract binding for the mua_item_phone_region layout, holding its RelativeLayout
 * and two TextViews in final fields that the constructor sets once. The bind and inflate overloads
 * that take no component pass DataBindingUtil's default component to the deprecated overloads.
 * Those overloads call the ViewDataBinding helpers with this layout's resource id and cast the
 * result to this type. MuaItemPhoneRegionBindingImpl supplies the actual views through the
 * protected constructor.
 */
package com.garvolio.entance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.entance.R;

public abstract class MuaItemPhoneRegionBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout layoutRegion;

  @NonNull
  public final TextView tvRegionName;

  @NonNull
  public final TextView tvRegionNum;

  protected MuaItemPhoneRegionBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout layoutRegion,
      TextView tvRegionName, TextView tvRegionNum) {
    // localFieldCount is passed on unchanged; the Impl passes 0 because it observes no fields.
    super(bindingComponent, root, localFieldCount);
    this.layoutRegion = layoutRegion;
    this.tvRegionName = tvRegionName;
    this.tvRegionNum = tvRegionNum;
  }

  public static MuaItemPhoneRegionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaItemPhoneRegionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemPhoneRegionBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for an existing view through the library's bind helper, keyed
    // by this layout id; the cast relies on the mapper returning this type for that id.
    return (MuaItemPhoneRegionBinding)bind(component, view, R.layout.mua_item_phone_region);
  }

  @Deprecated
  @NonNull
  public static MuaItemPhoneRegionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout and builds its binding in one step; attachToParent
    // decides whether the new root is added to parent.
    return (MuaItemPhoneRegionBinding)inflateInternal(inflater, R.layout.mua_item_phone_region, parent, attachToParent, component);
  }

  @NonNull
  public static MuaItemPhoneRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemPhoneRegionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false mean the root is inflated without a parent's layout params and is
    // left detached.
    return (MuaItemPhoneRegionBinding)inflateInternal(inflater, R.layout.mua_item_phone_region, null, false, component);
  }
}
