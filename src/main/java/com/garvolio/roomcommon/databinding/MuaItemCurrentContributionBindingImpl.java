/*
 * Builds the concrete binding for the contribution row when the library inflates or binds that
 * layout. mapBindings fills a six-slot array in one pass over the row. Slots 1 to 5 go to the
 * base-class fields in declaration order, and slot 0 is the root LinearLayout. The row has no
 * expressions, so each rebind pass does no view work: invalidateAll raises one dirty bit and
 * schedules a pass, and executeBindings just lowers it.
 */
package com.garvolio.roomcommon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvolio.roomcommon.R;

public class MuaItemCurrentContributionBindingImpl extends MuaItemCurrentContributionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // No view has a binding expression: each is found by id into its slot, and slot 0 is the
        // root.
        sViewsWithIds.put(R.id.ivLinkHeadAvar, 1);
        sViewsWithIds.put(R.id.layoutSex, 2);
        sViewsWithIds.put(R.id.tv_age, 3);
        sViewsWithIds.put(R.id.tvBalance, 4);
        sViewsWithIds.put(R.id.tvLinkName, 5);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public MuaItemCurrentContributionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five ids put in the static block. Adding a view id there
        // requires raising this count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MuaItemCurrentContributionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 and 2 are both ImageViews and slots 3 to 5 are all TextViews, so the casts
        // cannot catch a reordered slot. The slot numbers here and in the static block must agree.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the root's tag after lookup keeps the layout marker from staying on the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only flag is the full-rebind bit, because the layout declares no variables.
                mDirtyFlags = 0x1L;
        }
        // requestRebind defers the pass, so several invalidateAll calls before the next frame
        // still run executeBindings once.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
