/*
 * Declares typed references to the views of the mua_activity_chat_room_more layout and the static
 * factories that inflate a binding or attach one to it. The constructor assigns each view once
 * from arguments supplied by the concrete binding. Calls that omit a component pass
 * DataBindingUtil's default component on to the deprecated overloads. Those give the layout id to
 * ViewDataBinding and cast the returned binding to this type.
 */
package com.garvolio.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.im.R;
import com.garvolio.views.view.MuaHolderView;

public abstract class MuaActivityChatRoomMoreBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout clFreeMsgCountItem;

  @NonNull
  public final ConstraintLayout clRelationGiftSet;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final MuaHolderView mhvHolder;

  @NonNull
  public final TextView tvBlackItem;

  @NonNull
  public final TextView tvChatBgSet;

  @NonNull
  public final TextView tvFreeMsgCount;

  @NonNull
  public final TextView tvFreeMsgCountUnit;

  @NonNull
  public final TextView tvRelationGiftSet;

  @NonNull
  public final TextView tvReportItem;

  @NonNull
  public final TextView tvSetFreeMsgCount;

  @NonNull
  public final TextView tvSetFreeMsgCountIndication;

  @NonNull
  public final TextView tvSplashSet;

  /**
   * The views arrive in the alphabetical order of the field names; target, root and
   * localFieldCount go straight to ViewDataBinding.
   */
  protected MuaActivityChatRoomMoreBinding(Object target, View root, int localFieldCount,
      ConstraintLayout clFreeMsgCountItem, ConstraintLayout clRelationGiftSet,
      LinearLayout llContent, MuaHolderView mhvHolder, TextView tvBlackItem, TextView tvChatBgSet,
      TextView tvFreeMsgCount, TextView tvFreeMsgCountUnit, TextView tvRelationGiftSet,
      TextView tvReportItem, TextView tvSetFreeMsgCount, TextView tvSetFreeMsgCountIndication,
      TextView tvSplashSet) {
    super(target, root, localFieldCount);
    this.clFreeMsgCountItem = clFreeMsgCountItem;
    this.clRelationGiftSet = clRelationGiftSet;
    this.llContent = llContent;
    this.mhvHolder = mhvHolder;
    this.tvBlackItem = tvBlackItem;
    this.tvChatBgSet = tvChatBgSet;
    this.tvFreeMsgCount = tvFreeMsgCount;
    this.tvFreeMsgCountUnit = tvFreeMsgCountUnit;
    this.tvRelationGiftSet = tvRelationGiftSet;
    this.tvReportItem = tvReportItem;
    this.tvSetFreeMsgCount = tvSetFreeMsgCount;
    this.tvSetFreeMsgCountIndication = tvSetFreeMsgCountIndication;
    this.tvSplashSet = tvSplashSet;
  }

  public static MuaActivityChatRoomMoreBinding bind(@NonNull View view) {
    // Attaches to an inflated view of this layout with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaActivityChatRoomMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only provides layout parameters and the new view is not added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaActivityChatRoomMoreBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding found for this layout id is cast to this class, so the view should be the root
    // of mua_activity_chat_room_more.
    return (MuaActivityChatRoomMoreBinding)bind(component, view, R.layout.mua_activity_chat_room_more);
  }

  @Deprecated
  @NonNull
  public static MuaActivityChatRoomMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (MuaActivityChatRoomMoreBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_activity_chat_room_more, root, attachToRoot, component);
  }

  @NonNull
  public static MuaActivityChatRoomMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned binding's root is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityChatRoomMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument form with a null root and attachToRoot false.
    return (MuaActivityChatRoomMoreBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_activity_chat_room_more, null, false, component);
  }
}
