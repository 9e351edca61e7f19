/*
 * Concrete binding for the online-to-play card. One tree walk fills a ten-slot array, slot 0 being
 * the root LinearLayout and slots 1 to 9 the views listed in sViewsWithIds, which the constructor
 * casts and hands up in the parent's parameter order. No variables, expressions or observed fields
 * exist, so the binding's state is a single dirty flag, set at construction and by invalidateAll
 * and cleared by executeBindings.
 */
package com.garvolio.userinfo.databinding;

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
import androidx.recyclerview.widget.RecyclerView;

import com.garvolio.userinfo.R;
import com.garvolio.userinfo.view.MuaOnlineUserVoiceView;
import com.makeramen.roundedimageview.RoundedImageView;

public class MuaItemOnlineToPlay2BindingImpl extends MuaItemOnlineToPlay2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id gets the array slot its view is read from in the constructor; a slot changed
        // here must change there too, or a cast fails or a field gets the wrong view.
        sViewsWithIds.put(R.id.cl_content, 1);
        sViewsWithIds.put(R.id.iv_go_chat, 2);
        sViewsWithIds.put(R.id.riv_content_cover, 3);
        sViewsWithIds.put(R.id.rv_user_labels, 4);
        sViewsWithIds.put(R.id.tv_desc, 5);
        sViewsWithIds.put(R.id.tv_user_name, 6);
        sViewsWithIds.put(R.id.v_right_holder, 7);
        sViewsWithIds.put(R.id.view_sex_shadow, 8);
        sViewsWithIds.put(R.id.viewUserVoice, 9);
    }

    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public MuaItemOnlineToPlay2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the root plus the nine ids above; the array needs a slot for every index the
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private MuaItemOnlineToPlay2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable objects are watched by this binding.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1]
            , (ImageView) bindings[2]
            , (RoundedImageView) bindings[3]
            , (RecyclerView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (View) bindings[7]
            , (View) bindings[8]
            , (MuaOnlineUserVoiceView) bindings[9]
            );
        // Slot 0 holds the root, which has no entry in sViewsWithIds.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a pass, which only clears the flag since nothing
        // is bound.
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
        // Read under the same lock the writers take, so a flag set or cleared on another thread is
        // seen here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables; every id is reported as accepted.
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
            // Nothing is bound from expressions, so a pass only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
}
