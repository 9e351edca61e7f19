/*
 * Exposes the one id'd view of the mua_item_user_images_radius12 layout, a RoundedImageView, as a
 * public final field. It creates the binding either by inflating that layout or by attaching to an
 * already inflated root. Every overload missing a component argument substitutes
 * DataBindingUtil.getDefaultComponent() and forwards. Inflating thus ends in
 * ViewDataBinding.inflateInternal and attaching ends in the base bind, with a subclass passing the
 * view through the protected constructor.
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
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binding for R.layout.mua_item_user_images_radius12, whose only view, the root, is the rounded
 * picture. No variables: UserImageAdapter loads the picture.
 */
public abstract class MuaItemUserImagesRadius12Binding extends ViewDataBinding {
  @NonNull
  public final RoundedImageView rivUserImage;

  protected MuaItemUserImagesRadius12Binding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView rivUserImage) {
    // _localFieldCount sets how many observed fields the base class tracks listeners for.
    super(_bindingComponent, _root, _localFieldCount);
    this.rivUserImage = rivUserImage;
  }

  @NonNull
  public static MuaItemUserImagesRadius12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A root with attachToRoot false only provides layout parameters; true also adds the inflated
    // view to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemUserImagesRadius12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument only sets the declared return type; the object is the library's binding
    // for this layout id.
    return ViewDataBinding.<MuaItemUserImagesRadius12Binding>inflateInternal(inflater, R.layout.mua_item_user_images_radius12, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemUserImagesRadius12Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemUserImagesRadius12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so layout_ attributes on the layout's root are not applied until the
    // view gets a parent.
    return ViewDataBinding.<MuaItemUserImagesRadius12Binding>inflateInternal(inflater, R.layout.mua_item_user_images_radius12, null, false, component);
  }

  /**
   * The view must be the root of mua_item_user_images_radius12.
   */
  public static MuaItemUserImagesRadius12Binding bind(@NonNull View view) {
    // Same default component the inflate overloads use.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemUserImagesRadius12Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the library maps R.layout.mua_item_user_images_radius12 to this
    // binding type.
    return (MuaItemUserImagesRadius12Binding)bind(component, view, R.layout.mua_item_user_images_radius12);
  }
}
