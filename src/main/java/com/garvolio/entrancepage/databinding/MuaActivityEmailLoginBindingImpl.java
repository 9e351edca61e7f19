/*
 * Fills the base class's view fields from a nine-slot array. mapBindings builds this array from
 * the root view, and sViewsWithIds gives each view id its slot. After construction, the object
 * only records whether a binding pass is pending, and no pass ever writes to a view.
 */
package com.garvolio.entrancepage.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvolio.entrancepage.R;

/**
 * Variable-free binding of mua_activity_email_login: it tracks only the single 0x1 flag and never writes to its views.
 */
public class MuaActivityEmailLoginBindingImpl extends MuaActivityEmailLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers do not follow the field order. For example, tvEmailTipAgreement is slot 1,
        // yet it is passed last to the base constructor. Any new id needs both a slot here and a
        // matching cast in the constructor.
        sViewsWithIds.put(R.id.tvEmailTipAgreement, 1);
        sViewsWithIds.put(R.id.etEmail, 2);
        sViewsWithIds.put(R.id.etEmailCode, 3);
        sViewsWithIds.put(R.id.etInvitationCode, 4);
        sViewsWithIds.put(R.id.toEmailLoginTv, 5);
        sViewsWithIds.put(R.id.getEmailVCode, 6);
        sViewsWithIds.put(R.id.ivClearEmail, 7);
        sViewsWithIds.put(R.id.layoutLoginTitle, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MuaActivityEmailLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root plus the mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MuaActivityEmailLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order rather than slot order. A
        // mismatched index would hand a view to the wrong field or fail the cast.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (com.garvolio.framework.view.MySpannableTextView) bindings[1]
            );
        // Slot 0 is always the root view of the layout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initializers, including mDirtyFlags' all-ones start value, run before this body.
        // Because of that, invalidateAll leaves the flag at exactly 0x1 and schedules the first
        // pass.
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
        // No variable is stored, yet true is returned for any id, so callers that set a variable
        // never see a rejection.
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
            // Resetting to 0 is the whole pass. Afterwards, hasPendingBindings reports false until
            // invalidateAll is called again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
