/*
 * Binds an EditInfoBean onto the mua_item_edit_information views. The tree maps into six slots.
 * Slots 0 to 2 (the root, a title TextView and an ImageView) have no ids and are found by binding
 * tag. Slots 3 to 5 come from sViewsWithIds. mDirtyFlags uses two bits: 0x1 is set by setBean, and
 * 0x2 by invalidateAll. executeBindings takes and clears both under the lock, then copies title,
 * content, hint and the editable flag into the views whenever either bit was set.
 */
package com.garvolio.userinfo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.userinfo.BR;
import com.garvolio.userinfo.R;
import editinfo.EditInfoBean;

public class MuaItemEditInformationBindingImpl extends MuaItemEditInformationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id slots start at 3 because slots 0 to 2 are taken by views found through their binding
        // tags.
        sViewsWithIds.put(R.id.layoutItemEdit, 3);
        sViewsWithIds.put(R.id.tv_desc, 4);
        sViewsWithIds.put(R.id.tv_voice_reRecode, 5);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final ImageView mboundView2;

    private long mDirtyFlags = -1L;

    public MuaItemEditInformationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: three tagged views and three views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private MuaItemEditInformationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        // mboundView1 receives the bean's title in executeBindings.
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        // mboundView2 is shown or hidden by the bean's editable flag.
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the invalidate-all bit. Since 0x2 & 0x3 is non-zero, the next pass rebinds
            // every view even before a bean is set.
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
        // Only BR.BEAN is handled, and it goes to setBean. A value that is not an EditInfoBean
        // throws ClassCastException on the cast. Any other id returns false.
        if (BR.BEAN == variableId) {
            setBean((EditInfoBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBean(@Nullable EditInfoBean bean) {
        // The field is written outside the lock. Only the flag update below is synchronized.
        this.mBean = bean;
        synchronized(this) {
            // ORs in bit 0x1 so a pending invalidate-all bit is kept. For example, 0x2 becomes
            // 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered on this binding that the bean property changed.
        notifyPropertyChanged(BR.BEAN);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: the bean is stored as a plain variable, and the base class tracks 0
        // fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the flags and clears them in one locked step, so a setBean that runs after
            // this point marks the binding dirty again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EditInfoBean bean = mBean;
        String beanTitle = null;
        String beanContent = null;
        String beanHint = null;
        // These defaults apply when the bean is null: the texts become null and the icon is
        // hidden.
        boolean beanEditable = false;
        // 0x3 covers both bits. After setBean, 0x1 & 0x3 = 1, and after invalidateAll, 0x2 & 0x3 =
        // 2, so either one triggers the copy.
        if ((dirtyFlags & 0x3L) != 0) {
            if (bean != null) {
                beanTitle = bean.getTitle();
                beanContent = bean.getContent();
                beanHint = bean.getHint();
                beanEditable = bean.isEditable();
            }
            this.mboundView1.setText(beanTitle);
            this.tvDesc.setText(beanContent);
            this.tvDesc.setHint(beanHint);
            // INVISIBLE, not GONE, so the icon keeps its space when the bean is not editable.
            this.mboundView2.setVisibility(beanEditable ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
