/*
 * Declares the typed view fields for the mua_activity_photo_createing layout, together with static
 * factories that either inflate that layout or bind to a view already inflated from it. Each
 * inflate path ends in ViewDataBinding.inflateInternal with R.layout.mua_activity_photo_createing,
 * and each bind path ends in the base bind call with the same id, so the framework builds the
 * matching subclass. Factories without a component argument use
 * DataBindingUtil.getDefaultComponent(). The abstract constructor only stores the views its
 * subclass supplies.
 */
package com.garvolio.userinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.garvolio.userinfo.R;

/**
 * Binding for mua_activity_photo_createing: one field per view with an id.
 */
public abstract class MuaActivityPhotoCreateingBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnSubmitPhoto;

  @NonNull
  public final ImageView ivBack;

  /**
   * Typed as SeekBar, so callers can use SeekBar methods on it without a cast. The subclass casts
   * the mapped view to this type.
   */
  @NonNull
  public final SeekBar pbCreateProcess;

  @NonNull
  public final TextView tvBgOther;

  @NonNull
  public final TextView tvCreateNum;

  @NonNull
  public final TextView tvCreateProcess;

  @NonNull
  public final ViewPager2 vpImages;

  /**
   * The seven view parameters follow the subclass's slot order, 1 to 7. Both lists must change
   * together whenever a view with an id is added, removed or renamed.
   */
  protected MuaActivityPhotoCreateingBinding(Object _bindingComponent, View _root, int _localFieldCount
      , TextView btnSubmitPhoto
      , ImageView ivBack
      , SeekBar pbCreateProcess
      , TextView tvBgOther
      , TextView tvCreateNum
      , TextView tvCreateProcess
      , ViewPager2 vpImages
      ) {
    // _localFieldCount is the number of observable fields the binding watches. The subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmitPhoto = btnSubmitPhoto;
    this.ivBack = ivBack;
    this.pbCreateProcess = pbCreateProcess;
    this.tvBgOther = tvBgOther;
    this.tvCreateNum = tvCreateNum;
    this.tvCreateProcess = tvCreateProcess;
    this.vpImages = vpImages;
  }

  @NonNull
  public static MuaActivityPhotoCreateingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityPhotoCreateingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaActivityPhotoCreateingBinding>inflateInternal(inflater, R.layout.mua_activity_photo_createing, root, attachToRoot, component);
  }

  @NonNull
  public static MuaActivityPhotoCreateingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityPhotoCreateingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the layout parameters of the XML root are not resolved against
    // any container until the caller attaches the view.
    return ViewDataBinding.<MuaActivityPhotoCreateingBinding>inflateInternal(inflater, R.layout.mua_activity_photo_createing, null, false, component);
  }

  public static MuaActivityPhotoCreateingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaActivityPhotoCreateingBinding bind(@NonNull View view, @Nullable Object component) {
    return (MuaActivityPhotoCreateingBinding)bind(component, view, R.layout.mua_activity_photo_createing);
  }
}
