/*
 * Concrete binding for the base-info fragment layout: the constructor collects the root and six
 * id-tagged views in one tree walk, passes them to the abstract class, and stores itself on the
 * root. With no variables or expressions in the layout, only a single dirty flag is kept, set by
 * invalidateAll and cleared by executeBindings.
 */
package com.garvolio.userinfo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.userinfo.R;

public class MuaFragmentBaseinfoBindingImpl extends MuaFragmentBaseinfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers index the bindings array filled by mapBindings; slot 0 is the root, so ids
        // start at 1.
        sViewsWithIds.put(R.id.rl_ai_photo_layout, 1);
        sViewsWithIds.put(R.id.tv_ai_title, 2);
        sViewsWithIds.put(R.id.tv_to_draftBox, 3);
        sViewsWithIds.put(R.id.tv_draftbox_num, 4);
        sViewsWithIds.put(R.id.tv_ai_sub_title, 5);
        sViewsWithIds.put(R.id.rl_ai_photo, 6);
    }

    public MuaFragmentBaseinfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 7 is the root plus the six id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MuaFragmentBaseinfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root NestedScrollView fills slot 0 and becomes nsvRoot directly, so no separate root
        // field is kept.
        super(bindingComponent, root, 0
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // setRootTag then stores this binding on the root, letting the library find it again from
        // that view.
        this.nsvRoot.setTag(null);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
    /**
     * Starts with every bit set; the constructor's invalidateAll runs later and replaces it with
     * 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
