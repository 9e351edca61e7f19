/*
 * Fills the kick-manager row from a MuaKickEntity using two dirty bits. Bit 0 (0x1) means the
 * entity changed, and bit 1 (0x2) means everything must be rebound. The constructor sets bit 1
 * through invalidateAll, while setViewModel and setVariable set bit 0, and both request a rebind.
 * executeBindings later takes and clears the bits under the lock. If either bit is set, it writes
 * the username into the name text and the avatar URL into the image.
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
import com.garvolio.muacommon.modelvo.MuaKickEntity;
import com.garvolio.roomcommon.BR;
import com.garvolio.roomcommon.R;

public class MuaItemRoomKickManagerBindingImpl extends MuaItemRoomKickManagerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The delete button has no expression and is found by id. The name (slot 1) and the
        // avatar (slot 2) carry lookup tags.
        sViewsWithIds.put(R.id.btn_delete, 3);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public MuaItemRoomKickManagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root, 1 the name, 2 the avatar and 3 the delete button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MuaItemRoomKickManagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed in the superclass's parameter order (avatar, delete button, name),
        // not in slot order.
        super(bindingComponent, root, 0
            , (RoundedImageView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The name and the avatar carried lookup tags. They are reset to null once found.
        this.avatar.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Any other variable id returns false, which tells the caller this layout has no such
        // variable.
        if (BR.viewModel == variableId) {
            setViewModel((MuaKickEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MuaKickEntity ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The OR keeps a pending full-rebind bit instead of replacing it.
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
            // Reading and clearing the bits together means a setViewModel that arrives during this
            // pass sets a fresh bit and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelUsername = null;
        java.lang.String viewModelAvatar = null;
        com.garvolio.muacommon.modelvo.MuaKickEntity viewModel = mViewModel;

        // Example: a setViewModel after a finished bind leaves 0x1, and 0x1 & 0x3 is nonzero, so
        // both views are rewritten. The first pass after construction has 0x2 and does the same.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null entity leaves both strings null, which clears the name text.
                if (viewModel != null) {
                    // read viewModel.username
                    viewModelUsername = viewModel.username;
                    // read viewModel.avatar
                    viewModelAvatar = viewModel.avatar;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.name, viewModelUsername);
            // A null entity passes a null URL here, which leaves the image to the shared loadImage
            // adapter, given the launcher mipmap resource.
            com.garvolio.framework.utils.BindingAdapters.loadImage(this.avatar, viewModelAvatar, 0, com.garvolio.framework.R.mipmap.ic_launcher, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
