/*
 * Exposes the two id'd image views of the mua_item_report_image layout as public final fields, and
 * creates the binding by inflating that layout or by attaching to an inflated root. Each overload
 * without a component argument supplies DataBindingUtil.getDefaultComponent() and delegates.
 * Inflation ends in ViewDataBinding.inflateInternal, and attaching to a root ends in the base
 * bind. The subclass passes both views in through the protected constructor.
 */
package com.garvolio.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.views.R;

/**
 * Binding for R.layout.mua_item_report_image, one picture slot of a report: the picture (or the add
 * icon) and the delete button over it. No variables.
 */
public abstract class MuaItemReportImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivDeleteImage;

  @NonNull
  public final ImageView ivUploadImage;

  protected MuaItemReportImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivDeleteImage, ImageView ivUploadImage) {
    // The base class keeps listener slots for _localFieldCount observed fields; 0 is passed by the
    // subclass.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDeleteImage = ivDeleteImage;
    this.ivUploadImage = ivUploadImage;
  }

  @NonNull
  public static MuaItemReportImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root receives the new view only when attachToRoot is true; otherwise it just supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemReportImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic argument fixes the return type only; the actual object is the library's binding
    // for this layout id.
    return ViewDataBinding.<MuaItemReportImageBinding>inflateInternal(inflater, R.layout.mua_item_report_image, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemReportImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemReportImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view's layout_ attributes are not applied until the view is added
    // somewhere.
    return ViewDataBinding.<MuaItemReportImageBinding>inflateInternal(inflater, R.layout.mua_item_report_image, null, false, component);
  }

  /**
   * The view must be the root of mua_item_report_image.
   */
  public static MuaItemReportImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemReportImageBinding bind(@NonNull View view, @Nullable Object component) {
    // Cast assumes the library produces this binding type for R.layout.mua_item_report_image.
    return (MuaItemReportImageBinding)bind(component, view, R.layout.mua_item_report_image);
  }
}
