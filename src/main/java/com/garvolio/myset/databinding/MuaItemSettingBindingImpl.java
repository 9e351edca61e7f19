/*
 * Concrete binding for a settings row: it copies the entity's name and remark into two text views,
 * chooses whether the trailing image or the remark text is shown, and forwards row clicks to the
 * callback. The setters record change bits in mDirtyFlags (1 callback, 2 entity, 4 full refresh)
 * and request a rebind. executeBindings later takes and clears those bits under the lock and
 * updates only the views they affect. The click listener made in the constructor routes back into
 * _internalCallbackOnClick, which reads the current callback and entity at click time.
 */
package com.garvolio.myset.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.callback.ValueConsumer;

import com.garvolio.muacommon.modeldo.MuaSetNodeEntity;
import com.garvolio.myset.BindingIds;
import com.garvolio.myset.generated.callback.BindingClickListener;

public class MuaItemSettingBindingImpl extends MuaItemSettingBinding implements BindingClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags;
    /**
     * Built once with source id 1 and attached to the row root on the first full pass; it calls
     * back into _internalCallbackOnClick.
     */
    @Nullable
    private final View.OnClickListener mCallback1;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final ImageView mboundView3;

    public MuaItemSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    @Override // com.garvolio.myset.generated.callback.BindingClickListener.ClickCallback
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // Both fields are read at click time. A null entity is still passed to the callback, while
        // a null callback makes the click do nothing.
        ValueConsumer callback = this.mCallback;
        MuaSetNodeEntity viewModel = this.mViewModel;
        if (callback != null) {
            callback.accept(viewModel);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        int viewModelId;
        String remark;
        String nameText;
        int id;
        boolean isId67;
        int textVisibility;
        int visibility;
        boolean hideImage;
        int imageVisibility;
        // Taking and clearing the flags together means a setter that runs during this pass sets
        // new bits and triggers another pass, so its change is not lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MuaSetNodeEntity viewModel = this.mViewModel;
        // Mask 6 means the entity changed or a full refresh was requested; a callback-only change
        // (bit 1) updates no view.
        if ((6 & dirtyFlags) != 0) {
            if (viewModel != null) {
                String remarkValue = viewModel.remark;
                id = viewModel.id;
                nameText = viewModel.name;
                remark = remarkValue;
            } else {
                // A null entity gives blank texts and id 0, so the image is shown and the remark
                // hidden.
                nameText = null;
                remark = null;
                id = 0;
            }
            if (id == 67) {
                isId67 = true;
            } else {
                isId67 = false;
            }
            // Bit 128 records that the id is not 67, and the id 68 check below needs it.
            if ((dirtyFlags & 6) != 0) {
                if (isId67) {
                    dirtyFlags |= 256;
                } else {
                    dirtyFlags |= 128;
                }
            }
            viewModelId = id;
        } else {
            viewModelId = 0;
            remark = null;
            nameText = null;
            isId67 = false;
        }
        // Example: id 68 is not 67, so bit 128 is set and the image is hidden. Id 67 is hidden
        // through isId67 below. Any other id, such as 5, keeps the image.
        if ((128 & dirtyFlags) == 0 || viewModelId != 68) {
            hideImage = false;
        } else {
            hideImage = true;
        }
        if ((6 & dirtyFlags) != 0) {
            if (isId67) {
                hideImage = true;
            }
            if ((6 & dirtyFlags) != 0) {
                if (hideImage) {
                    dirtyFlags |= 80;
                } else {
                    dirtyFlags |= 40;
                }
            }
            // 8 is View.GONE and 0 is View.VISIBLE. When the image is hidden the remark text is
            // shown in its place, and the other way round.
            if (hideImage) {
                visibility = 8;
            } else {
                visibility = 0;
            }
            if (hideImage) {
                textVisibility = 0;
            } else {
                textVisibility = 8;
            }
            imageVisibility = visibility;
        } else {
            imageVisibility = 0;
            textVisibility = 0;
        }
        // Only the full refresh from invalidateAll (bit 4) attaches the listener, which then stays
        // for the life of the binding.
        if ((4 & dirtyFlags) != 0) {
            this.mboundView0.setOnClickListener(this.mCallback1);
        }
        if ((dirtyFlags & 6) != 0) {
            this.mboundView3.setVisibility(imageVisibility);
            TextViewBindingAdapter.setText(this.name, nameText);
            TextViewBindingAdapter.setText(this.text, remark);
            this.text.setVisibility(textVisibility);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // com.garvolio.myset.databinding.MuaItemSettingBinding
    public void setCallback(@Nullable ValueConsumer callback) {
        this.mCallback = callback;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BindingIds.CALLBACK);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unknown ids return false. A value of the wrong type for a known id fails the cast with
        // ClassCastException.
        if (BindingIds.CALLBACK == variableId) {
            setCallback((ValueConsumer) variable);
            return true;
        } else if (BindingIds.VIEW_MODEL != variableId) {
            return false;
        } else {
            setViewModel((MuaSetNodeEntity) variable);
            return true;
        }
    }

    @Override // com.garvolio.myset.databinding.MuaItemSettingBinding
    public void setViewModel(@Nullable MuaSetNodeEntity viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BindingIds.VIEW_MODEL);
        super.requestRebind();
    }

    private MuaItemSettingBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // No ids are registered, so mapBindings fills the four slots from the layout's binding
        // tags: slot 0 the root, 1 name, 2 text, 3 the image.
        super(bindingComponent, view, 0, (TextView) bindings[1], (TextView) bindings[2]);
        this.mDirtyFlags = -1;
        RelativeLayout relativeLayout = (RelativeLayout) bindings[0];
        this.mboundView0 = relativeLayout;
        relativeLayout.setTag(null);
        ImageView imageView = (ImageView) bindings[3];
        this.mboundView3 = imageView;
        imageView.setTag(null);
        this.name.setTag(null);
        this.text.setTag(null);
        setRootTag(view);
        // Created before invalidateAll so that the first pass, which has bit 4 set, attaches a
        // listener that is not null.
        this.mCallback1 = new BindingClickListener(this, 1);
        invalidateAll();
    }
}
