/*
 * Connects the chat room "more" layout's root LinearLayout and thirteen views with ids to the
 * typed fields of MuaActivityChatRoomMoreBinding. It also keeps one dirty flag that only records
 * whether a rebind is still pending. The public constructor lets mapBindings fill a slot array
 * from the view tree. The private constructor then casts each slot into the superclass, tags the
 * root and calls invalidateAll. There are no variables or observed fields, so executeBindings only
 * clears the flag.
 */
package com.garvolio.im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvolio.im.R;

/**
 * Binding implementation for the layout mua_activity_chat_room_more: no variables, only the views with ids.
 */
public class MuaActivityChatRoomMoreBindingImpl extends MuaActivityChatRoomMoreBinding {

    /**
     * Null, so mapBindings has no included layouts to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Gives each view id its index in the array that mapBindings returns, and the private
     * constructor reads the same index. For example, R.id.tvBlackItem goes to slot 5 and becomes
     * the fifth view argument passed to the superclass.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the views with ids follow from slot 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clFreeMsgCountItem, 1);
        sViewsWithIds.put(R.id.cl_relation_gift_set, 2);
        sViewsWithIds.put(R.id.ll_content, 3);
        sViewsWithIds.put(R.id.mhv_holder, 4);
        sViewsWithIds.put(R.id.tvBlackItem, 5);
        sViewsWithIds.put(R.id.tv_chat_bg_set, 6);
        sViewsWithIds.put(R.id.tvFreeMsgCount, 7);
        sViewsWithIds.put(R.id.tvFreeMsgCountUnit, 8);
        sViewsWithIds.put(R.id.tv_relation_gift_set, 9);
        sViewsWithIds.put(R.id.tvReportItem, 10);
        sViewsWithIds.put(R.id.tvSetFreeMsgCount, 11);
        sViewsWithIds.put(R.id.tvSetFreeMsgCountIndication, 12);
        sViewsWithIds.put(R.id.tv_splash_set, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MuaActivityChatRoomMoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the array length: slot 0 for the root plus the 13 ids in sViewsWithIds. Adding an
        // id means raising this count and passing the new slot to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private MuaActivityChatRoomMoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, because nothing is observed. Each cast throws
        // ClassCastException if the view at that id has a different type in the layout.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (com.garvolio.views.view.MuaHolderView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag on the root. setRootTag then stores this binding on the root view
        // so DataBindingUtil can find it from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initializers ran when super returned, so mDirtyFlags is all ones here.
        // invalidateAll lowers it to 0x1 and schedules the first binding pass.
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
        // Reports every id as set and ignores the value; no field is written.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because the local field count is 0, so there is no field id to match
        // and the method always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding pass. After it, hasPendingBindings returns
            // false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
