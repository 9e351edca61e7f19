/*
 * Abstract binding for the mua_item_country_region layout, holding its region icon, container and
 * two text views as final fields. The inflate overloads inflate the layout, and the bind overloads
 * wrap an existing view. The short forms fill in DataBindingUtil's default component and call the
 * long forms.
 */
package com.garvolio.entance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.entance.R;

public abstract class MuaItemCountryRegionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCountry;

  @NonNull
  public final RelativeLayout layoutRegion;

  @NonNull
  public final TextView tvRegionName;

  @NonNull
  public final TextView tvRegionNum;

  /**
   * The concrete subclass passes the views in after mapping the layout; this constructor just
   * keeps them.
   */
  protected MuaItemCountryRegionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivCountry, RelativeLayout layoutRegion, TextView tvRegionName,
      TextView tvRegionNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCountry = ivCountry;
    this.layoutRegion = layoutRegion;
    this.tvRegionName = tvRegionName;
    this.tvRegionNum = tvRegionNum;
  }

  @NonNull
  public static MuaItemCountryRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaItemCountryRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemCountryRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<MuaItemCountryRegionBinding>inflateInternal(inflater, R.layout.mua_item_country_region, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MuaItemCountryRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated detached.
    return ViewDataBinding.<MuaItemCountryRegionBinding>inflateInternal(inflater, R.layout.mua_item_country_region, null, false, component);
  }

  public static MuaItemCountryRegionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemCountryRegionBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind goes through the data-binding mapper, which throws
    // IllegalArgumentException if the view's tag is not "layout/mua_item_country_region_0".
    return (MuaItemCountryRegionBinding)ViewDataBinding.bind(component, view, R.layout.mua_item_country_region);
  }
}
