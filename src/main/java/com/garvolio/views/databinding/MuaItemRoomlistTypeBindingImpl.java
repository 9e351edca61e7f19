/*
 * Finds the text view once, hands it to the abstract parent and keeps a single dirty flag. The
 * constructor maps the id to a slot, casts it, stores the binding on the root and schedules a
 * pass. As nothing is bound, executeBindings just clears the flag, and hasPendingBindings reports
 * false after that.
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
 * Slot 0 is the root and slot 1 the tab text.
 */
public class MuaItemRoomlistTypeBindingImpl extends MuaItemRoomlistTypeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 must match the index cast in the private constructor.
        sViewsWithIds.put(R.id.tv_room_type, 1);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MuaItemRoomlistTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 covers slot 0 for the root and slot 1 for the text; a put with slot 2 would fall
        // outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private MuaItemRoomlistTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 0 observed fields means onFieldChange never receives a change to handle.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the mapping tag from the root view, leaving getTag() returning null.
        this.mboundView0.setTag(null);
        // Makes the binding recoverable from the root through DataBindingUtil.getBinding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it synchronously.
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
            // Always true and nothing stored, as no variable field exists here.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Guarded like the other accesses to mDirtyFlags, so no thread reads a partly written
            // long.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

/* flag mapping
    flag 0 (0x1L): null
flag mapping end*/
}
