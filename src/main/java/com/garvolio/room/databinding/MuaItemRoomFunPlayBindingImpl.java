/*
 * Maps the five id-tagged children of the fun-play item, a container, an icon, two labels and a
 * plain view, onto the parent binding's fields and keeps a one-bit dirty state. The constructor
 * marks it dirty and schedules a rebind. executeBindings only clears the bit, because no variables
 * or observed fields exist here.
 */
package com.garvolio.room.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.room.R;

/**
 * Concrete binding for mua_item_room_fun_play. It maps its child views by id and applies no data to them.
 */
public class MuaItemRoomFunPlayBindingImpl extends MuaItemRoomFunPlayBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_root, 1);
        sViewsWithIds.put(R.id.iv_icon, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.tv_state, 4);
        // Five ids plus the root slot give the size 6 passed to mapBindings; the slot numbers must
        // match the casts below.
        sViewsWithIds.put(R.id.v_fun_red_point, 5);
    }

    public MuaItemRoomFunPlayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MuaItemRoomFunPlayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The fifth entry stays a plain View, so a view of any type with that id fits the cast.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (View) bindings[5]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Runs after the field initializer, which left mDirtyFlags all ones; this sets it to 1 and
        // queues the first pass.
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
                // True from construction until the queued pass runs executeBindings.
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
