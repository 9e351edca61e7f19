/*
 * Exposes the feedback screen's input box, image and two text views as final fields, and offers
 * the factory methods that create the binding. All inflate paths end in
 * ViewDataBinding.inflateInternal with the feedback layout id, and all bind paths end in
 * ViewDataBinding.bind. The overloads without a component pass DataBindingUtil's default one.
 */
package com.garvolio.myset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.myset.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binding for mua_activity_feedback: one field per view with an id.
 */
public abstract class MuaActivityFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final EditText etFeedback;

  /**
   * Typed as the library's RoundedImageView, so a layout change to another view type must change
   * this field and the subclass cast together.
   */
  @NonNull
  public final RoundedImageView ivFeedbackImage;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvOnlineCustom;

  /**
   * The subclass supplies each view in slot order. _localFieldCount is the number of observed
   * fields, which is zero here.
   */
  protected MuaActivityFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount
      , EditText etFeedback
      , RoundedImageView ivFeedbackImage
      , TextView tvFeedback
      , TextView tvOnlineCustom
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etFeedback = etFeedback;
    this.ivFeedbackImage = ivFeedbackImage;
    this.tvFeedback = tvFeedback;
    this.tvOnlineCustom = tvOnlineCustom;
  }

  @NonNull
  public static MuaActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The parent supplies the root's layout params, and attachToRoot decides whether the root is
    // also added to that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaActivityFeedbackBinding>inflateInternal(inflater, R.layout.mua_activity_feedback, root, attachToRoot, component);
  }

  @NonNull
  public static MuaActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach: the caller adds the returned root itself.
    return ViewDataBinding.<MuaActivityFeedbackBinding>inflateInternal(inflater, R.layout.mua_activity_feedback, null, false, component);
  }

  public static MuaActivityFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaActivityFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    return (MuaActivityFeedbackBinding)bind(component, view, R.layout.mua_activity_feedback);
  }
}
