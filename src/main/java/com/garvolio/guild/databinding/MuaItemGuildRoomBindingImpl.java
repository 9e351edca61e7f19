/*
 * Resolves the room row's four views and its root LinearLayout from one mapBindings pass, keeping
 * the root in a field of its own. The dirty flag moves from all bits set at construction to 0x1 in
 * invalidateAll and to 0 in executeBindings, and executeBindings does nothing else.
 */
package com.garvolio.guild.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvolio.guild.R;

/**
 * Variable-free binding of mua_item_guild_room: it tracks only the single 0x1 flag and never writes to its views.
 */
public class MuaItemGuildRoomBindingImpl extends MuaItemGuildRoomBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Cover, name, description and check take slots 1 to 4; slot 0 is the root.
        sViewsWithIds.put(R.id.iv_guild_room_cover, 1);
        sViewsWithIds.put(R.id.tv_guild_room_name, 2);
        sViewsWithIds.put(R.id.tv_guild_room_description, 3);
        sViewsWithIds.put(R.id.tv_guild_room_check, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MuaItemGuildRoomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root plus the mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MuaItemGuildRoomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot goes to its parameter by view, not by slot order. For example, the check text
        // is registered as slot 4, arrives as bindings[4] and is passed second.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the layout tag and then calling setRootTag makes the root view lead back to
        // this binding.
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
        // Returns false because the base was given 0 local fields, so no observed field can
        // trigger a rebind.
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
