/*
 * Concrete binding for mua_base, whose only mapped view is the root LinearLayout. A dirty flag
 * guarded by this object's lock tracks pending work: the constructor and invalidateAll set it and
 * request a rebind, and executeBindings clears it. No view is updated from the model.
 */
package com.garvolio.basis.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvolio.basis.BindingIds;
import com.garvolio.basis.base.MuaBaseModel;

public class MuaBaseBindingImpl extends MuaBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Starts with every bit set, so bindings count as pending until invalidateAll and
     * executeBindings have run.
     */
    private long mDirtyFlags = -1L;


  public MuaBaseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Maps one view slot with no includes and no id lookups; slot 0 is the root, read in the
    // constructor below.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
    private MuaBaseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag on the root view; setRootTag on the next line then tags the root with
        // this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Any non-zero value makes hasPendingBindings true until executeBindings resets it
                // to 0.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the view model id is accepted; for any other id the method returns false and stores
        // nothing.
        if (BindingIds.VIEW_MODEL_ID == variableId) {
            setViewModel((MuaBaseModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MuaBaseModel ViewModel) {
        // Only stores the model; no dirty bit is set and no rebind is requested, so views are not
        // refreshed.
        this.mViewModel = ViewModel;
    }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observed fields, so a field change never marks the binding dirty.
    return false;
  }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags under the lock is the whole binding step; no view receives data.
            mDirtyFlags = 0;
        }
    }
}
