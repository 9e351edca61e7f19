/*
 * Exposes six views of the stage-manage item, three image views and three text views, as final
 * public fields, and offers static factories that inflate or wrap that layout. Inflate overloads
 * without a component use the default one and end in inflateInternal with
 * mua_item_room_stage_manage. The bind overloads take a view already inflated from that layout and
 * return the binding for it.
 */
package com.garvolio.room.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.room.R;

/**
 * Holds the views of R.layout.mua_item_room_stage_manage, found by id. All are set once and marked non-null.
 */
public abstract class MuaItemRoomStageManageBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivMicState;
    @NonNull
    public final ImageView ivUserAvatar;
    @NonNull
    public final ImageView layoutSex;
    @NonNull
    public final TextView tvAge;
    @NonNull
    public final TextView tvDrop;
    @NonNull
    public final TextView tvUserName;

    /**
     * Parameters arrive in declaration order, three ImageViews then three TextViews, and each is
     * stored once in its final field.
     */
    protected MuaItemRoomStageManageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivMicState
        , ImageView ivUserAvatar
        , ImageView layoutSex
        , TextView tvAge
        , TextView tvDrop
        , TextView tvUserName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMicState = ivMicState;
        this.ivUserAvatar = ivUserAvatar;
        this.layoutSex = layoutSex;
        this.tvAge = tvAge;
        this.tvDrop = tvDrop;
        this.tvUserName = tvUserName;
    }

    @NonNull
    public static MuaItemRoomStageManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemRoomStageManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<MuaItemRoomStageManageBinding>inflateInternal(inflater, R.layout.mua_item_room_stage_manage, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MuaItemRoomStageManageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemRoomStageManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Returns a detached tree with no layout parameters from a parent.
        return ViewDataBinding.<MuaItemRoomStageManageBinding>inflateInternal(inflater, R.layout.mua_item_room_stage_manage, null, false, bindingComponent);
    }
    public static MuaItemRoomStageManageBinding bind(@NonNull View view) {
        // Uses the default component; view must be the root of this layout's tree.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MuaItemRoomStageManageBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The result is cast, so the binding found for view must be of this type.
        return (MuaItemRoomStageManageBinding)bind(bindingComponent, view, R.layout.mua_item_room_stage_manage);
    }

}
