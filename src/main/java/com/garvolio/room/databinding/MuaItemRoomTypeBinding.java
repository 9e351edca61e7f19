/*
 * Exposes three views of the room-type item, a ConstraintLayout container, a type icon and a
 * channel-name text view, as final public fields. The inflate overloads build the tree from
 * mua_item_room_type via inflateInternal, using the default binding component unless one is
 * passed. The bind overloads wrap a view already inflated from that layout.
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
 * Holds the views of R.layout.mua_item_room_type, found by id. All are set once and marked non-null.
 */
public abstract class MuaItemRoomTypeBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout clRoomType;
    @NonNull
    public final ImageView ivTypeIcon;
    @NonNull
    public final TextView tvChannelName;

    /**
     * The three views are stored in parameter order and never reassigned.
     */
    protected MuaItemRoomTypeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout clRoomType
        , ImageView ivTypeIcon
        , TextView tvChannelName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clRoomType = clRoomType;
        this.ivTypeIcon = ivTypeIcon;
        this.tvChannelName = tvChannelName;
    }

    @NonNull
    public static MuaItemRoomTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the new tree to root; false uses a non-null root only for layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemRoomTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<MuaItemRoomTypeBinding>inflateInternal(inflater, R.layout.mua_item_room_type, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MuaItemRoomTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemRoomTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Returns a tree with no parent, which the caller must add itself.
        return ViewDataBinding.<MuaItemRoomTypeBinding>inflateInternal(inflater, R.layout.mua_item_room_type, null, false, bindingComponent);
    }
    public static MuaItemRoomTypeBinding bind(@NonNull View view) {
        // view must be the root of a tree inflated from mua_item_room_type.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MuaItemRoomTypeBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The binding found for view is cast to this type.
        return (MuaItemRoomTypeBinding)bind(bindingComponent, view, R.layout.mua_item_room_type);
    }

}
