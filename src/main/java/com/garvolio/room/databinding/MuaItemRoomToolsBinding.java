/*
 * Exposes five views of the tools item, a ConstraintLayout container, an icon, two text views and
 * a plain View, as final public fields. Static inflate overloads create the tree from
 * mua_item_room_tools through inflateInternal, defaulting the binding component when none is
 * given. The bind overloads wrap a tree that already exists.
 */
package com.garvolio.room.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.room.R;

/**
 * Holds the views of R.layout.mua_item_room_tools, found by id. All are set once and marked non-null.
 */
public abstract class MuaItemRoomToolsBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout clRoot;
    @NonNull
    public final ImageView ivToolsIcon;
    @NonNull
    public final TextView tvToolsName;
    @NonNull
    public final TextView tvToolsStatus;
    /**
     * Typed as plain View, so only View methods such as setVisibility are available without a
     * cast.
     */
    @NonNull
    public final View vToolsRedPoint;

    /**
     * The five views must be passed in the order of the fields; the base class receives the root
     * and field count first.
     */
    protected MuaItemRoomToolsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout clRoot
        , ImageView ivToolsIcon
        , TextView tvToolsName
        , TextView tvToolsStatus
        , View vToolsRedPoint
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clRoot = clRoot;
        this.ivToolsIcon = ivToolsIcon;
        this.tvToolsName = tvToolsName;
        this.tvToolsStatus = tvToolsStatus;
        this.vToolsRedPoint = vToolsRedPoint;
    }

    @NonNull
    public static MuaItemRoomToolsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the tree to root; false only borrows root's layout parameters
        // when root is non-null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemRoomToolsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<MuaItemRoomToolsBinding>inflateInternal(inflater, R.layout.mua_item_room_tools, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MuaItemRoomToolsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemRoomToolsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Null parent with no attach: the caller adds the returned root where needed.
        return ViewDataBinding.<MuaItemRoomToolsBinding>inflateInternal(inflater, R.layout.mua_item_room_tools, null, false, bindingComponent);
    }
    public static MuaItemRoomToolsBinding bind(@NonNull View view) {
        // Routes through the default component; view must be a root inflated from this layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MuaItemRoomToolsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (MuaItemRoomToolsBinding)bind(bindingComponent, view, R.layout.mua_item_room_tools);
    }

}
