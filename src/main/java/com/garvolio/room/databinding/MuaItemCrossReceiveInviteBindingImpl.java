/*
 * Builds the receive-invite item binding, finding all eight child views in a single walk of the
 * layout. An eight-entry id-to-slot table steers mapBindings, and the constructor casts each slot
 * and passes it to the parent in the same order. One dirty-flag word, guarded by the instance
 * lock, tracks whether a rebind is due. The constructor and invalidateAll set it and schedule a
 * rebind, and executeBindings resets it. No variable or observed field exists, so a rebind never
 * writes to a view.
 */
package com.garvolio.room.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.room.R;

/**
 * Concrete binding for mua_item_cross_receive_invite. It maps its child views by id and applies no data to them.
 */
public class MuaItemCrossReceiveInviteBindingImpl extends MuaItemCrossReceiveInviteBinding  {

    /**
     * Null: this layout pulls in no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 8 follow the parent constructor's parameters, so slot 3 is
        // tvLinkStateAccepted and slot 7 is tvLinkStateRejected.
        sViewsWithIds.put(R.id.ivRoomCover, 1);
        sViewsWithIds.put(R.id.tv_desc, 2);
        sViewsWithIds.put(R.id.tv_link_state_accepted, 3);
        sViewsWithIds.put(R.id.tv_link_state_expired, 4);
        sViewsWithIds.put(R.id.tv_link_state_pending_accept, 5);
        sViewsWithIds.put(R.id.tv_link_state_pending_reject, 6);
        sViewsWithIds.put(R.id.tv_link_state_rejected, 7);
        sViewsWithIds.put(R.id.tvName, 8);
    }

    public MuaItemCrossReceiveInviteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root at 0 plus eight views at 1 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MuaItemCrossReceiveInviteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields; the root's tag is cleared so setRootTag can store this binding
        // on it.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Queues one binding pass before first draw.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, the all-bits start included, means a pass is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports true for any variable id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this always declines a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
