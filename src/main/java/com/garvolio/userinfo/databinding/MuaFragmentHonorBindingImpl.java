/*
 * Gives MuaFragmentHonorBinding its seven views from the inflated mua_fragment_honor tree and
 * tracks a dirty flag for a layout that binds no expressions. mapBindings puts each view that has
 * an id into the slot named by the static table, and the private constructor casts slots 1 to 7,
 * in order, into the parent constructor, keeping slot 0 as the LinearLayout root. invalidateAll at
 * the end of construction sets the flag and requests a rebind; executeBindings clears it, and
 * hasPendingBindings reports it.
 */
package com.garvolio.userinfo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolio.userinfo.R;

public class MuaFragmentHonorBindingImpl extends MuaFragmentHonorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 7 match the parameter order of the parent constructor. cl_root gets slot 1
        // like any other id, because slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_root, 1);
        sViewsWithIds.put(R.id.rv_gift, 2);
        sViewsWithIds.put(R.id.rv_medal, 3);
        sViewsWithIds.put(R.id.tv_gift_empt, 4);
        sViewsWithIds.put(R.id.tv_gift_more, 5);
        sViewsWithIds.put(R.id.tv_medal_empt, 6);
        sViewsWithIds.put(R.id.tv_medal_more, 7);
    }

    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public MuaFragmentHonorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is seven id slots plus the root slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private MuaFragmentHonorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1]
            , (RecyclerView) bindings[2]
            , (RecyclerView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            );
        // The layout root must be a LinearLayout for this cast to succeed. Its tag is cleared
        // before setRootTag stores this binding on the root.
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
        // There are no observable fields to react to, so no change notification ever marks the
        // binding dirty.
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
