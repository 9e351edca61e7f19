/*
 * Declares the typed view fields for the mua_activity_remarks layout and the static factories that
 * build a binding by inflating that layout or by binding to an existing root of it. The inflate
 * overloads route to ViewDataBinding.inflateInternal with R.layout.mua_activity_remarks, and the
 * bind overloads route to the base bind call with the same id. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(). The protected constructor only stores the views its
 * subclass passes in.
 */
package com.garvolio.userinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.userinfo.R;

/**
 * Binding for mua_activity_remarks: one field per view with an id.
 */
public abstract class MuaActivityRemarksBinding extends ViewDataBinding {
  @NonNull
  public final EditText etName;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final TextView tvOther;

  /**
   * The three view parameters must keep the order in which the subclass casts slots 1 to 3:
   * etName, ivClear, tvOther.
   */
  protected MuaActivityRemarksBinding(Object _bindingComponent, View _root, int _localFieldCount
      , EditText etName
      , ImageView ivClear
      , TextView tvOther
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etName = etName;
    this.ivClear = ivClear;
    this.tvOther = tvOther;
  }

  @NonNull
  public static MuaActivityRemarksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityRemarksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MuaActivityRemarksBinding>inflateInternal(inflater, R.layout.mua_activity_remarks, root, attachToRoot, component);
  }

  @NonNull
  public static MuaActivityRemarksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityRemarksBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<MuaActivityRemarksBinding>inflateInternal(inflater, R.layout.mua_activity_remarks, null, false, component);
  }

  public static MuaActivityRemarksBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaActivityRemarksBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of a mua_activity_remarks inflation.
    return (MuaActivityRemarksBinding)bind(component, view, R.layout.mua_activity_remarks);
  }
}
