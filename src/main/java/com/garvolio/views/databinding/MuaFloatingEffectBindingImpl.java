/*
 * Binds the mua_floating_effect layout. The static tables give each view id and each include a
 * slot in the array that mapBindings fills, and the constructor passes those slots on to the base
 * class fields. Invalidating, checking for pending work and executing each also reach the two
 * included bindings, so one call on this binding covers the whole layout. There are no variables
 * or observed fields, so a one-bit dirty flag is the only state.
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
 * Slot 0 is the root. The two data-bound includes (the ride entrance and the second flow-light slot)
 * get their own bindings in their slots, which this binding runs from its own executeBindings; the
 * first flow-light slot is a plain include and is found by its id.
 */
public class MuaFloatingEffectBindingImpl extends MuaFloatingEffectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Size 10 covers slots 0 to 9: the root, six views with ids, two includes and
        // layoutFlowLightOne.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // The includes are registered under slot 0, the root, as their parent view; their bindings
        // land in slots 7 and 8, in the same order as the layout names.
        sIncludes.setIncludes(0,
            new String[] {"mua_float_ride_entrance", "mua_gift_flow_effet2"},
            new int[] {7, 8},
            new int[] {R.layout.mua_float_ride_entrance, R.layout.mua_gift_flow_effet2});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bv_banner_broadcast, 1);
        sViewsWithIds.put(R.id.eva_playerView, 2);
        sViewsWithIds.put(R.id.gifRoomEntranceShow, 3);
        sViewsWithIds.put(R.id.leaveOrCloseIv, 4);
        sViewsWithIds.put(R.id.svga_banner_broadcast, 5);
        sViewsWithIds.put(R.id.svgaRoomEntranceBig, 6);
        // layoutFlowLightOne has no binding of its own, so it is found by its id like any plain
        // view and is typed as a View.
        sViewsWithIds.put(R.id.layoutFlowLightOne, 9);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public MuaFloatingEffectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count passed to mapBindings must equal the table size of 10, or the higher slots
        // would not exist.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MuaFloatingEffectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields. Arguments follow the base class's
        // parameter order, not slot order, so each cast must match what its slot holds; for
        // example, slot 7 must be a MuaFloatRideEntranceBinding.
        super(bindingComponent, root, 0
            , (com.garvolio.views.view.MuaRoomBannerView) bindings[1]
            , (com.garvolio.views.databinding.MuaFloatRideEntranceBinding) bindings[7]
            , (com.yy.yyeva.view.EvaAnimViewV3) bindings[2]
            , (pl.droidsonroids.gif.GifImageView) bindings[3]
            , (android.view.View) bindings[9]
            , (com.garvolio.views.databinding.MuaGiftFlowEffet2Binding) bindings[8]
            , (android.view.View) bindings[4]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[5]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[6]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Once the root's slot is mapped, its layout tag is no longer needed and is cleared.
        this.mboundView0.setTag(null);
        // Marking the includes as contained sends their rebind requests up to this binding, so
        // they run within its pass.
        setContainedBinding(this.clRideEnterContainer);
        setContainedBinding(this.layoutFlowLightTwo);
        setRootTag(root);
        // Everything starts dirty, so the first frame runs a full pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The children are invalidated outside the lock. Their rebind requests go to this binding,
        // which also requests one below.
        clRideEnterContainer.invalidateAll();
        layoutFlowLightTwo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in either include also counts, because those bindings only run from this
        // one.
        if (clRideEnterContainer.hasPendingBindings()) {
            return true;
        }
        if (layoutFlowLightTwo.hasPendingBindings()) {
            return true;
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
            // The flag is cleared under the lock before the work, so an invalidateAll during the
            // pass leaves a new flag for the next pass.
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs each child's own pending pass.
        executeBindingsOn(clRideEnterContainer);
        executeBindingsOn(layoutFlowLightTwo);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

/* flag mapping
    flag 0 (0x1L): null
flag mapping end*/
}
