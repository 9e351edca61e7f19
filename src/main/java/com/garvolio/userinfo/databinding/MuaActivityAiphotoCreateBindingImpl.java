package com.garvolio.userinfo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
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

public class MuaActivityAiphotoCreateBindingImpl extends MuaActivityAiphotoCreateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_create_ai_photo, 1);
        sViewsWithIds.put(R.id.cl_photo_result, 2);
        sViewsWithIds.put(R.id.cl_photo_type_choice, 3);
        sViewsWithIds.put(R.id.cl_step1_layout, 4);
        sViewsWithIds.put(R.id.cl_step2_layout, 5);
        sViewsWithIds.put(R.id.cv_View, 6);
        sViewsWithIds.put(R.id.fl_select_tags, 7);
        sViewsWithIds.put(R.id.fl_tags_container, 8);
        sViewsWithIds.put(R.id.ivBack, 9);
        sViewsWithIds.put(R.id.iv_open_album, 10);
        sViewsWithIds.put(R.id.iv_photo, 11);
        sViewsWithIds.put(R.id.iv_takephotos, 12);
        sViewsWithIds.put(R.id.ll_step1_photo, 13);
        sViewsWithIds.put(R.id.rv_tags_type, 14);
        sViewsWithIds.put(R.id.titleView, 15);
        sViewsWithIds.put(R.id.tv_already_choice_tags, 16);
        sViewsWithIds.put(R.id.tv_next_step, 17);
        sViewsWithIds.put(R.id.tvOther, 18);
        sViewsWithIds.put(R.id.tv_retake, 19);
        sViewsWithIds.put(R.id.tv_step1_hint_msg, 20);
        sViewsWithIds.put(R.id.tv_step2, 21);
        sViewsWithIds.put(R.id.tv_tags_name, 22);
    }

    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public MuaActivityAiphotoCreateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    private MuaActivityAiphotoCreateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[1]
            , (ConstraintLayout) bindings[2]
            , (ConstraintLayout) bindings[3]
            , (ConstraintLayout) bindings[4]
            , (ConstraintLayout) bindings[5]
            , (View) bindings[6]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[8]
            , (View) bindings[9]
            , (ImageView) bindings[10]
            , (ImageView) bindings[11]
            , (ImageView) bindings[12]
            , (LinearLayout) bindings[13]
            , (RecyclerView) bindings[14]
            , (TextView) bindings[15]
            , (TextView) bindings[16]
            , (TextView) bindings[17]
            , (TextView) bindings[18]
            , (TextView) bindings[19]
            , (TextView) bindings[20]
            , (TextView) bindings[21]
            , (TextView) bindings[22]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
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
