/*
 * Renders a MuaRoomUserBaseEntity into the live user item: executeBindings loads bean.avatar into
 * the rounded avatar, loads bean.nobleAvatarFrame into an ImageView held only in the private
 * mboundView2, and hides that frame view when the frame string is empty. setBean sets dirty bit
 * 0x1 and invalidateAll sets 0x2, and both end in requestRebind, which later runs executeBindings
 * to copy and clear mDirtyFlags under the instance lock. mapBindings fills a four-slot array with
 * the root at 0, the avatar at 1, the frame image at 2 and the stroke view at 3.
 */
package com.garvolio.roomcommon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.garvolio.muacommon.model.MuaRoomUserBaseEntity;
import com.garvolio.roomcommon.BR;
import com.garvolio.roomcommon.R;

public class MuaItemLiveUserBindingImpl extends MuaItemLiveUserBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the stroke view is found by id; slots 1 and 2 are the views that carry expressions
        // and are located through their binding tags.
        sViewsWithIds.put(R.id.v_audience_avar_stroke, 3);
    }
    /**
     * The frame image has no public field in the base class, so this private field is the only
     * reference to it.
     */
    @NonNull
    private final ImageView mboundView2;

    public MuaItemLiveUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MuaItemLiveUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (RoundedImageView) bindings[1]
            , (View) bindings[3]
            );
        this.clAudienceHead.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.rivAudienceAvar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full rebind needs only bit 0x2, because the 0x3 masks in executeBindings treat
                // it the same as a bean change.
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
        if (BR.bean == variableId) {
            setBean((MuaRoomUserBaseEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBean(@Nullable MuaRoomUserBaseEntity Bean) {
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bean);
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
            // Copying and then zeroing inside one lock lets a setBean that races with this pass
            // leave its own bit for the next scheduled pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String beanNobleAvatarFrame = null;
        com.garvolio.muacommon.model.MuaRoomUserBaseEntity bean = mBean;
        int mboundView2AndroidViewViewINVISIBLEBeanNobleAvatarFrameIsEmptyViewVISIBLE = 0;
        java.lang.String beanAvatar = null;
        boolean beanNobleAvatarFrameIsEmpty = false;

        // Any bean change or full rebind recomputes all three values; with a null bean both
        // strings stay null, so the frame becomes INVISIBLE and both loadImage calls receive null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (bean != null) {
                    // read bean.nobleAvatarFrame
                    beanNobleAvatarFrame = bean.nobleAvatarFrame;
                    // read bean.avatar
                    beanAvatar = bean.avatar;
                }


                // read TextUtils.isEmpty(bean.nobleAvatarFrame)
                beanNobleAvatarFrameIsEmpty = android.text.TextUtils.isEmpty(beanNobleAvatarFrame);
            if((dirtyFlags & 0x3L) != 0) {
                if(beanNobleAvatarFrameIsEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read TextUtils.isEmpty(bean.nobleAvatarFrame) ? View.INVISIBLE : View.VISIBLE
                mboundView2AndroidViewViewINVISIBLEBeanNobleAvatarFrameIsEmptyViewVISIBLE = ((beanNobleAvatarFrameIsEmpty) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
        }
        // For example, a null or empty nobleAvatarFrame makes isEmpty true and the frame view
        // INVISIBLE, while a value such as "frame.png" makes it VISIBLE; INVISIBLE still keeps the
        // frame's space in the layout.
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView2.setVisibility(mboundView2AndroidViewViewINVISIBLEBeanNobleAvatarFrameIsEmptyViewVISIBLE);
            com.garvolio.framework.utils.BindingAdapters.loadImage(this.mboundView2, beanNobleAvatarFrame, 0, 0, false);
            // Only the avatar call passes a drawable resource, the launcher mipmap, as the fourth
            // loadImage argument; the frame call passes 0 there.
            com.garvolio.framework.utils.BindingAdapters.loadImage(this.rivAudienceAvar, beanAvatar, 0, com.garvolio.framework.R.mipmap.ic_launcher, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
        flag 2 (0x4L): TextUtils.isEmpty(bean.nobleAvatarFrame) ? View.INVISIBLE : View.VISIBLE == false
        flag 3 (0x8L): TextUtils.isEmpty(bean.nobleAvatarFrame) ? View.INVISIBLE : View.VISIBLE == true
    flag mapping end*/
}
