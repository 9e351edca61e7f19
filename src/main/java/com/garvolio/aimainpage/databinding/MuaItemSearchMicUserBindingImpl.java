/*
 * Concrete binding for the mic-user item. Pending work is kept as bits in mDirtyFlags: 0x1 marks a
 * bean change and 0x2 a full invalidation. setBean and invalidateAll set bits and request a
 * rebind. executeBindings takes and clears those bits under the object lock, then loads the bean's
 * avatar into the rounded image through BindingAdapters.loadImage. Setters called during a pass
 * set bits again, so their changes wait for the next pass instead of being dropped.
 */
package com.garvolio.aimainpage.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvolio.aimainpage.BR;

public class MuaItemSearchMicUserBindingImpl extends MuaItemSearchMicUserBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // This layout has no included layouts and no id-to-slot table, so mapBindings gets nothing
        // beyond the tree itself.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public MuaItemSearchMicUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a two-slot array from the root: slot 0 holds the root ConstraintLayout
        // and slot 1 holds the avatar image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private MuaItemSearchMicUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tags set on these views for mapping are cleared once the views have been captured.
        this.mboundView0.setTag(null);
        this.rivMicAvar.setTag(null);
        // Stores this binding on the root view so a later bind on the same view can find it.
        setRootTag(root);
        // Marks everything dirty so the first binding pass loads the image even before a bean is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 instead of OR-ing it in. 0x2 alone still passes the 0x3 mask in
                // executeBindings, so a full pass runs.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, bean or full invalidation, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.BEAN is accepted. Any other id returns false and leaves the binding unchanged. A
        // value of the wrong type throws ClassCastException at the cast.
        if (BR.BEAN == variableId) {
            setBean((com.garvolio.bussearch.MuaMicrophoneVo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBean(@Nullable com.garvolio.bussearch.MuaMicrophoneVo Bean) {
        this.mBean = Bean;
        synchronized(this) {
            // OR keeps a pending 0x2 bit, so a full invalidation is not narrowed to a bean update.
            mDirtyFlags |= 0x1L;
        }
        // Tells property listeners that BR.BEAN changed, then schedules the rebind.
        notifyPropertyChanged(BR.BEAN);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The layout observes no fields (the local field count is 0), so a field change never
        // causes a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen together under the lock. A setBean that runs after this
            // sets its bit again and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String beanAvatar = null;
        int roundingBorderColor = 0;
        // The bean is read once into a local, so the whole pass uses the same object.
        com.garvolio.bussearch.MuaMicrophoneVo bean = mBean;

        // Mask 0x3 covers both bits. For example, after setBean alone, dirtyFlags is 0x1 and 0x1 &
        // 0x3 = 0x1, so the avatar reloads. After invalidateAll, 0x2 & 0x3 = 0x2 also reloads it.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean, beanAvatar stays null and null is what loadImage receives.
                if (bean != null) {
                    // read bean.avatar
                    beanAvatar = bean.getAvatar();
                }
                // Takes a mipmap resource id from the framework module. It is passed as
                // loadImage's fourth argument on every pass.
                roundingBorderColor = com.garvolio.framework.R.mipmap.ic_launcher;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.garvolio.framework.utils.BindingAdapters.loadImage(this.rivMicAvar, beanAvatar, 0, roundingBorderColor, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
}
