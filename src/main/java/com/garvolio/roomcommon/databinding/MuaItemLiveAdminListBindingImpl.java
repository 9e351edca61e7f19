/*
 * Renders a MuaRoomManagerEntity into an admin list row: setViewModel stores the entity and raises
 * dirty bit 0x1, requestRebind schedules executeBindings, and that method copies the entity's
 * username and avatar into the name text and the avatar image. mapBindings collects the views into
 * a four-slot array, finding the avatar and name through their binding tags and the delete button
 * through its id. After construction, every access to mDirtyFlags, which the setters and the
 * binding pass share, goes through synchronized(this).
 */
package com.garvolio.roomcommon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.makeramen.roundedimageview.RoundedImageView;
import com.garvolio.roomcommon.BR;
import com.garvolio.roomcommon.R;
import com.garvolio.useropera.model.MuaRoomManagerEntity;

public class MuaItemLiveAdminListBindingImpl extends MuaItemLiveAdminListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the delete button is found by id; slots 1 and 2 come from the binding tags on the
        // views that carry expressions.
        sViewsWithIds.put(R.id.btn_delete, 3);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public MuaItemLiveAdminListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MuaItemLiveAdminListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (RoundedImageView) bindings[1]
            , (TextView) bindings[2]
            );
        // Clears the binding tags that mapBindings used to find these views once mapping is done.
        this.ivUserAvatar.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvUserName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything; it overwrites any pending 0x1 because a full
                // pass reads the current view model anyway.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((MuaRoomManagerEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MuaRoomManagerEntity ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and then clearing under the lock means a setViewModel that arrives while
            // views are being updated sets a fresh bit and schedules another pass, so the change
            // is not lost.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelUsername = null;
        com.garvolio.useropera.model.MuaRoomManagerEntity viewModel = mViewModel;
        java.lang.String viewModelAvatar = null;

        // Mask 0x3 covers both the view-model bit and the full-rebind bit; for example, a lone
        // setViewModel leaves 0x1, and 0x1 & 0x3 = 1, so the row is refreshed.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null view model leaves both strings null, so the name text is cleared and
                // loadImage receives a null avatar.
                if (viewModel != null) {
                    // read viewModel.username
                    viewModelUsername = viewModel.username;
                    // read viewModel.avatar
                    viewModelAvatar = viewModel.avatar;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.garvolio.framework.utils.BindingAdapters.loadImage(this.ivUserAvatar, viewModelAvatar, 0, 0, false);
            TextViewBindingAdapter.setText(this.tvUserName, viewModelUsername);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
