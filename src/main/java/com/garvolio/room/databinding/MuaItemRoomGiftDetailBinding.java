/*
 * Exposes the receiver-avatar image view of the gift-detail item as a final public field and
 * offers static factories. The four inflate overloads differ in parent handling and binding
 * component, with the shorter ones using the default component, and all reach inflateInternal with
 * mua_item_room_gift_detail. The two bind overloads wrap an existing view instead of inflating.
 */
package com.garvolio.room.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.room.R;

/**
 * Holds the views of R.layout.mua_item_room_gift_detail, found by id. All are set once and marked non-null.
 */
public abstract class MuaItemRoomGiftDetailBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivReceiverAvatar;

    /**
     * _localFieldCount is handed straight to the base class, which sizes its observed-field
     * storage by it.
     */
    protected MuaItemRoomGiftDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivReceiverAvatar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivReceiverAvatar = ivReceiverAvatar;
    }

    @NonNull
    public static MuaItemRoomGiftDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemRoomGiftDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot decides whether the tree is added to root or only takes layout parameters
        // from it.
        return ViewDataBinding.<MuaItemRoomGiftDetailBinding>inflateInternal(inflater, R.layout.mua_item_room_gift_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MuaItemRoomGiftDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemRoomGiftDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Null parent and false: the tree is returned detached.
        return ViewDataBinding.<MuaItemRoomGiftDetailBinding>inflateInternal(inflater, R.layout.mua_item_room_gift_detail, null, false, bindingComponent);
    }
    public static MuaItemRoomGiftDetailBinding bind(@NonNull View view) {
        // view must be the root of a tree inflated from this layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MuaItemRoomGiftDetailBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (MuaItemRoomGiftDetailBinding)bind(bindingComponent, view, R.layout.mua_item_room_gift_detail);
    }

}
