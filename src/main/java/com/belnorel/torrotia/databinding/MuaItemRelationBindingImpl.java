/*
 * Constructs the binding for a LinearLayout-rooted layout with five views with ids, and manages
 * its dirty flag. The id table maps each view to a slot, and the private constructor casts slots 1
 * to 5 into the base class fields in parameter order. The flag methods share mDirtyFlags under the
 * instance lock, so a rebind request and a finished pass cannot overlap their writes.
 */
package com.belnorel.torrotia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belnorel.torrotia.R;

public class MuaItemRelationBindingImpl extends MuaItemRelationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 plus slot 0 for the root give the 6 passed to mapBindings; adding an id
        // means raising that count too.
        sViewsWithIds.put(R.id.iv_im_relation_avatar, 1);
        sViewsWithIds.put(R.id.ll_im_relation_invite, 2);
        sViewsWithIds.put(R.id.tv_relation_desc, 3);
        sViewsWithIds.put(R.id.tv_relation_invite, 4);
        sViewsWithIds.put(R.id.tvRelationName, 5);
    }

    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public MuaItemRelationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private MuaItemRelationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            );
        // Two LinearLayouts exist here: slot 0 is the root, kept privately, and slot 2 is
        // llImRelationInvite in the base class.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 0x1 is used, since there are no variables or observed fields to track
            // separately.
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
