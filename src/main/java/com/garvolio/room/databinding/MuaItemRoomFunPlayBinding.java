/*
 * Gives typed access to five views of R.layout.mua_item_room_fun_play and offers static factories
 * that inflate the layout or bind an existing view from it. Each factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id; the overloads
 * without a component supply DataBindingUtil.getDefaultComponent().
 */
package com.garvolio.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.room.R;

public abstract class MuaItemRoomFunPlayBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clRoot;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvState;
    /**
     * Typed as plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View vFunRedPoint;

    /**
     * Views are stored in the order given after the superclass constructor runs; a subclass must
     * pass them in this order.
     */
    protected MuaItemRoomFunPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        ConstraintLayout clRoot, ImageView ivIcon, TextView tvName,
                                        TextView tvState, View vFunRedPoint) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clRoot = clRoot;
        this.ivIcon = ivIcon;
        this.tvName = tvName;
        this.tvState = tvState;
        this.vFunRedPoint = vFunRedPoint;
    }

    @NonNull
    public static MuaItemRoomFunPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The type argument of inflateInternal is inferred from the return type rather than written
     * out.
     */
    @Deprecated
    @NonNull
    public static MuaItemRoomFunPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                    boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_room_fun_play, root,
                attachToRoot, bindingComponent);
    }

    /**
     * Uses a null parent and no attach, so layout params on the layout's root element are not
     * resolved against any container.
     */
    @NonNull
    public static MuaItemRoomFunPlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaItemRoomFunPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_room_fun_play, null,
                false, bindingComponent);
    }

    /**
     * view should be the root of mua_item_room_fun_play; the binding found is cast to this type.
     */
    public static MuaItemRoomFunPlayBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Delegates to ViewDataBinding.bind with this layout id, then casts the result.
     */
    @Deprecated
    public static MuaItemRoomFunPlayBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (MuaItemRoomFunPlayBinding) bind(bindingComponent, view, R.layout.mua_item_room_fun_play);
    }

}
