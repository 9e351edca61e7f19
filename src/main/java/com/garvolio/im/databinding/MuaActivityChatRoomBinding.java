/*
 * Declares typed view references for the mua_activity_chat_room layout and the static factories
 * that create or attach a binding for it. Each public field holds one view from the layout and is
 * assigned once by the constructor from arguments the concrete subclass supplies. The bind and
 * inflate overloads without a component argument fill in DataBindingUtil's default component and
 * delegate to the deprecated overloads. Those hand the layout id to ViewDataBinding and cast the
 * result to this type.
 */
package com.garvolio.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.im.R;
import com.garvolio.im.view.MuaChatFloatingBannerView;
import com.garvolio.im.view.MuaChatInputView;
import com.garvolio.im.view.MuaChatMsgListView;
import com.garvolio.im.view.MuaChatQuickOperationView;
import com.garvolio.im.view.MuaChatRecordAudioView;
import com.garvolio.im.view.MuaChatReferenceView;
import com.garvolio.im.view.MuaGroupChatMoreOperationView;
import com.garvolio.im.view.MuaGroupChatNavBarView;
import com.garvolio.im.view.MuaGroupChatNoticeView;
import com.garvolio.im.view.MuaGroupChatSilenceView;
import com.garvolio.im.view.MuaPrivateChatMoreOperationView;
import com.garvolio.im.view.MuaPrivateChatNavBarView;
import com.garvolio.im.view.MuaRoomStatusView;

public abstract class MuaActivityChatRoomBinding extends ViewDataBinding {

  @NonNull
  public final ImageView ivBgChatRoot;

  @NonNull
  public final LinearLayout layoutChatContent;

  /**
   * The layout's root view; the concrete binding reads it from slot 0 of the mapped bindings.
   */
  @NonNull
  public final FrameLayout layoutChatRoot;

  @NonNull
  public final View vChatBottomBg;

  @NonNull
  public final MuaChatFloatingBannerView viewFloatingBanner;

  @NonNull
  public final MuaGroupChatNoticeView viewGroupChatNotice;

  @NonNull
  public final MuaGroupChatMoreOperationView viewGroupMoreOperation;

  @NonNull
  public final MuaGroupChatNavBarView viewGroupNavBar;

  @NonNull
  public final MuaChatInputView viewInput;

  @NonNull
  public final MuaChatMsgListView viewMsgList;

  @NonNull
  public final MuaPrivateChatMoreOperationView viewPrivateMoreOperation;

  @NonNull
  public final MuaPrivateChatNavBarView viewPrivateNavBar;

  @NonNull
  public final MuaChatQuickOperationView viewQuickOperation;

  @NonNull
  public final MuaChatRecordAudioView viewRecordAudio;

  @NonNull
  public final MuaChatReferenceView viewReference;

  @NonNull
  public final MuaRoomStatusView viewRoomStatus;

  @NonNull
  public final MuaGroupChatSilenceView viewSilence;

  @NonNull
  public final View viewStatusBar;

  /**
   * The views arrive in the alphabetical order of the field names, not in layout order; target,
   * root and localFieldCount go straight to ViewDataBinding.
   */
  protected MuaActivityChatRoomBinding(Object target, View root, int localFieldCount,
      ImageView ivBgChatRoot, LinearLayout layoutChatContent, FrameLayout layoutChatRoot,
      View vChatBottomBg, MuaChatFloatingBannerView viewFloatingBanner,
      MuaGroupChatNoticeView viewGroupChatNotice,
      MuaGroupChatMoreOperationView viewGroupMoreOperation, MuaGroupChatNavBarView viewGroupNavBar,
      MuaChatInputView viewInput, MuaChatMsgListView viewMsgList,
      MuaPrivateChatMoreOperationView viewPrivateMoreOperation,
      MuaPrivateChatNavBarView viewPrivateNavBar, MuaChatQuickOperationView viewQuickOperation,
      MuaChatRecordAudioView viewRecordAudio, MuaChatReferenceView viewReference,
      MuaRoomStatusView viewRoomStatus, MuaGroupChatSilenceView viewSilence, View viewStatusBar) {
    super(target, root, localFieldCount);
    this.ivBgChatRoot = ivBgChatRoot;
    this.layoutChatContent = layoutChatContent;
    this.layoutChatRoot = layoutChatRoot;
    this.vChatBottomBg = vChatBottomBg;
    this.viewFloatingBanner = viewFloatingBanner;
    this.viewGroupChatNotice = viewGroupChatNotice;
    this.viewGroupMoreOperation = viewGroupMoreOperation;
    this.viewGroupNavBar = viewGroupNavBar;
    this.viewInput = viewInput;
    this.viewMsgList = viewMsgList;
    this.viewPrivateMoreOperation = viewPrivateMoreOperation;
    this.viewPrivateNavBar = viewPrivateNavBar;
    this.viewQuickOperation = viewQuickOperation;
    this.viewRecordAudio = viewRecordAudio;
    this.viewReference = viewReference;
    this.viewRoomStatus = viewRoomStatus;
    this.viewSilence = viewSilence;
    this.viewStatusBar = viewStatusBar;
  }

  /**
   * Attaches to an already inflated view using the default component; the result is cast to this
   * type, so the view should be the root of mua_activity_chat_room.
   */
  public static MuaActivityChatRoomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaActivityChatRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaActivityChatRoomBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind resolves the binding for this layout id, and the cast narrows it to
    // this class.
    return (MuaActivityChatRoomBinding)bind(component, view, R.layout.mua_activity_chat_room);
  }

  @Deprecated
  @NonNull
  public static MuaActivityChatRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout by its id and returns the binding created for it; component may be null.
    return (MuaActivityChatRoomBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_activity_chat_room, root, attachToRoot, component);
  }

  @NonNull
  public static MuaActivityChatRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityChatRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null root and attachToRoot false.
    return (MuaActivityChatRoomBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_activity_chat_room, null, false, component);
  }
}
