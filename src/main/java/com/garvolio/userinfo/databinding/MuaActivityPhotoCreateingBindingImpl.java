/*
 * Supplies the views of mua_activity_photo_createing to MuaActivityPhotoCreateingBinding and keeps
 * a dirty-flag word for a layout that binds no expressions. mapBindings places each view that has
 * an id into the slot the static table names, and the private constructor casts slots 1 to 7 in
 * that order into the parent constructor. After construction, invalidateAll sets the flag and
 * requests a rebind; executeBindings only resets it to zero, and hasPendingBindings reads it under
 * the same lock.
 */
package com.garvolio.userinfo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.garvolio.userinfo.R;

public class MuaActivityPhotoCreateingBindingImpl extends MuaActivityPhotoCreateingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots follow the alphabetical order of the ids. Each slot number must match the cast at
        // the same position in the private constructor; otherwise a field receives a view of the
        // wrong type and the cast fails.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_submit_photo, 1);
        sViewsWithIds.put(R.id.ivBack, 2);
        sViewsWithIds.put(R.id.pb_create_process, 3);
        sViewsWithIds.put(R.id.tvBgOther, 4);
        sViewsWithIds.put(R.id.tv_create_num, 5);
        sViewsWithIds.put(R.id.tv_create_process, 6);
        sViewsWithIds.put(R.id.vp_images, 7);
    }

    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public MuaActivityPhotoCreateingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is seven id slots plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private MuaActivityPhotoCreateingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (ImageView) bindings[2]
            , (SeekBar) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (ViewPager2) bindings[7]
            );
        // The root of the layout must be a LinearLayout, or this cast throws ClassCastException
        // while the binding is built.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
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
            // Any nonzero value counts as pending, including the initial -1 and the 1 set by
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables; every id is reported as accepted.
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
            // Nothing is bound from expressions, so a pass only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
}
