/*
 * Concrete binding for the audience layout: it maps the five layer ids to fixed slots, lets
 * ViewDataBinding fill an array of views from the inflated tree, and passes those views up to the
 * parent constructor. The layout has no variables or observed fields, so the dirty-flag cycle only
 * marks a rebind as pending and then clears it.
 */
package com.garvolio.room.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.room.R;

public class MuaActivityRoomAudienceBindingImpl extends MuaActivityRoomAudienceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each slot number must match the bindings[] index the constructor reads; slot 0 is kept
        // for the root.
        sViewsWithIds.put(R.id.roomLayer1, 1);
        sViewsWithIds.put(R.id.roomLayer2, 2);
        sViewsWithIds.put(R.id.roomLayer3, 3);
        sViewsWithIds.put(R.id.roomLayer4, 4);
        sViewsWithIds.put(R.id.roomLayer5, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public MuaActivityRoomAudienceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The count 6 covers the root in slot 0 plus the five layers in slots 1 to 5.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }
    private MuaActivityRoomAudienceBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 0 means no observable fields are tracked, which is why onFieldChange below never
        // reacts.
        super(bindingComponent, view, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag the layout carried on its root, then setRootTag links the root view to
        // this binding.
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings report true until executeBindings
                // runs and zeroes the flags.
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
        boolean variableSet = true;
        // Accepts any variable id and ignores the value.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so a rebind only resets the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
