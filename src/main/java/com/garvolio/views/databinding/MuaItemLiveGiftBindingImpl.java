/*
 * Implements the gift item binding. The constructor maps nine views out of the inflated tree,
 * passes them to the base class and marks everything dirty. Setting the bean ORs a dirty bit and
 * asks for a rebind. executeBindings later takes a snapshot of the bits and clears them, and when
 * the bean bit or the full-refresh bit is set it loads the gift icon into the coin image and
 * writes the gift name into the untyped text view. Every read and write of the flags holds a lock
 * on this object.
 */
package com.garvolio.views.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garvolio.framework.utils.BindingAdapters;
import com.garvolio.muacommon.entity.MuaGiftEntity;
import com.garvolio.views.BR;
import com.garvolio.views.R;

public class MuaItemLiveGiftBindingImpl extends MuaItemLiveGiftBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each id-bearing view to its slot in the bindings array; slots 0 to 2 are not
        // listed, so those views are located by their tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llGiftRoot, 3);
        sViewsWithIds.put(R.id.tv_gift_price, 4);
        sViewsWithIds.put(R.id.iv_gift_tag, 5);
        sViewsWithIds.put(R.id.tv_hot_tag, 6);
        sViewsWithIds.put(R.id.atv_gift_num, 7);
        sViewsWithIds.put(R.id.rb_gift_select, 8);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView2;

    public MuaItemLiveGiftBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 is the array size: slots 0 to 8, one for each view handled here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MuaItemLiveGiftBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[7]
            , (ImageView) bindings[1]
            , (ImageView) bindings[5]
            , (LinearLayout) bindings[3]
            , (CheckBox) bindings[8]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            );
        // Clears the tag that was used to locate this view during mapping; the same is done for
        // the root and slot 2.
        this.ivGiftCoin.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        // Replaces the all-ones initial flag value with the single full-refresh bit, so the first
        // pass loads whatever bean is set by then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit; any pending bean bit is overwritten, but 0x4 alone
                // still passes the 0x6 test in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any invalidateAll or setBean until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false; a value of the wrong type for a known id throws
        // ClassCastException at the cast.
        if (BR.markSrc == variableId) {
            setMarkSrc((Integer) variable);
        }
        else if (BR.bean == variableId) {
            setBean((MuaGiftEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBean(@Nullable MuaGiftEntity Bean) {
        this.mBean = Bean;
        synchronized(this) {
            // Bit 0x2 marks the bean dirty; OR keeps any pending full-refresh bit.
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners on this binding's bean property before the rebind is scheduled.
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }
    @Override
    public void setMarkSrc(@Nullable Integer MarkSrc) {
        // No binding expression reads the mark source, so no dirty bit or rebind is set here.
        this.mMarkSrc = MarkSrc;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock: a setBean that arrives after this point sets its bit
        // afresh and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String tvGiftPriceJavaLangStringBeanGiftname = null;
        java.lang.String ivGiftCoinAndroidxDatabindingAdaptersBindingAdapterStringUrl = null;
        com.garvolio.muacommon.entity.MuaGiftEntity bean = mBean;

        // Example: after construction and setBean the flags are 0x4 | 0x2 = 0x6, and 0x6 & 0x6 is
        // nonzero, so both fields are read; with a null bean both stay null.
        if ((dirtyFlags & 0x6L) != 0) {



                if (bean != null) {
                    // read bean.gifticon
                    ivGiftCoinAndroidxDatabindingAdaptersBindingAdapterStringUrl = bean.gifticon;
                    // read bean.giftname
                    tvGiftPriceJavaLangStringBeanGiftname = bean.giftname;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // A null bean still reaches both calls, which then receive a null URL and null text.
            BindingAdapters.loadImage(this.ivGiftCoin, ivGiftCoinAndroidxDatabindingAdaptersBindingAdapterStringUrl, 0, 0, false);
            TextViewBindingAdapter.setText(this.mboundView2, tvGiftPriceJavaLangStringBeanGiftname);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

/* flag mapping
    flag 1 (0x2L): bean
    flag 2 (0x4L): null
flag mapping end*/
}
