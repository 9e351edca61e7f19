/*
 * Binds the tags-type row, whose ConstraintLayout root holds the tv_tags_type TextView that the
 * superclass exposes. mapBindings fills a two-slot array with the root at 0 and the text view at
 * 1. The constructor casts these slots before tagging the root. The layout declares no variables,
 * so bindings only clear mDirtyFlags. invalidateAll sets the flag to 1 and requests a rebind, and
 * hasPendingBindings reports it as pending until executeBindings resets it to 0.
 */
package com.garvolio.userinfo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.userinfo.R;

public class MuaItemTagsTypeBindingImpl extends MuaItemTagsTypeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Index 1 because the mapped array reserves index 0 for the root, which gives the array
        // size of 2 below.
        sViewsWithIds.put(R.id.tv_tags_type, 1);
    }

    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Nonzero means pending; -1 keeps the binding marked pending from construction until its first
     * pass.
     */
    private long mDirtyFlags = -1L;

    public MuaItemTagsTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private MuaItemTagsTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The layout tag is cleared after mapping, and setRootTag then stores this binding on the
        // root for later lookups.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public  boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variables exist, so every id returns true and the value is ignored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
