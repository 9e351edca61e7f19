/*
 * Exposes the row's views as final fields and the kicked user's entity as a bindable property,
 * while a subclass does the actual binding. Every static bind and inflate overload ends in a
 * deprecated variant that takes a binding component, and the variants without one pass
 * DataBindingUtil's default. Those variants hand the layout id mua_item_room_kick_manager to the
 * data binding runtime, which builds the subclass, and cast the result back to this type.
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
import com.garvolio.muacommon.modelvo.MuaKickEntity;
import com.garvolio.roomcommon.R;

/**
 * Binding for the mua_item_room_kick_manager row: an avatar, a delete button and a name, filled from a
 * MuaKickEntity (a user kicked out of the room).
 */
public abstract class MuaItemRoomKickManagerBinding extends ViewDataBinding {
    @NonNull
    public final RoundedImageView avatar;
    @NonNull
    public final TextView btnDelete;
    @NonNull
    public final TextView name;
    /**
     * Written only by the subclass's setViewModel and read back by getViewModel. It stays null
     * until an entity is set.
     */
    @Bindable
    protected MuaKickEntity mViewModel;

    /**
     * The subclass looks up the views before passing them in. The local field count says how many
     * observable fields are tracked, and the subclass passes 0.
     */
    protected MuaItemRoomKickManagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RoundedImageView avatar, TextView btnDelete, TextView name) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.btnDelete = btnDelete;
        this.name = name;
    }

    public static MuaItemRoomKickManagerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MuaItemRoomKickManagerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Implementations store the entity and schedule a rebind. The name text and the avatar depend
     * on it, and null clears the name.
     */
    public abstract void setViewModel(@Nullable MuaKickEntity viewModel);

    @Nullable
    public MuaKickEntity getViewModel() {
        return mViewModel;
    }

    /**
     * The view must be the root of an inflated mua_item_room_kick_manager layout for the runtime
     * to return this binding type.
     */
    @Deprecated
    public static MuaItemRoomKickManagerBinding bind(@NonNull View view,
        @Nullable Object component) {
        return (MuaItemRoomKickManagerBinding)bind(component, view, R.layout.mua_item_room_kick_manager);
    }

    @Deprecated
    @NonNull
    public static MuaItemRoomKickManagerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (MuaItemRoomKickManagerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_room_kick_manager, root, attachToRoot, component);
    }

    @NonNull
    public static MuaItemRoomKickManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaItemRoomKickManagerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // No parent is given, so the row comes back unattached and the caller adds it to its
        // container.
        return (MuaItemRoomKickManagerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_room_kick_manager, null, false, component);
    }
}
