/*
 * Data-binding implementation for the AI group fragment layout that holds view references and
 * binds no variables. Five view ids map to slots 1 to 5 of a 6-slot array, the root
 * ConstraintLayout fills slot 0, and the constructor hands those views to the superclass. The
 * dirty-flag methods only record and clear a pending rebind.
 */
package com.garvolio.aichat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.garvolio.aichat.R;
import com.garvolio.views.view.MuaViewPagerIndicator2;

public class MuaFragmentAiGroupBindingImpl extends MuaFragmentAiGroupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.viewStatusBar, 1);
        sViewsWithIds.put(R.id.viewpager, 2);
        sViewsWithIds.put(R.id.ivBack, 3);
        sViewsWithIds.put(R.id.indicator2, 4);
        sViewsWithIds.put(R.id.tv_guess_like, 5);
    }
    /**
     * All bits set at first, so a pending rebind is reported before invalidateAll runs in the
     * constructor.
     */
    private long mDirtyFlags = -1L;

    public MuaFragmentAiGroupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MuaFragmentAiGroupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root ConstraintLayout, which becomes llAiGroup and has its inflation tag
        // cleared below.
        super(bindingComponent, root, 0
            , (MuaViewPagerIndicator2) bindings[4]
            , (ImageView) bindings[3]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[5]
            , (View) bindings[1]
            , (ViewPager2) bindings[2]
            );
        this.llAiGroup.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit and schedules a rebind, so executeBindings runs once after
        // construction.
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
            // Any nonzero flag means a scheduled rebind has not yet cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {

        return true;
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
}
