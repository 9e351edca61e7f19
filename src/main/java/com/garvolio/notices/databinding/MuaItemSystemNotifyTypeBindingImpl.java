/*
 * Concrete binding for mua_item_system_notify_type. It looks the four id views up once, keeps the
 * root ConstraintLayout privately, and tracks a dirty flag without writing any data into the
 * views. The constructor has mapBindings fill an array, hands slots 1 to 4 to the parent, clears
 * the root's tag, stores the binding on the root and calls invalidateAll. Later, executeBindings
 * only resets the flag that hasPendingBindings reads.
 */
package com.garvolio.notices.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.notices.R;

public class MuaItemSystemNotifyTypeBindingImpl extends MuaItemSystemNotifyTypeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The four ids fill slots 1 to 4; slot 0 belongs to the root.
        sViewsWithIds.put(R.id.ivUnRead, 1);
        sViewsWithIds.put(R.id.tvHeadTitle, 2);
        sViewsWithIds.put(R.id.tvMsgDetail, 3);
        sViewsWithIds.put(R.id.tvReceiveTime, 4);
    }
    /**
     * The root has no id-mapped field in the parent class, so this class keeps it here, taken from
     * slot 0.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    public MuaItemSystemNotifyTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is one root plus the four mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MuaItemSystemNotifyTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The tag is cleared before setRootTag attaches this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single set bit marks the binding dirty; executeBindings sets it back to 0.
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
