/*
 * Locates the two image views once, passes them to the abstract parent and keeps one dirty flag.
 * The constructor maps ids to slots, casts them, attaches itself to the root and schedules a pass.
 * executeBindings evaluates nothing and only clears the flag, so hasPendingBindings is false once
 * that pass has run.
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
 * Slot 0 is the root, slot 1 the picture and slot 2 the delete button.
 */
public class MuaItemReportImageBindingImpl extends MuaItemReportImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_upload_image, 1);
        // Slots 1 and 2 must match the casts in the private constructor and stay below the 3 given
        // to mapBindings.
        sViewsWithIds.put(R.id.iv_delete_image, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public MuaItemReportImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is one more than the highest slot, 2; a slot of 3 would index past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MuaItemReportImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parent argument order is not slot order: ivDeleteImage comes from slot 2 and
        // ivUploadImage from slot 1.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Drops the mapping tag from the root, so getTag() on it returns null.
        this.mboundView0.setTag(null);
        // Puts the binding on the root so DataBindingUtil.getBinding can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for later instead of running it now.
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
            // Any id yields true and nothing is stored, since there are no variable fields.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Same lock as the other accesses to mDirtyFlags, so no thread sees a torn long.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

/* flag mapping
    flag 0 (0x1L): null
flag mapping end*/
}
