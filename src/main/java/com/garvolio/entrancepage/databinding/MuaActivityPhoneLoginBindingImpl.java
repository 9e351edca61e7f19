/*
 * Concrete binding for the phone-login layout: it maps view ids to slots in a 14-entry array,
 * finds the views in the inflated tree once, and passes them to the base constructor. The layout
 * declares no variables and observes no fields, so no view is ever updated by a binding pass.
 * mDirtyFlags is shared by invalidateAll, hasPendingBindings and executeBindings, and each of them
 * reads or writes it under the instance lock.
 */
package com.garvolio.entrancepage.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvolio.entrancepage.R;

public class MuaActivityPhoneLoginBindingImpl extends MuaActivityPhoneLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts are mapped for this layout.
        sIncludes = null;
        // Each view id maps to its slot in the bindings array. Slot 0 is not listed because the
        // root fills it, and with slots 1 to 13 that gives 14 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutLoginTitle, 1);
        sViewsWithIds.put(R.id.mua_phonelogin_title_msg1, 2);
        sViewsWithIds.put(R.id.mua_phonelogin_title_msg2, 3);
        sViewsWithIds.put(R.id.phoneInputLayout, 4);
        sViewsWithIds.put(R.id.tvRegionCode, 5);
        sViewsWithIds.put(R.id.etPhone, 6);
        sViewsWithIds.put(R.id.ivClearPhone, 7);
        sViewsWithIds.put(R.id.phoneVerifyCodeLayout, 8);
        sViewsWithIds.put(R.id.layoutPhoneCode, 9);
        sViewsWithIds.put(R.id.etPhoneCode, 10);
        sViewsWithIds.put(R.id.getPhoneVCode, 11);
        sViewsWithIds.put(R.id.toPhoneLoginTv, 12);
        sViewsWithIds.put(R.id.tvPhoneTipAgreement, 13);
    }

    public MuaActivityPhoneLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 14 slots, so the count must be one above the highest slot
        // (13). Adding a view id means raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private MuaActivityPhoneLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the base constructor's parameter order. For example, bindings[6]
        // (etPhone) comes first, and bindings[0], the root, becomes phoneLoginLayout.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (com.garvolio.framework.view.MySpannableTextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the layout tag that mapBindings read from the root. setRootTag then links the
        // root view to this binding so DataBindingUtil.getBinding can find it.
        phoneLoginLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single set bit is enough to make hasPendingBindings report true until
                // executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field starts with all bits set, so a new instance reports pending bindings until
            // its first executeBindings.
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
        // No fields are observed, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are evaluated, so clearing the flags is the whole binding pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
