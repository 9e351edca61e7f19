/*
 * Builds the concrete binding for mua_activity_group_chat_set. mapBindings collects the root and
 * 23 id'd views into an array of 24, and the private constructor casts each slot into the parent
 * constructor's matching parameter. One dirty bit in mDirtyFlags, read and written under the
 * binding's lock, records whether a rebind is pending. No variables or observed fields exist, so
 * rebinding changes no view and only clears that bit.
 */
package com.garvolio.im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvolio.im.R;

/**
 * Binding implementation for the layout mua_activity_group_chat_set: no variables, only the views with ids.
 */
public class MuaActivityGroupChatSetBindingImpl extends MuaActivityGroupChatSetBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the views with ids follow from slot 1.
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id gets a fixed slot that the private constructor reads back. Adding or removing an
        // id means updating this table, the cast list and the array size passed to mapBindings.
        sViewsWithIds.put(R.id.nsvSetting, 1);
        sViewsWithIds.put(R.id.llGroupChatCover, 2);
        sViewsWithIds.put(R.id.ivGroupChatCover, 3);
        sViewsWithIds.put(R.id.tvGroupChatName, 4);
        sViewsWithIds.put(R.id.ivGroupChatNameArrow, 5);
        sViewsWithIds.put(R.id.vGroupChatName, 6);
        sViewsWithIds.put(R.id.vGroupChatDesc, 7);
        sViewsWithIds.put(R.id.tvGroupChatDesc, 8);
        sViewsWithIds.put(R.id.ivGroupChatDescArrow, 9);
        sViewsWithIds.put(R.id.clGroupChatMember, 10);
        sViewsWithIds.put(R.id.tvGroupChatMemberTitle, 11);
        sViewsWithIds.put(R.id.ivGroupChatMemberArrow, 12);
        sViewsWithIds.put(R.id.rvGroupChatMemberList, 13);
        sViewsWithIds.put(R.id.clAdminAndSilence, 14);
        sViewsWithIds.put(R.id.vGroupChatAdmin, 15);
        sViewsWithIds.put(R.id.tvGroupChatAdminTitle, 16);
        sViewsWithIds.put(R.id.ivGroupChatAdminArrow, 17);
        sViewsWithIds.put(R.id.vGroupChatSilence, 18);
        sViewsWithIds.put(R.id.tvGroupChatSilenceTitle, 19);
        sViewsWithIds.put(R.id.ivGroupChatSilenceArrow, 20);
        // The layout id iv_no_disturb is spelled differently from the field ivNoDisturb; what
        // links the two is this slot, 21, and the cast that reads it.
        sViewsWithIds.put(R.id.iv_no_disturb, 21);
        sViewsWithIds.put(R.id.llGroupChatClearMsg, 22);
        sViewsWithIds.put(R.id.tvGroupChatExit, 23);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MuaActivityGroupChatSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 is one root slot plus the 23 entries put into sViewsWithIds, the highest of which is
        // slot 23.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private MuaActivityGroupChatSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts run in the parent's parameter order, so slots are read out of sequence:
        // clAdminAndSilence takes slot 14, clGroupChatMember slot 10 and ivGroupChatCover slot 3.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[17]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[7]
            , (android.view.View) bindings[6]
            , (android.widget.LinearLayout) bindings[18]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, so that setRootTag can store this binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0x1L and requests a rebind, so hasPendingBindings reports true until
        // executeBindings clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // This layout declares no variables, so the value is ignored and the call returns true for
        // any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because localFieldCount is 0, so no observed field can report a
        // change.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expression exists to evaluate, so executing the bindings only resets the dirty
            // bits.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
