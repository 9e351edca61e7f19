/*
 * Declares the parent binding type for the mua_item_sign_date layout, with a single TextView
 * field. Its static factories either inflate that layout or attach to a view that already exists.
 * The short overloads fill in DataBindingUtil's default component and pass it to the
 * component-taking overloads, which do the work through inflateInternal or ViewDataBinding.bind.
 */
package com.garvolio.guild.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.guild.R;

public abstract class MuaItemSignDateBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvSignDate1;

  /**
   * The local field count is passed to the parent class unchanged; the concrete binding passes 0
   * because the layout observes nothing.
   */
  protected MuaItemSignDateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvSignDate1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSignDate1 = tvSignDate1;
  }

  @NonNull
  public static MuaItemSignDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated view is added to root. With false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaItemSignDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemSignDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by id and returns the binding that the generated mapper
    // creates for it.
    return ViewDataBinding.<MuaItemSignDateBinding>inflateInternal(inflater, R.layout.mua_item_sign_date, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MuaItemSignDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent here, so the root view's layout attributes are not turned into layout
    // parameters until a caller adds it to a container.
    return ViewDataBinding.<MuaItemSignDateBinding>inflateInternal(inflater, R.layout.mua_item_sign_date, null, false, component);
  }

  public static MuaItemSignDateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemSignDateBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds when the view is the root of mua_item_sign_date; the layout id tells
    // bind which binding class to create.
    return (MuaItemSignDateBinding)bind(component, view, R.layout.mua_item_sign_date);
  }
}
