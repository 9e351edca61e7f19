/*
 * Finds the login screen's views once, by walking the inflated tree, and hands them to the base
 * binding. The layout binds no variables or observables, so its rebind cycle only keeps a flag:
 * invalidateAll marks it dirty and asks for a rebind, executeBindings later clears the flag, and
 * hasPendingBindings reports whether that has happened yet.
 */
package com.garvolio.entrancepage.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvolio.entrancepage.R;

/**
 * Variable-free binding of mua_activity_login_first: it tracks only the single 0x1 flag and never writes to its views.
 */
public class MuaActivityLoginFirstBindingImpl extends MuaActivityLoginFirstBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array mapBindings fills; slot 0 is the root, which
        // has no entry here. For example, the view with id cbDebug lands in slot 6 and becomes the
        // base's cbDebug.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvMobTipAgreement, 1);
        sViewsWithIds.put(R.id.password_login_method, 2);
        sViewsWithIds.put(R.id.email_login_method, 3);
        sViewsWithIds.put(R.id.phone_login_method, 4);
        sViewsWithIds.put(R.id.google_login_method, 5);
        sViewsWithIds.put(R.id.cbDebug, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MuaActivityLoginFirstBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus the mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MuaActivityLoginFirstBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, then the slots in the base constructor's parameter order, which is
        // not slot order: the email item is slot 3 and the google item slot 5.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[6]
            , (com.garvolio.views.view.MuaLoginMethodItem) bindings[3]
            , (com.garvolio.views.view.MuaLoginMethodItem) bindings[5]
            , (com.garvolio.views.view.MuaLoginMethodItem) bindings[2]
            , (com.garvolio.views.view.MuaLoginMethodItem) bindings[4]
            , (com.garvolio.framework.view.MySpannableTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on it, so the binding can be
        // found from the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the flag at 0x1, so hasPendingBindings is true until the first executeBindings
        // runs.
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
}
