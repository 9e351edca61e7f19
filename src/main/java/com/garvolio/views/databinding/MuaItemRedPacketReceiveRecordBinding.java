/*
 * Exposes the three id'd views of the mua_item_red_packet_receive_record layout as public final
 * fields: an avatar and two text views. It creates the binding either by inflating that layout or
 * by attaching to an already inflated root. Overloads missing a component argument substitute
 * DataBindingUtil.getDefaultComponent(). Inflating then goes through
 * ViewDataBinding.inflateInternal and attaching through the base bind, while a subclass fills the
 * fields via the protected constructor.
 */
package com.garvolio.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.views.R;

/**
 * Binding for R.layout.mua_item_red_packet_receive_record, one row of who received how much of a
 * red packet. No variables: RedPacketRecordAdapter sets the views.
 */
public abstract class MuaItemRedPacketReceiveRecordBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvName;

  protected MuaItemRedPacketReceiveRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAvatar, TextView tvAmount, TextView tvName) {
    // _localFieldCount tells the base class how many observed fields to track; the subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.tvAmount = tvAmount;
    this.tvName = tvName;
  }

  @NonNull
  public static MuaItemRedPacketReceiveRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the new view to root; false keeps it detached and only borrows root's
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemRedPacketReceiveRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout id and returns the binding the library builds for it;
    // the type argument adds no runtime check.
    return ViewDataBinding.<MuaItemRedPacketReceiveRecordBinding>inflateInternal(inflater, R.layout.mua_item_red_packet_receive_record, root, attachToRoot, component);
  }

  @NonNull
  public static MuaItemRedPacketReceiveRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaItemRedPacketReceiveRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, layout_ attributes on the layout's root stay unapplied until the view is
    // attached.
    return ViewDataBinding.<MuaItemRedPacketReceiveRecordBinding>inflateInternal(inflater, R.layout.mua_item_red_packet_receive_record, null, false, component);
  }

  /**
   * The view must be the root of mua_item_red_packet_receive_record.
   */
  public static MuaItemRedPacketReceiveRecordBinding bind(@NonNull View view) {
    // Picks the same default component as the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaItemRedPacketReceiveRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the library maps this layout id to this binding type.
    return (MuaItemRedPacketReceiveRecordBinding)bind(component, view, R.layout.mua_item_red_packet_receive_record);
  }
}
