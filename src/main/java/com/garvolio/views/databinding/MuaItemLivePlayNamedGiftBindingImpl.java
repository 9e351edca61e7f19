/*
 * Binds the named-gift item layout: the constructor finds the root LinearLayout and three child
 * views by their slot indices, hands the children to the base binding, then schedules a first
 * binding pass. The dirty flag is the only shared state; once it is set, hasPendingBindings
 * reports true until executeBindings clears it.
 */
package com.garvolio.views.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.muacommon.entity.MuaGiftEntity;
import com.garvolio.views.BR;
import com.garvolio.views.R;
import com.garvolio.views.view.MuaPlayNameGiftView;

/**
 * Both variables are only stored and no view depends on them. The views here change only through
 * direct calls on ivGiftTag, mlgwcvPlayNameGift and rbGiftSelect.
 */
public class MuaItemLivePlayNamedGiftBindingImpl extends MuaItemLivePlayNamedGiftBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root and these ids fill slots 1 to 3. This matches the 4 passed to
        // mapBindings and the casts in the constructor.
        sViewsWithIds.put(R.id.iv_gift_tag, 1);
        sViewsWithIds.put(R.id.mlgwcv_play_name_gift, 2);
        sViewsWithIds.put(R.id.rb_gift_select, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public MuaItemLivePlayNamedGiftBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and fills an array of 4 slots: the root goes in
        // slot 0 and each id in sViewsWithIds goes in its slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MuaItemLivePlayNamedGiftBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields; there are none, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (MuaPlayNameGiftView) bindings[2]
            , (CheckBox) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding as the root's tag, so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is flag 2 of the mapping at the end of the class, the flag for a full
                // rebind; any nonzero value keeps hasPendingBindings true.
                mDirtyFlags = 0x4L;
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
        // An unknown id leaves the variables untouched and returns false. A value of the wrong
        // type throws ClassCastException from the cast.
        if (BR.markSrc == variableId) {
            setMarkSrc((Integer) variable);
        }
        else if (BR.bean == variableId) {
            setBean((MuaGiftEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBean(@Nullable MuaGiftEntity Bean) {
        this.mBean = Bean;
    }
    @Override
    public void setMarkSrc(@Nullable Integer MarkSrc) {
        this.mMarkSrc = MarkSrc;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing reads the variables, so a binding pass only clears the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

/* flag mapping
    flag 2 (0x4L): null
flag mapping end*/
}
