/*
 * Declares the typed handle for a row of the gap list, exposing an avatar, a delete button and a
 * name view along with a bindable MuaShutUpEntity. The static overloads all inflate or bind the
 * mua_item_live_gap_list layout and cast the library's result to this type, using
 * DataBindingUtil's default component unless a deprecated overload supplies one. The entity is
 * assigned through the abstract setViewModel so the implementation can flag it for rebinding;
 * getViewModel returns whatever was last set, and null before the first call.
 */
package com.garvolio.roomcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.garvolio.muacommon.modelvo.MuaShutUpEntity;
import com.garvolio.roomcommon.R;

public abstract class MuaItemLiveGapListBinding extends ViewDataBinding {
    @NonNull
    public final RoundedImageView avatar;
    @NonNull
    public final TextView btnDelete;
    @NonNull
    public final TextView name;
    /**
     * Protected so subclasses assign it through setViewModel; the Bindable annotation gives it the
     * BR.viewModel id used by setVariable and notifyPropertyChanged.
     */
    @Bindable
    protected MuaShutUpEntity mViewModel;

    protected MuaItemLiveGapListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RoundedImageView avatar, TextView btnDelete, TextView name) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.btnDelete = btnDelete;
        this.name = name;
    }

    public static MuaItemLiveGapListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MuaItemLiveGapListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setViewModel(@Nullable MuaShutUpEntity viewModel);

    @Nullable
    public MuaShutUpEntity getViewModel() {
        return mViewModel;
    }

    @Deprecated
    public static MuaItemLiveGapListBinding bind(@NonNull View view,
        @Nullable Object component) {
        return (MuaItemLiveGapListBinding)bind(component, view, R.layout.mua_item_live_gap_list);
    }

    @Deprecated
    @NonNull
    public static MuaItemLiveGapListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (MuaItemLiveGapListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_live_gap_list, root, attachToRoot, component);
    }

    /**
     * Passes no parent and does not attach, so the caller must add the returned root to a
     * container itself.
     */
    @NonNull
    public static MuaItemLiveGapListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaItemLiveGapListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return (MuaItemLiveGapListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_live_gap_list, null, false, component);
    }
}
