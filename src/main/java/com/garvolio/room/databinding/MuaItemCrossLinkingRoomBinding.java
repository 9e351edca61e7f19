/*
 * Gives typed access to four child views of the mua_item_cross_linking_room layout: the
 * ivRoomCover image and the tvApplyLink, tvDesc and tvName text views. An instance is made by
 * inflating the layout through an inflate overload, or by wrapping an already inflated view with
 * bind. Each path hands the layout id to ViewDataBinding, which creates the concrete subclass.
 * That subclass finds the views by id and passes them to the protected constructor, which fixes
 * them in final fields.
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
 * Holds the views of R.layout.mua_item_cross_linking_room, found by id. All are set once and marked non-null.
 */
public abstract class MuaItemCrossLinkingRoomBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivRoomCover;
    @NonNull
    public final TextView tvApplyLink;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvName;

    /**
     * Expects the views in the subclass's slot order: ivRoomCover, tvApplyLink, tvDesc, then
     * tvName.
     */
    protected MuaItemCrossLinkingRoomBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivRoomCover
        , TextView tvApplyLink
        , TextView tvDesc
        , TextView tvName
    ) {
        // The base class is set up first, holding the root and binding component.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivRoomCover = ivRoomCover;
        this.tvApplyLink = tvApplyLink;
        this.tvDesc = tvDesc;
        this.tvName = tvName;
    }

    @NonNull
    public static MuaItemCrossLinkingRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component; with attachToRoot false, root only shapes the layout
        // params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemCrossLinkingRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal builds the binding for this layout id and returns it as this type.
        return ViewDataBinding.<MuaItemCrossLinkingRoomBinding>inflateInternal(inflater, R.layout.mua_item_cross_linking_room, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MuaItemCrossLinkingRoomBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so layout params default.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemCrossLinkingRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // The root is not attached; the caller places it.
        return ViewDataBinding.<MuaItemCrossLinkingRoomBinding>inflateInternal(inflater, R.layout.mua_item_cross_linking_room, null, false, bindingComponent);
    }
    public static MuaItemCrossLinkingRoomBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MuaItemCrossLinkingRoomBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds because the binding created for this layout id extends this class.
        return (MuaItemCrossLinkingRoomBinding)bind(bindingComponent, view, R.layout.mua_item_cross_linking_room);
    }

}
