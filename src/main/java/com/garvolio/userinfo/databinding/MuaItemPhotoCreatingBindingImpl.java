/*
 * Binds a layout whose root is a ConstraintLayout holding one ImageView, iv_photo, which reaches
 * callers through the superclass field. mapBindings fills a two-slot array, slot 0 being the root
 * and slot 1 the photo view, and the constructor casts these slots into fields. The layout has no
 * variables, so a binding pass does nothing but clear mDirtyFlags. The flag starts nonzero and
 * invalidateAll sets it to 1, so hasPendingBindings stays true until executeBindings runs.
 */
package com.garvolio.userinfo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.userinfo.R;

public class MuaItemPhotoCreatingBindingImpl extends MuaItemPhotoCreatingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is taken because slot 0 of the mapped array always holds the root, which is why
        // the constructor asks for 2 slots.
        sViewsWithIds.put(R.id.iv_photo, 1);
    }

    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Any nonzero value means a pass is pending; starting at -1 makes a fresh binding report
     * pending work before its first pass.
     */
    private long mDirtyFlags = -1L;

    public MuaItemPhotoCreatingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private MuaItemPhotoCreatingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The root's layout tag is cleared once mapped, and setRootTag then marks the root with
        // this binding so a later bind on the same view can find it.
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
            // With no layout variables, every id is reported as accepted and the value is dropped.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
