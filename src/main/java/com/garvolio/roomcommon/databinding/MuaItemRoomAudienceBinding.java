/*
 * Exposes final fields for the audience row's five views, including the FrameLayout tap area, and
 * the static entry points that create a binding for the row layout. Each entry point ends in
 * ViewDataBinding's bind or inflateInternal with the row layout id. The non-deprecated ones first
 * look up DataBindingUtil's default component. The concrete subclass finds the views and hands
 * them to the protected constructor, which stores them without checks.
 */
package com.garvolio.roomcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.roomcommon.R;

/**
 * Binding for the mua_item_room_audience row: avatar, name, age, sex icon and the tap area on the right. It
 * has no variables; RoomAudienceAdapter fills the views directly.
 */
public abstract class MuaItemRoomAudienceBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivLinkHeadAvar;
    @NonNull
    public final FrameLayout layoutLinkApply;
    @NonNull
    public final ImageView layoutSex;
    @NonNull
    public final TextView tvAge;
    @NonNull
    public final TextView tvLinkName;

    /**
     * The argument order is fixed by the subclass's slot casts. The two ImageViews, or the two
     * TextViews, can be swapped without a compile error, so a change in either place must be
     * mirrored in the other.
     */
    protected MuaItemRoomAudienceBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivLinkHeadAvar, FrameLayout layoutLinkApply, ImageView layoutSex, TextView tvAge, TextView tvLinkName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivLinkHeadAvar = ivLinkHeadAvar;
        this.layoutLinkApply = layoutLinkApply;
        this.layoutSex = layoutSex;
        this.tvAge = tvAge;
        this.tvLinkName = tvLinkName;
    }

    public static MuaItemRoomAudienceBinding bind(@NonNull View view) {
        // Falls back to the default component, which is null unless the app registered one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MuaItemRoomAudienceBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // For a RecyclerView row, attachToRoot must be false because the RecyclerView attaches
        // item views itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MuaItemRoomAudienceBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from mua_item_room_audience.
        return (MuaItemRoomAudienceBinding)bind(component, view, R.layout.mua_item_room_audience);
    }

    @Deprecated
    @NonNull
    public static MuaItemRoomAudienceBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (MuaItemRoomAudienceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_room_audience, root, attachToRoot, component);
    }

    @NonNull
    public static MuaItemRoomAudienceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaItemRoomAudienceBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates without a parent or attachment. The caller must add the view itself.
        return (MuaItemRoomAudienceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_room_audience, null, false, component);
    }
}
