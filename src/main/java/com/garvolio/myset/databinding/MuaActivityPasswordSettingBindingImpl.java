/*
 * Concrete password settings binding. The static table numbers the nine id-bearing views 1 to 9,
 * mapBindings collects them with the root into a ten-slot array, and the private constructor casts
 * each slot into the matching base field. After construction, the only moving part is the dirty
 * mask: invalidateAll sets it to 0x1 and schedules a pass, and executeBindings resets it to zero.
 */
package com.garvolio.myset.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.myset.R;

public class MuaActivityPasswordSettingBindingImpl extends MuaActivityPasswordSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each put pairs an id with a slot. The slot numbers 1 to 9 must match the casts in the
        // private constructor, one for one.
        sViewsWithIds.put(R.id.etInputNewPasswordAgain, 1);
        sViewsWithIds.put(R.id.etNewPassword, 2);
        sViewsWithIds.put(R.id.etOldPassword, 3);
        sViewsWithIds.put(R.id.ivPrivacyInputNewPasswordAgain, 4);
        sViewsWithIds.put(R.id.ivPrivacyNewPassword, 5);
        sViewsWithIds.put(R.id.ivPrivacyOldPassword, 6);
        // oldPasswordInputLayout is read back as plain View, so its real type can change without
        // touching this class.
        sViewsWithIds.put(R.id.oldPasswordInputLayout, 7);
        sViewsWithIds.put(R.id.tvOldPassword, 8);
        sViewsWithIds.put(R.id.tvSavePassword, 9);
    }

    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public MuaActivityPasswordSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: nine ids plus the root at 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private MuaActivityPasswordSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (EditText) bindings[1]
            , (EditText) bindings[2]
            , (EditText) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (View) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            );
        // The root must stay a LinearLayout, or this cast throws when the binding is created.
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the plain tag that marked the root for binding, so the view's tag is free for app
        // code.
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
        // Returns false because no observable field is watched, so no field change ever requests a
        // rebind.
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
