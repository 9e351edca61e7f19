/*
 * Data-binding base for the emotion item layout, exposing its root ConstraintLayout, image view
 * and count text view. Static factories either inflate that layout or bind a view already inflated
 * from it. The overloads without a component pass DataBindingUtil's default component, and the
 * deprecated overloads take one explicitly. All paths end in ViewDataBinding, which returns an
 * instance of this type for the layout id.
 */
package com.garvolio.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.radio.R;

public abstract class MuaItemRadioEmotionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivRadioEmotion;

  @NonNull
  public final ConstraintLayout muaItemRadioEmotion;

  @NonNull
  public final TextView tvRadioEmotionCount;

  /**
   * Receives views the subclass has already located; _localFieldCount is the number of observed
   * fields, which is handed to ViewDataBinding.
   */
  protected MuaItemRadioEmotionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivRadioEmotion, ConstraintLayout muaItemRadioEmotion, TextView tvRadioEmotionCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivRadioEmotion = ivRadioEmotion;
    this.muaItemRadioEmotion = muaItemRadioEmotion;
    this.tvRadioEmotionCount = tvRadioEmotionCount;
  }

  @NonNull
  public static MuaItemRadioEmotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; when attachToRoot is true, the inflated view is added
    // to root, and otherwise root only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MuaItemRadioEmotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the mua_item_radio_emotion layout and returns its binding cast to this type.
    return ViewDataBinding.<MuaItemRadioEmotionBinding>inflateInternal(inflater, R.layout.mua_item_radio_emotion, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemRadioEmotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MuaItemRadioEmotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the layout_ attributes on the item's root element are not
    // resolved against any container.
    return ViewDataBinding.<MuaItemRadioEmotionBinding>inflateInternal(inflater, R.layout.mua_item_radio_emotion, null, false, component);
  }

  public static MuaItemRadioEmotionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemRadioEmotionBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view under this layout id and casts the result, so the view must come from
    // mua_item_radio_emotion.
    return (MuaItemRadioEmotionBinding)bind(component, view, R.layout.mua_item_radio_emotion);
  }
}
