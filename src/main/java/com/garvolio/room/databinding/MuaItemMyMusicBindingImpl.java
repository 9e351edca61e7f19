/*
 * Fills in the binding for mua_item_my_music. A static id table tells mapBindings which array slot
 * each child view lands in, and the private constructor casts those slots into the superclass
 * fields. The root ConstraintLayout is kept privately as mboundView0. With no variables or
 * observed fields, invalidateAll, hasPendingBindings and executeBindings do nothing but set, test
 * and clear one dirty flag.
 */
package com.garvolio.room.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.room.R;
import com.garvolio.room.widget.DownLoadProgressCircleView;
import com.garvolio.views.view.PlayingAnimateView;

public class MuaItemMyMusicBindingImpl extends MuaItemMyMusicBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Children take slots 1 to 8 and slot 0 is left for the root, which is why the constructor
        // asks mapBindings for 9 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_music_name, 1);
        sViewsWithIds.put(R.id.tv_author, 2);
        sViewsWithIds.put(R.id.iv_music_start_play, 3);
        sViewsWithIds.put(R.id.playing_view, 4);
        sViewsWithIds.put(R.id.ll_pb_loading_progress, 5);
        sViewsWithIds.put(R.id.pb_loading_progress, 6);
        sViewsWithIds.put(R.id.pb_loading_progress_pencent, 7);
        sViewsWithIds.put(R.id.iv_music_more, 8);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public MuaItemMyMusicBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * Casts follow the superclass parameter order, not slot order; for example, ivMusicMore comes
     * from slot 8 and tvMusicName from slot 1. A view of another type at a slot fails here with
     * ClassCastException.
     */
    private MuaItemMyMusicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[8]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[5]
            , (DownLoadProgressCircleView) bindings[6]
            , (TextView) bindings[7]
            , (PlayingAnimateView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's layout tag; setRootTag then ties the root to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the all-ones starting value with a single bit, then requestRebind schedules
     * executeBindings.
     */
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

    /**
     * Accepts any id and value, stores nothing and returns true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No view is updated; clearing the flag under the lock is the only effect.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
