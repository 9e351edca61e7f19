/*
 * Concrete binding for the emotion item layout, which declares no variables or expressions. The
 * constructor has mapBindings collect the layout's views into an array by index, passes them to
 * the base class, and then marks everything dirty. Because nothing is bound to the views,
 * executeBindings only clears the dirty flags.
 */
package com.garvolio.radio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.radio.R;

public class MuaItemRadioEmotionBindingImpl extends MuaItemRadioEmotionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The root takes index 0, so the two id'd views get 1 and 2, and mapBindings fills an
        // array of size 3.
        sViewsWithIds.put(R.id.iv_radio_emotion, 1);
        sViewsWithIds.put(R.id.tv_radio_emotion_count, 2);
    }

    public MuaItemRadioEmotionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MuaItemRadioEmotionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[2]
            );
        // Clears the layout tag on the root that mapping relied on; setRootTag then records this
        // binding on root so bind() can find it later.
        this.muaItemRadioEmotion.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag; setting it and calling requestRebind schedules a single
                // executeBindings pass.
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
        // Returns true for any id and stores no value.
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
    /**
     * Starts with all bits set, so the binding counts as pending until invalidateAll narrows the
     * flags to 0x1 and executeBindings clears them.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
