/*
 * Builds the admin-edit binding from the inflated tree. mapBindings places the root LinearLayout
 * in slot 0 and five views with ids in slots 1 to 5. The private constructor casts those slots
 * into MuaActivityGroupChatAdminEditBinding's fields, tags the root and marks the single dirty
 * flag. No variable or observed field exists, so executeBindings only clears that flag, and
 * hasPendingBindings reports whether it is still set.
 */
package com.garvolio.im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvolio.im.R;

/**
 * Binding implementation for the layout mua_activity_group_chat_admin_edit: no variables, only the views with ids.
 */
public class MuaActivityGroupChatAdminEditBindingImpl extends MuaActivityGroupChatAdminEditBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * The slots are etSearch 1, viewRefresh 2, rvMemberList 3, viewHolder 4 and tvAddManager 5.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the views with ids follow from slot 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.etSearch, 1);
        sViewsWithIds.put(R.id.viewRefresh, 2);
        sViewsWithIds.put(R.id.rvMemberList, 3);
        sViewsWithIds.put(R.id.viewHolder, 4);
        sViewsWithIds.put(R.id.tvAddManager, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MuaActivityGroupChatAdminEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 equals the root slot plus five ids. Adding an id to the table means raising this
        // count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MuaActivityGroupChatAdminEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reordered to match the superclass parameters. tvAddManager is the third argument but
        // comes from slot 5.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (com.garvolio.views.view.MuaHolderView) bindings[4]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag is cleared before setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag with 0x1 and asks for a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock guards the flag against concurrent readers in hasPendingBindings and
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero from construction or invalidateAll until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id is reported as set and the value is dropped.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Empty because the local field count is 0; the method always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is all a binding pass does here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
