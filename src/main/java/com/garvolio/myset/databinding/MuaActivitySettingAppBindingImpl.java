/*
 * Concrete binding for the settings screen: it finds the thirteen views that have ids, plus the
 * root, and keeps them, but binds no data. sViewsWithIds gives each view id a slot in the array
 * built by mapBindings, and the private constructor reads those slots into the superclass fields.
 * With no variables, executeBindings only clears the dirty state that invalidateAll set.
 */
package com.garvolio.myset.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.myset.R;

public class MuaActivitySettingAppBindingImpl extends MuaActivitySettingAppBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        // Slot 0 holds the root and the ids take slots 1 to 13, which is why mapBindings is asked
        // for 14 entries.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.tvMsgSetting, 1);
        sViewsWithIds.put(R.id.layoutlanguage, 2);
        sViewsWithIds.put(R.id.tvLanguage, 3);
        sViewsWithIds.put(R.id.layoutAccountSecurity, 4);
        sViewsWithIds.put(R.id.layoutCacheSize, 5);
        sViewsWithIds.put(R.id.tvCacheSize, 6);
        sViewsWithIds.put(R.id.layoutAccountCancellation, 7);
        sViewsWithIds.put(R.id.layoutVersionName, 8);
        sViewsWithIds.put(R.id.tvVersionTitle, 9);
        sViewsWithIds.put(R.id.tvVersionName, 10);
        sViewsWithIds.put(R.id.tvAboutUs, 11);
        sViewsWithIds.put(R.id.tvTest, 12);
        sViewsWithIds.put(R.id.tvLoginOut, 13);
    }

    public MuaActivitySettingAppBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 14, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // No expressions depend on the flag, so a pass only marks the binding as up to date.
            this.mDirtyFlags = 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Schedules a pass so hasPendingBindings turns false once executeBindings runs.
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variable id as handled without storing anything.
        return true;
    }

    private MuaActivitySettingAppBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots come from sViewsWithIds. For example, bindings[7] is the layoutAccountCancellation
        // view and goes first, while bindings[1] (tvMsgSetting) goes in the tenth view position.
        super(bindingComponent, view, 0, (RelativeLayout) bindings[7], (RelativeLayout) bindings[4], (RelativeLayout) bindings[5], (RelativeLayout) bindings[8], (RelativeLayout) bindings[2], (TextView) bindings[11], (TextView) bindings[6], (TextView) bindings[3], (TextView) bindings[13], (TextView) bindings[1], (TextView) bindings[12], (TextView) bindings[10], (TextView) bindings[9]);
        // All bits are set until invalidateAll below replaces them with 1, so a rebind is pending
        // from the start.
        this.mDirtyFlags = -1;
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.mboundView0 = linearLayout;
        linearLayout.setTag(null);
        // Stores this binding on the root view so that later bind calls on that view can find it.
        setRootTag(view);
        invalidateAll();
    }
}
