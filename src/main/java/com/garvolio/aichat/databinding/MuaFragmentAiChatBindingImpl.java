/*
 * Data-binding implementation for the AI chat fragment layout that holds view references and binds
 * no variables. A static table maps each view id to a slot in the 14-entry array filled by
 * mapBindings, and the private constructor passes those slots to the superclass fields. A
 * dirty-flag word tracks whether a rebind is pending: invalidateAll sets one bit and requests a
 * rebind, and executeBindings clears the flags because there are no values to push into views.
 */
package com.garvolio.aichat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolio.aichat.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MuaFragmentAiChatBindingImpl extends MuaFragmentAiChatBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ivBgChatRoot, 1);
        sViewsWithIds.put(R.id.v_ai_chat_bottom_bg, 2);
        sViewsWithIds.put(R.id.ll_chat_root, 3);
        sViewsWithIds.put(R.id.refreshChatMsg, 4);
        sViewsWithIds.put(R.id.rvChatMsg, 5);
        sViewsWithIds.put(R.id.cl_ai_chat_userinfo, 6);
        sViewsWithIds.put(R.id.tv_ai_chat_name, 7);
        sViewsWithIds.put(R.id.tv_ai_chat_age_city, 8);
        sViewsWithIds.put(R.id.ll_chat_input, 9);
        sViewsWithIds.put(R.id.ll_ai_chat_edit, 10);
        sViewsWithIds.put(R.id.etInput, 11);
        sViewsWithIds.put(R.id.iv_ai_chat_more, 12);
        sViewsWithIds.put(R.id.tv_ai_free_time, 13);
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows the flags to a single bit.
     */
    private long mDirtyFlags = -1L;

    public MuaFragmentAiChatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private MuaFragmentAiChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked. Each cast must match that view's type in
        // the layout, and the argument order follows the superclass constructor's parameters, not
        // the slot numbers.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[6]
            , (EditText) bindings[11]
            , (ImageView) bindings[12]
            , (ImageView) bindings[1]
            , (FrameLayout) bindings[0]
            , (FrameLayout) bindings[10]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[3]
            , (SmartRefreshLayout) bindings[4]
            , (RecyclerView) bindings[5]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (TextView) bindings[13]
            , (View) bindings[2]
            );
        // Drops the tag the root carried from inflation, then setRootTag stores this binding on
        // the root so the binding can be found from the view.
        this.layoutChatRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Flags are written under this object's lock, matching the reads in hasPendingBindings and
        // the reset in executeBindings.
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

        return true;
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
}
