/*
 * Finds the three views once, gives them to the abstract parent and keeps a single dirty flag. The
 * constructor maps ids to slots, casts the slots, stores itself on the root and schedules a pass
 * through invalidateAll. With no expressions bound, executeBindings just clears the flag, so
 * hasPendingBindings turns false after the first pass.
 */
package com.garvolio.views.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.views.R;

/**
 * Slot 0 is the root, slots 1 to 3 the avatar, name and amount.
 */
public class MuaItemRedPacketReceiveRecordBindingImpl extends MuaItemRedPacketReceiveRecordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivAvatar, 1);
        sViewsWithIds.put(R.id.tvName, 2);
        // Slots must agree with the casts in the private constructor and stay under the 4 given to
        // mapBindings.
        sViewsWithIds.put(R.id.tvAmount, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MuaItemRedPacketReceiveRecordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 4-element array: the root at 0 and each listed id at its slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MuaItemRedPacketReceiveRecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parent argument order differs from slot order: tvAmount is slot 3 and tvName slot 2,
        // although tvName was put first.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag used to mark the root for mapping, so getTag() on it returns null.
        this.mboundView0.setTag(null);
        // Stores the binding on the root for later lookup through DataBindingUtil.getBinding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it here.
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
        boolean variableSet = true;
            // True for every id with nothing stored, since no variable field exists.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Same lock as invalidateAll, so this reset and a concurrent invalidate do not
            // interleave inside the write of the long.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

/* flag mapping
    flag 0 (0x1L): null
flag mapping end*/
}
