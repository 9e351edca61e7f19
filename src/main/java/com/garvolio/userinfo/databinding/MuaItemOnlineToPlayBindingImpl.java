/*
 * Concrete binding for the online-to-play item, which has no mapped view ids and no variables. The
 * walk over the inflated tree needs one slot, for the root LinearLayout; after that the dirty flag
 * is the only state, set by invalidateAll and cleared by the empty binding pass.
 */
package com.garvolio.userinfo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.userinfo.R;

public class MuaItemOnlineToPlayBindingImpl extends MuaItemOnlineToPlayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id map at all, since no view besides the root is looked up.
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public MuaItemOnlineToPlayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot: index 0, for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private MuaItemOnlineToPlayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        // The cast requires the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException here.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // True from construction until the first binding pass, because the constructor calls
        // invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables; every id is reported as accepted.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound from expressions, so a pass only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
}
