/*
 * Builds the concrete binding that the library creates for the online contribution layout. The
 * public constructor walks the view tree once through mapBindings into a four-slot array. The
 * private constructor then casts slots 1 to 3 into the base-class fields and keeps slot 0, the
 * root LinearLayout. The layout has no variables or observed fields, so the rebind cycle only sets
 * and clears one dirty bit. invalidateAll sets it and schedules a pass, executeBindings clears it,
 * and hasPendingBindings reports whether it is still set.
 */
package com.garvolio.roomcommon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolio.views.view.MuaHolderView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garvolio.roomcommon.R;

public class MuaFragmentOnlineContributionBindingImpl extends MuaFragmentOnlineContributionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // No view has a binding expression: each is found by id into its slot, and slot 0 is the
        // root.
        sViewsWithIds.put(R.id.mhv_holder, 1);
        sViewsWithIds.put(R.id.rv_audience_contribution, 2);
        sViewsWithIds.put(R.id.srl_audience_layout, 3);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public MuaFragmentOnlineContributionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 covers the root plus the three id-mapped views, so it must be one more than
        // the highest slot in sViewsWithIds, or storing slot 3 would overflow the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MuaFragmentOnlineContributionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MuaHolderView) bindings[1]
            , (RecyclerView) bindings[2]
            , (SmartRefreshLayout) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag that mapBindings used to recognise the root, so the view's tag is
        // free again.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding on that view can find
        // it.
        setRootTag(root);
        // Runs after the field initializer has set every flag bit, and narrows the flags to the
        // single full-rebind bit before scheduling the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only flag is the full-rebind bit, because the layout declares no variables.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts; once executeBindings zeroes the flags, this returns false until
            // invalidateAll runs again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and stores nothing, as there is no variable to hold the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind. This only clears the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
