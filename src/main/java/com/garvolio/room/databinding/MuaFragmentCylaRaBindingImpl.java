/*
 * Binds mua_fragment_audio_room. mapBindings fills six slots: the root at 0, then five views by
 * id. The private constructor casts slots 1 to 5 to their widget types and passes them to
 * MuaFragmentCylaRaBinding. A dirty mask set by invalidateAll and cleared by executeBindings is
 * all the state kept, so each rebind pass only resets it.
 */
package com.garvolio.room.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.garvolio.views.view.MuaHolderView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.room.R;

/**
 * Concrete binding for mua_fragment_audio_room. It maps its child views by id and applies no data to them.
 */
public class MuaFragmentCylaRaBindingImpl extends MuaFragmentCylaRaBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No nested binding is included in this layout.
        sIncludes = null;
        // Slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        // Each id's slot must equal the index the private constructor reads, 1 to 5 in the same
        // order.
        sViewsWithIds.put(R.id.fl_banner_ad_root, 1);
        sViewsWithIds.put(R.id.mhv_holder_outer, 2);
        sViewsWithIds.put(R.id.rv_room_type_labels, 3);
        sViewsWithIds.put(R.id.srl_layout, 4);
        sViewsWithIds.put(R.id.vp_tab_pages, 5);
    }

    public MuaFragmentCylaRaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 6 covers slots 0 to 5; adding a view means adding an entry above and raising this
        // count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MuaFragmentCylaRaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so nothing observable is watched. A view whose type differs from its
        // cast, such as slot 2 not being a MuaHolderView, throws ClassCastException here.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (MuaHolderView) bindings[2]
            , (RecyclerView) bindings[3]
            , (SmartRefreshLayout) bindings[4]
            , (ViewPager) bindings[5]
            );
        ((View) bindings[0]).setTag(null);
        // Attaches this binding to the root after its plain tag is cleared.
        setRootTag(root);
        invalidateAll();
    }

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
            // True from construction until executeBindings runs, because invalidateAll leaves the
            // mask at 1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Any id yields true, and nothing is kept.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets only the mask. The views receive no values from here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
