/*
 * Binds the party-room-list layout. mapBindings gathers the holder view, list and refresh layout
 * into slots 1 to 3, and the private constructor casts them into MuaFragmentPartyRoomListBinding's
 * fields. A single dirty mask records whether a rebind is pending. invalidateAll sets the mask and
 * schedules a pass, and executeBindings clears it with no view updates.
 */
package com.garvolio.room.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.garvolio.views.view.MuaHolderView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.room.R;

/**
 * Concrete binding for mua_fragment_party_room_list. It maps its child views by id and applies no data to them.
 */
public class MuaFragmentPartyRoomListBindingImpl extends MuaFragmentPartyRoomListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null: no included layout brings its own binding.
        sIncludes = null;
        // Slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mhv_holder, 1);
        sViewsWithIds.put(R.id.rv_cylara_list, 2);
        // The same srl_layout id is used in other layouts, but mapBindings searches only this
        // root, so there is no clash.
        sViewsWithIds.put(R.id.srl_layout, 3);
    }

    public MuaFragmentPartyRoomListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0 and the three views at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MuaFragmentPartyRoomListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero tracked local fields. A type mismatch between a view and its cast throws
        // ClassCastException during construction.
        super(bindingComponent, root, 0
            , (MuaHolderView) bindings[1]
            , (RecyclerView) bindings[2]
            , (SmartRefreshLayout) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Leaves the mask at 1, so hasPendingBindings reports true until the scheduled pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than calling it, and runs outside the lock.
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
        // No observable field is registered, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the mask is zeroed.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
