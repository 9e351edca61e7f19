/*
 * Binds a ChatUserProfile and a ValueConsumer to a three-view layout: a background image, a name
 * label and a clickable container. Each setter records its change as a bit in mDirtyFlags and
 * requests a rebind. executeBindings later copies and clears those bits under the lock, then
 * updates only the views whose inputs changed. A click on the container goes through ClickCallback
 * into _internalCallbackOnClick, which hands the current bean to the callback.
 */
package com.garvolio.aichat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.callback.ValueConsumer;

import com.garvolio.aichat.BindingVariables;
import com.garvolio.aichat.generated.callback.ClickCallback;
import com.garvolio.framework.R;
import com.garvolio.framework.utils.BindingAdapters;
import com.garvolio.im.model.ChatUserProfile;
import com.garvolio.muacommon.model.MuaUserInfoDetail;

public class MuaItemRecommendSheetBottonBindingImpl extends MuaItemRecommendSheetBottonBinding implements com.garvolio.aichat.generated.callback.ClickCallback.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * Bit 0x1 marks the bean, 0x2 the callback and 0x4 a full rebind. The start value of -1 sets
     * every bit until invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private final View.OnClickListener mCallback1;

    public MuaItemRecommendSheetBottonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers three views, and indexes 0 to 2 line up with the container, image
        // and text casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MuaItemRecommendSheetBottonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the layout tags on the bound views, and setRootTag then attaches this binding to
        // the root.
        this.ivRecommendBg.setTag(null);
        this.rlRecommendSheetBotton.setTag(null);
        this.tvRecommendName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes both the 0x5 and the 0x4 masks in executeBindings, so a full
                // invalidate refreshes the image, the name and the click listener.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the super constructor gets 0), so this never marks
        // bindings dirty.
        return false;
    }

    @Override
    public void setBean(@Nullable ChatUserProfile Bean) {
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.BEAN);
        super.requestRebind();
    }

    @Override
    public void setCallback(@Nullable ValueConsumer Callback) {
        this.mCallback = Callback;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.CALLBACK);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingVariables.BEAN == variableId) {
            setBean((ChatUserProfile) variable);
        }
        else if (BindingVariables.CALLBACK == variableId) {
            setCallback((ValueConsumer) variable);
        }
        else {
            // Unknown ids return false so the caller can tell that the variable does not belong to
            // this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a setter that runs during binding sets
            // fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChatUserProfile bean = mBean;
        int mipmapIcLauncher = 0;
        MuaUserInfoDetail beanApiUserInfo = null;
        java.lang.String beanBgmUrl = null;
        java.lang.String beanApiUserInfoUsername = null;

        // Mask 0x5 means a bean change or a full invalidate. A callback change alone (0x2) touches
        // no view, because the click handler reads mCallback at click time.
        if ((dirtyFlags & 0x5L) != 0) {
                if (bean != null) {
                    // read bean.apiUserInfo
                    beanApiUserInfo = bean.getApiUserInfo();
                    // read bean.bgmUrl
                    beanBgmUrl = bean.getBgmUrl();
                }
                // With a null bean, beanApiUserInfo stays null, so the name is set to null and
                // loadImage receives a null URL.
                if (beanApiUserInfo != null) {
                    // read bean.apiUserInfo.username
                    beanApiUserInfoUsername = beanApiUserInfo.username;
                }
                // The launcher icon is passed as both drawable arguments of loadImage.
                mipmapIcLauncher = R.mipmap.ic_launcher;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            BindingAdapters.loadImage(this.ivRecommendBg, beanBgmUrl, mipmapIcLauncher, mipmapIcLauncher, false);
            TextViewBindingAdapter.setText(this.tvRecommendName, beanApiUserInfoUsername);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener is attached only on the full-rebind bit, because mCallback1 is final
            // and never changes.
            this.rlRecommendSheetBotton.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        ChatUserProfile bean = mBean;
        // With no callback set, a click does nothing, and the bean handed over may be null.
        ValueConsumer callback = mCallback;
        if (callback != null) {
            callback.accept(bean);
        }
    }
}
