/*
 * Finds the views of a layout that has no binding expressions and hands them to its base binding
 * class, keeping only a dirty-flag word so the data binding framework can tell whether a pass is
 * pending. The static table gives each view id a slot in the array that mapBindings fills, and the
 * private constructor casts those slots in order to the base constructor's view parameters.
 * Construction ends in invalidateAll, which sets the flag and asks for a rebind; executeBindings
 * later clears it, and hasPendingBindings reports it in between.
 */
package com.garvolio.userinfo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolio.userinfo.R;
import com.garvolio.userinfo.view.MuaUserPersonalityLabelsView;

public class MuaActivityEditInformationBindingImpl extends MuaActivityEditInformationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root, so ids start at 1. A new view needs the next free slot
        // here, a matching cast in the private constructor and a larger count in the mapBindings
        // call.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivAvatar, 1);
        sViewsWithIds.put(R.id.ivBack, 2);
        sViewsWithIds.put(R.id.mupltv_personality_labels, 3);
        sViewsWithIds.put(R.id.rvBaseInfo, 4);
        sViewsWithIds.put(R.id.rvImages, 5);
        sViewsWithIds.put(R.id.tvAvatarStatus, 6);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor's
     * invalidateAll narrows the value to bit 1.
     */
    private long mDirtyFlags = -1L;

    public MuaActivityEditInformationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array size: six id slots, 1 to 6, plus the root at 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MuaActivityEditInformationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (View) bindings[2]
            , (MuaUserPersonalityLabelsView) bindings[3]
            , (RecyclerView) bindings[4]
            , (RecyclerView) bindings[5]
            , (TextView) bindings[6]
            );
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
