/*
 * Fills in the binding for mua_item_party_room_list. A static table places nine child ids in array
 * slots 1 to 9, mapBindings fills a 10-slot array with the root at 0, and the private constructor
 * casts the slots into the superclass fields. The root lands in clCylaraLayout, so no separate
 * root field is kept. Dirty-flag handling is the same as in the other bindings: set on invalidate,
 * cleared on execute, with no view writes.
 */
package com.garvolio.room.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.garvolio.room.R;
import com.garvolio.views.view.MuaWaveView;

public class MuaItemPartyRoomListBindingImpl extends MuaItemPartyRoomListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slot numbers here must match the indexes cast in the private constructor; changing
        // one without the other sends the wrong view to a field or throws ClassCastException.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mwv_party_room, 1);
        sViewsWithIds.put(R.id.ll_room_type, 2);
        sViewsWithIds.put(R.id.iv_icon_type, 3);
        sViewsWithIds.put(R.id.tv_room_type, 4);
        sViewsWithIds.put(R.id.iv_hotline_cover, 5);
        sViewsWithIds.put(R.id.tv_room_title, 6);
        sViewsWithIds.put(R.id.mic_online_Rv, 7);
        sViewsWithIds.put(R.id.iv_audience_num, 8);
        sViewsWithIds.put(R.id.tv_audience_num, 9);
    }

    /**
     * 10 is one root slot plus the nine ids in the table.
     */
    public MuaItemPartyRoomListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MuaItemPartyRoomListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the root and becomes clCylaraLayout. The rest follow parameter order,
        // not slot order; for example, ivAudienceNum comes from slot 8.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[8]
            , (RoundedImageView) bindings[5]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[2]
            , (RecyclerView) bindings[7]
            , (MuaWaveView) bindings[1]
            , (TextView) bindings[9]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            );
        // Clears the root's layout tag before setRootTag links the root to this binding.
        this.clCylaraLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets one flag bit in place of the all-ones starting value and asks for a rebind.
     */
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

    /**
     * Accepts any variable id, keeps nothing and reports success.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flag only; no view values are written.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
