/*
 * Concrete binding for the audio room list item. The public constructor walks the inflated tree
 * once with mapBindings, which puts each view whose id appears in sViewsWithIds into a 16-slot
 * array at its listed index, with the root in slot 0. The private constructor then casts those
 * slots into the base class fields. The layout binds no variables, so the dirty-flag cycle only
 * records that a rebind was requested: invalidateAll sets a flag and schedules a rebind, and
 * executeBindings clears it without touching any view. Reads and writes of the flag are
 * synchronized on the binding.
 */
package com.garvolio.aimain.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvolio.aimain.R;

public class MuaItemCylaRaListBindingImpl extends MuaItemCylaRaListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; for example tv_room_title goes to
        // slot 10, which the private constructor passes on as tvRoomTitle.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_cylara_layout, 1);
        sViewsWithIds.put(R.id.iv_hotline_cover, 2);
        sViewsWithIds.put(R.id.ll_room_type, 3);
        sViewsWithIds.put(R.id.iv_icon_type, 4);
        sViewsWithIds.put(R.id.tv_room_type, 5);
        sViewsWithIds.put(R.id.ll_dreamy_journey, 6);
        sViewsWithIds.put(R.id.iv_dreamy_journey, 7);
        sViewsWithIds.put(R.id.tv_dreamy_journey, 8);
        sViewsWithIds.put(R.id.tv_room_redpacket, 9);
        sViewsWithIds.put(R.id.tv_room_title, 10);
        sViewsWithIds.put(R.id.tv_anchor_name, 11);
        sViewsWithIds.put(R.id.mic_online_Rv, 12);
        sViewsWithIds.put(R.id.iv_audience_num, 13);
        sViewsWithIds.put(R.id.tv_audience_num, 14);
        sViewsWithIds.put(R.id.iv_room_tag, 15);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public MuaItemCylaRaListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 covers the root at slot 0 plus the ids mapped to slots 1 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private MuaItemCylaRaListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order, so each cast
        // names its slot; for instance ivAudienceNum comes from slot 13. The 0 means no observable
        // fields are tracked.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[7]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            );
        // Slot 0 is the root ConstraintLayout, held separately because it has no entry in
        // sViewsWithIds.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout tag that mapping read from the root, so once the binding exists the
        // tag no longer names the layout.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so later lookups from that view find it.
        setRootTag(root);
        // Marks the binding dirty and requests a first rebind, so hasPendingBindings reports true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there are no variables to track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones starting value.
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
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to copy into the views; clearing the flags is what ends the pending
            // state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
