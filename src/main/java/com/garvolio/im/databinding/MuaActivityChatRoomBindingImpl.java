/*
 * Concrete binding for mua_activity_chat_room, which declares no binding variables or expressions,
 * so its only work is finding the views once and clearing dirty flags. The static table maps each
 * view id to a slot in the array that mapBindings fills. The private constructor casts each slot
 * to the field type the parent expects.
 */
package com.garvolio.im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.im.R;

public class MuaActivityChatRoomBindingImpl extends MuaActivityChatRoomBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slots 1 to 17 come from this id table, and slot 0 is left for the root, which is why
    // mapBindings is asked for 18 slots.
    sViewsWithIds = new SparseIntArray();;
    sViewsWithIds.put(R.id.ivBgChatRoot, 1);
    sViewsWithIds.put(R.id.vChatBottomBg, 2);
    sViewsWithIds.put(R.id.layoutChatContent, 3);
    sViewsWithIds.put(R.id.viewStatusBar, 4);
    sViewsWithIds.put(R.id.viewPrivateNavBar, 5);
    sViewsWithIds.put(R.id.viewGroupNavBar, 6);
    sViewsWithIds.put(R.id.viewRoomStatus, 7);
    sViewsWithIds.put(R.id.viewGroupChatNotice, 8);
    sViewsWithIds.put(R.id.viewMsgList, 9);
    sViewsWithIds.put(R.id.viewFloatingBanner, 10);
    sViewsWithIds.put(R.id.viewQuickOperation, 11);
    sViewsWithIds.put(R.id.viewInput, 12);
    sViewsWithIds.put(R.id.viewReference, 13);
    sViewsWithIds.put(R.id.viewPrivateMoreOperation, 14);
    sViewsWithIds.put(R.id.viewGroupMoreOperation, 15);
    sViewsWithIds.put(R.id.viewSilence, 16);
    sViewsWithIds.put(R.id.viewRecordAudio, 17);
  }

  /**
   * Every bit is set at construction; invalidateAll then reduces it to 1, and executeBindings
   * clears it to 0.
   */
  private long mDirtyFlags = -1L;

  public MuaActivityChatRoomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }
  private MuaActivityChatRoomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast uses the slot from the id table, e.g. bindings[1] is ivBgChatRoot because
    // R.id.ivBgChatRoot maps to 1, while bindings[0] is the root FrameLayout.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.FrameLayout) bindings[0]
        , (android.view.View) bindings[2]
        , (com.garvolio.im.view.MuaChatFloatingBannerView) bindings[10]
        , (com.garvolio.im.view.MuaGroupChatNoticeView) bindings[8]
        , (com.garvolio.im.view.MuaGroupChatMoreOperationView) bindings[15]
        , (com.garvolio.im.view.MuaGroupChatNavBarView) bindings[6]
        , (com.garvolio.im.view.MuaChatInputView) bindings[12]
        , (com.garvolio.im.view.MuaChatMsgListView) bindings[9]
        , (com.garvolio.im.view.MuaPrivateChatMoreOperationView) bindings[14]
        , (com.garvolio.im.view.MuaPrivateChatNavBarView) bindings[5]
        , (com.garvolio.im.view.MuaChatQuickOperationView) bindings[11]
        , (com.garvolio.im.view.MuaChatRecordAudioView) bindings[17]
        , (com.garvolio.im.view.MuaChatReferenceView) bindings[13]
        , (com.garvolio.im.view.MuaRoomStatusView) bindings[7]
        , (com.garvolio.im.view.MuaGroupChatSilenceView) bindings[16]
        , (android.view.View) bindings[4]
        );
    // The root's tag is cleared and setRootTag ties this binding to the root view before the first
    // rebind is scheduled.
    this.layoutChatRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Marks everything dirty, so hasPendingBindings reports true until executeBindings runs.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables exist here, so any id is accepted and the value is not stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so field changes never trigger a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Nothing is bound from data; executing only resets the flags.
      mDirtyFlags = 0;
    }
  }
}
