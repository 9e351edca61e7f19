/*
 * Concrete binding for mua_activity_complete that finds the layout's views once, at construction,
 * and has no binding expressions to compute on rebind. The public constructor collects the views
 * into an array of ten slots, indexed as in sViewsWithIds with the root at slot 0. The private
 * constructor hands those slots to the base class. The dirty-flag field records whether a rebind
 * is pending.
 */
package com.garvolio.entance.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garvolio.entance.R;

public class MuaActivityCompleteBindingImpl extends MuaActivityCompleteBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // Each child id maps to its slot in the bindings array; for example the view with id
        // btn_next lands in bindings[9] and becomes btnNext.
        sViewsWithIds.put(R.id.mua_title_layout, 1);
        sViewsWithIds.put(R.id.rl_boy_select, 2);
        sViewsWithIds.put(R.id.iv_boy, 3);
        sViewsWithIds.put(R.id.tv_boy_select, 4);
        sViewsWithIds.put(R.id.rl_girl_select, 5);
        sViewsWithIds.put(R.id.iv_girl, 6);
        sViewsWithIds.put(R.id.tv_girl_select, 7);
        sViewsWithIds.put(R.id.layoutTag, 8);
        sViewsWithIds.put(R.id.btn_next, 9);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MuaActivityCompleteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 10 is the root plus the nine ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MuaActivityCompleteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.view.View) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's plain tag and then calling setRootTag stores this binding on the
        // root view in place of the layout tag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks bindings as pending; requestRebind then schedules
                // executeBindings, which resets the flags to zero.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
