/*
 * Maps the root and the seven views of mua_gift_flow_effet2 into an eight-slot array and passes
 * the seven views to the base fields. The root ConstraintLayout is kept privately. The only state
 * is a one-bit dirty flag guarded by this binding's monitor: invalidateAll sets it and requests a
 * rebind, and hasPendingBindings reads it.
 */
package com.garvolio.views.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.views.R;

/**
 * Slot 0 is the root and the seven ids fill slots 1 to 7. No variables, so a binding pass only
 * clears the dirty flag.
 */
public class MuaGiftFlowEffet2BindingImpl extends MuaGiftFlowEffet2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no includes, the tables carry view ids only.
        sIncludes = null;
        // These slot numbers decide which array element each cast in the constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_send_bg_two, 1);
        sViewsWithIds.put(R.id.tv_sender_userName_two, 2);
        sViewsWithIds.put(R.id.tv_receiver_username_two, 3);
        sViewsWithIds.put(R.id.mtv_effect_number_two, 4);
        sViewsWithIds.put(R.id.iv_gift_icon_two, 5);
        sViewsWithIds.put(R.id.ivUserAvatarFrameTwo, 6);
        sViewsWithIds.put(R.id.riv_send_avar_two, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public MuaGiftFlowEffet2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus the seven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private MuaGiftFlowEffet2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class's parameters are in field order, so slots are passed out of sequence:
        // slot 5 (iv_gift_icon_two) first, then slot 1 (iv_send_bg_two).
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's layout tag is cleared once its slot is mapped.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The binding starts dirty, so a first pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag.
                mDirtyFlags = 0x1L;
        }
        // As layoutFlowLightTwo inside mua_floating_effect, this request goes to the containing
        // binding, which runs this pass from its own.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is due.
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

/* flag mapping
    flag 0 (0x1L): null
flag mapping end*/
}
