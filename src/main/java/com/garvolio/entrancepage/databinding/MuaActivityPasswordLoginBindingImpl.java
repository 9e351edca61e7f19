/*
 * Fills an 11-slot array from the inflated password sign-in tree and passes the ten views that
 * have ids to the base binding, keeping the root LinearLayout for itself. With no variables or
 * observed fields, the rebind cycle is only flag bookkeeping: invalidateAll sets 0x1 and requests
 * a rebind, executeBindings clears the flag, and hasPendingBindings reports whether it is set.
 * Each read and write of the flag is under this object's lock, so these three calls see one value
 * whichever thread they run on.
 */
package com.garvolio.entrancepage.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvolio.entrancepage.R;

/**
 * Variable-free binding of mua_activity_password_login: it tracks only the single 0x1 flag and never writes to its views.
 */
public class MuaActivityPasswordLoginBindingImpl extends MuaActivityPasswordLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow these entries. For example, etPassword gets slot 3 and reaches the
        // base constructor as its second view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvPasswordTipAgreement, 1);
        sViewsWithIds.put(R.id.etAccount, 2);
        sViewsWithIds.put(R.id.etPassword, 3);
        sViewsWithIds.put(R.id.toPasswordLoginTv, 4);
        sViewsWithIds.put(R.id.ivClearAccount, 5);
        sViewsWithIds.put(R.id.ivPrivacyPassword, 6);
        sViewsWithIds.put(R.id.tvForgetPassword, 7);
        sViewsWithIds.put(R.id.ivGoogleLogin, 8);
        sViewsWithIds.put(R.id.ivFacebookLogin, 9);
        sViewsWithIds.put(R.id.layoutLoginTitle, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MuaActivityPasswordLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root plus the mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private MuaActivityPasswordLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base's parameter order: slot 9 (ivFacebookLogin) comes before
        // slot 8 (ivGoogleLogin) because the base lists its views alphabetically.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (com.garvolio.framework.view.MySpannableTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write to the views, so running the bindings only marks them as
            // done.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
