/*
 * Connects an inflated list-item layout to its views: a ConstraintLayout root plus four child
 * views (an avatar image and role, user name and user id texts). The constructor gets the views
 * from mapBindings, passes the four children to the parent class, keeps the root, and then calls
 * invalidateAll. The layout declares no variables or observable fields, so a rebind does nothing
 * but clear mDirtyFlags. All flag reads and writes happen under the instance lock.
 */
package com.garvolio.guild.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garvolio.guild.R;

public class MuaItemPresidentMemberBindingImpl extends MuaItemPresidentMemberBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each view id maps to its slot in the array that mapBindings returns. Slot 0 is always
        // the root, so the children use slots 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_guild_member_avatar, 1);
        sViewsWithIds.put(R.id.tv_guild_member_role, 2);
        sViewsWithIds.put(R.id.tv_guild_user_name, 3);
        sViewsWithIds.put(R.id.tv_guild_user_id, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public MuaItemPresidentMemberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 5 is the root plus the four id slots. It must stay one larger than the
        // highest slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MuaItemPresidentMemberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent constructor takes its views in a different order from the slots: user id
        // (slot 4) comes before user name (slot 3). Passing them in slot order would hand each
        // field the wrong TextView.
        super(bindingComponent, root, 0
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // mapBindings finds the root through the tag that data binding set on it, so the tag is
        // cleared only after mapping is done.
        this.mboundView0.setTag(null);
        // Storing this binding on the root view lets DataBindingUtil.getBinding(root) return it
        // later.
        setRootTag(root);
        // Marks the binding dirty so that the first pending-bindings pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with the single bit this layout uses; any
                // nonzero value counts as pending.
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
        // Returns true for any variableId without storing the value, because there is no variable
        // to set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change notification can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so this only resets the flags, which makes
            // hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
