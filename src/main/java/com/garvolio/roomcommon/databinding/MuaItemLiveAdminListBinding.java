/*
 * Declares the typed handle for an admin list row, exposing the delete button, rounded avatar and
 * name views plus a bindable MuaRoomManagerEntity that the implementation renders. Rows are
 * obtained through the static inflate or bind overloads, which all resolve to the
 * mua_item_live_admin_list layout and cast the library's result to this type. Callers then give a
 * row its entity through setViewModel, whose body lives in the implementation so it can mark the
 * binding dirty; getViewModel reads back the last value set, which is null before any call.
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
import com.garvolio.roomcommon.R;
import com.garvolio.useropera.model.MuaRoomManagerEntity;

public abstract class MuaItemLiveAdminListBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnDelete;
    @NonNull
    public final RoundedImageView ivUserAvatar;
    @NonNull
    public final TextView tvUserName;
    /**
     * Protected and assigned by setViewModel in the implementation, so each change comes with a
     * dirty bit and a property notification; the Bindable annotation gives it the BR.viewModel id.
     */
    @Bindable
    protected MuaRoomManagerEntity mViewModel;

    protected MuaItemLiveAdminListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView btnDelete, RoundedImageView ivUserAvatar, TextView tvUserName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnDelete = btnDelete;
        this.ivUserAvatar = ivUserAvatar;
        this.tvUserName = tvUserName;
    }

    public static MuaItemLiveAdminListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The parent supplies layout params for the root; the root becomes a child of that parent only
     * when attachToRoot is true.
     */
    @NonNull
    public static MuaItemLiveAdminListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setViewModel(@Nullable MuaRoomManagerEntity viewModel);

    @Nullable
    public MuaRoomManagerEntity getViewModel() {
        return mViewModel;
    }

    @Deprecated
    public static MuaItemLiveAdminListBinding bind(@NonNull View view,
        @Nullable Object component) {
        return (MuaItemLiveAdminListBinding)bind(component, view, R.layout.mua_item_live_admin_list);
    }

    @Deprecated
    @NonNull
    public static MuaItemLiveAdminListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (MuaItemLiveAdminListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_live_admin_list, root, attachToRoot, component);
    }

    @NonNull
    public static MuaItemLiveAdminListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaItemLiveAdminListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return (MuaItemLiveAdminListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_live_admin_list, null, false, component);
    }
}
