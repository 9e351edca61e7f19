/*
 * Binds the user-report row, mapping views into a three-slot array. Slot 0 is the root
 * ConstraintLayout, which the superclass exposes as clReportLayout, slot 1 is the check image and
 * slot 2 is the types label. No layout variables exist, so a binding pass only clears mDirtyFlags.
 * invalidateAll sets the flag to 1 and requests a rebind, and hasPendingBindings reports true
 * until executeBindings clears it.
 */
package com.garvolio.userinfo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.userinfo.R;

public class MuaItemUserReportBindingImpl extends MuaItemUserReportBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indices start at 1 because slot 0 is the root; two ids plus the root give the array size
        // of 3.
        sViewsWithIds.put(R.id.iv_report_checked, 1);
        sViewsWithIds.put(R.id.tv_report_types, 2);
    }

    /**
     * Nonzero marks a pending pass; -1 keeps a new binding pending until its first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    public MuaItemUserReportBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MuaItemUserReportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        // The root is reached through the public field because no private root field exists here;
        // its layout tag is cleared before setRootTag stores this binding on it.
        this.clReportLayout.setTag(null);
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
            // Every id is accepted and the value discarded, because the layout declares no
            // variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
