/*
 * Gives typed access to the mua_item_edit_information layout: a FrameLayout and two TextViews with
 * ids, plus one bindable variable, an EditInfoBean. Callers inflate or bind through the static
 * overloads, which go through ViewDataBinding with R.layout.mua_item_edit_information. They then
 * pass a bean to setBean. The subclass implements setBean, which stores the bean in mBean and
 * schedules a pass that copies its fields into the views. getBean returns whatever setBean last
 * stored.
 */
package com.garvolio.userinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.userinfo.R;
import editinfo.EditInfoBean;

/**
 * Binding for mua_item_edit_information: one field per view with an id.
 */
public abstract class MuaItemEditInformationBinding extends ViewDataBinding {
  /**
   * Set from the view with id layoutItemEdit, which the subclass maps to slot 3.
   */
  @NonNull
  public final FrameLayout layoutItemEdit;

  /**
   * Set from id tv_desc, slot 4. The subclass writes the bean's content and hint into it.
   */
  @NonNull
  public final TextView tvDesc;

  /**
   * Set from id tv_voice_reRecode, slot 5.
   */
  @NonNull
  public final TextView tvVoiceReRecode;

  /**
   * Written only by setBean in the subclass and read by executeBindings. It may be null, and then
   * the bound views are cleared.
   */
  @Bindable
  protected EditInfoBean mBean;

  /**
   * Only id-bearing views come through here. Views without ids are held by the subclass itself.
   */
  protected MuaItemEditInformationBinding(Object _bindingComponent, View _root, int _localFieldCount
      , FrameLayout layoutItemEdit
      , TextView tvDesc
      , TextView tvVoiceReRecode
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutItemEdit = layoutItemEdit;
    this.tvDesc = tvDesc;
    this.tvVoiceReRecode = tvVoiceReRecode;
  }

  /**
   * Implementations store the bean, mark it dirty and request a rebind.
   */
  public abstract void setBean(@Nullable EditInfoBean bean);

  /**
   * Returns the last bean given to setBean, or null before any call or after a null one.
   */
  @Nullable
  public EditInfoBean getBean() {
    return mBean;
  }

  @NonNull
  public static MuaItemEditInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemEditInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the view joins root. With false, root only supplies layout
    // parameters.
    return ViewDataBinding.<MuaItemEditInformationBinding>inflateInternal(inflater, R.layout.mua_item_edit_information, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemEditInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemEditInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses no parent, so the view is detached and has no parent layout parameters.
    return ViewDataBinding.<MuaItemEditInformationBinding>inflateInternal(inflater, R.layout.mua_item_edit_information, null, false, component);
  }

  public static MuaItemEditInformationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemEditInformationBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root of a mua_item_edit_information layout and casts the result to this type.
    return (MuaItemEditInformationBinding)bind(component, view, R.layout.mua_item_edit_information);
  }
}
