/*
 * Fills a user item from a MuaUserBrief: avatar into the rounded image and nickname into the name
 * text. A click on the say-hi text passes the current bean to the callback. Each setter stores its
 * value, sets a dirty bit and asks for a rebind. executeBindings takes a copy of the bits, clears
 * them under the lock, and updates only the views whose bits are set. Clicks go through a
 * PositionClickListener that calls back into _internalCallbackOnClick, which reads mBean and
 * mCallback when the click happens, not when binding ran.
 */
package com.garvolio.im.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ValueConsumer;

import com.makeramen.roundedimageview.RoundedImageView;
import com.garvolio.framework.utils.BindingAdapters;
import com.garvolio.im.BR;
import com.garvolio.im.R;

/**
 * Binding implementation for the layout mua_item_sayhi.
 */
public class MuaItemSayhiBindingImpl extends MuaItemSayhiBinding implements com.garvolio.im.generated.callback.PositionClickListener.PositionClickCallback  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the two views with no binding expression are listed here, at slots 4 and 5. Slots 0
        // to 3 hold the root, avatar, name and say-hi views that the layout binds.
        sViewsWithIds.put(R.id.iv_say_hi_vip, 4);
        sViewsWithIds.put(R.id.tv_user_info_hint, 5);
    }

    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;

    public MuaItemSayhiBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The six slots are: root, ivUserImage, tvUserName, tvUserSayHi, ivSayHiVip,
        // tvUserInfoHint.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private MuaItemSayhiBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (ImageView) bindings[4]
                , (RoundedImageView) bindings[1]
                , (TextView) bindings[5]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        // The tags on the bound views are cleared once mapBindings has located them.
        this.clSayhiItem.setTag(null);
        this.ivUserImage.setTag(null);
        this.tvUserName.setTag(null);
        this.tvUserSayHi.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.garvolio.im.generated.callback.PositionClickListener(this, 1);
        // Bit 0x4 is set only by invalidateAll. So the click listener is attached on the first
        // pass and after any full invalidation, never after setBean or setCallback alone.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 also satisfies the 0x5 test in executeBindings (0x4 & 0x5 = 0x4), so a full
            // invalidation refreshes the avatar and name as well.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Unknown ids fall through to false, which tells the caller this layout has no such
        // variable.
        if (BR.bean == variableId) {
            setBean((com.garvolio.im.model.MuaUserBrief) variable);
        } else if (BR.callback == variableId) {
            setCallback((ValueConsumer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking a copy and clearing the flags under the same lock means a setter that runs during
        // this pass sets bits for the next pass instead of losing them.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String beanGetNickname = null;
        java.lang.String beanGetAvatar = null;
        com.garvolio.im.model.MuaUserBrief bean = mBean;
        // 0x5 is the bean bit or the full-refresh bit. After only setCallback the flags are 0x2,
        // so neither test passes and no view changes.
        if ((dirtyFlags & 0x5L) != 0) {


            // A null bean leaves both strings null, and the adapters below receive those nulls.
            if (bean != null) {
                // read bean.nickname
                beanGetNickname = bean.getNickname();
                // read bean.avatar
                beanGetAvatar = bean.getAvatar();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            BindingAdapters.loadImage(this.ivUserImage, beanGetAvatar, com.garvolio.framework.R.mipmap.ic_launcher, com.garvolio.framework.R.mipmap.ic_launcher, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUserName, beanGetNickname);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.tvUserSayHi.setOnClickListener(mCallback1);
        }
    }

    @Override
    public void setBean(@Nullable com.garvolio.im.model.MuaUserBrief Bean) {
        this.mBean = Bean;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }

    @Override
    public void setCallback(@Nullable ValueConsumer Callback) {
        this.mCallback = Callback;
        synchronized (this) {
            // No view expression reads bit 0x2, because the callback is read only at click time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.callback);
        super.requestRebind();
    }

    /**
     * sourceId is not checked, since this binding creates only one listener, with id 1.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // bean
        com.garvolio.im.model.MuaUserBrief Bean = mBean;
        // callback
        ValueConsumer Callback = mCallback;
        // callback != null
        if (Callback != null) {
            // The bean passed here may be null. It is whatever mBean holds at click time.
            Callback.accept(Bean);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): callback
    flag mapping end*/
}
