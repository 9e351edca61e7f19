/*
 * The ids of the mapped views are given slots, mapBindings finds those views in the tree, and the
 * base constructor receives them cast to their types. invalidateAll sets the dirty flag and asks
 * for a rebind, hasPendingBindings reports the flag, and executeBindings clears it. With no
 * variables or observed fields, setVariable accepts any id and onFieldChange ignores every change.
 */
package com.garvolio.recharge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvolio.recharge.R;

/**
 * Variable-free binding of mua_activity_recharge: it tracks only the single 0x1 flag and never writes to its views.
 */
public class MuaActivityRechargeBindingImpl extends MuaActivityRechargeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The numbers are indices into the bindings array built below; the root takes slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_recharge_level, 1);
        sViewsWithIds.put(R.id.tv_recharge_record, 2);
        sViewsWithIds.put(R.id.tv_coin_num, 3);
        sViewsWithIds.put(R.id.card_recharge, 4);
        sViewsWithIds.put(R.id.banner_recharge, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MuaActivityRechargeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root plus the mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MuaActivityRechargeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields. Each slot is cast to its view type, so if a mapped view changes type
        // in the layout, construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.bigkoo.convenientbanner.ConvenientBanner) bindings[5]
            , (android.view.View) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // After the root's tag is cleared, setRootTag stores this binding on the root, which lets
        // bind() find it later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules a first pass, so hasPendingBindings is true until that pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock guards mDirtyFlags, which executeBindings and hasPendingBindings also
                // read or write under it.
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
            // Returns true for any id, so setting a variable this layout lacks is not reported.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change asks for a rebind.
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
