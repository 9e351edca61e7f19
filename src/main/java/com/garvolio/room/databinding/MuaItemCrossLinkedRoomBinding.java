/*
 * Gives typed access to the six child views of the mua_item_cross_linked_room layout: the
 * ivRoomCover image and the tvDesc, tvEmptyText, tvLinkCancelApply, tvLinkCancelLink and tvName
 * text views. Callers either inflate the layout through an inflate overload or wrap an existing
 * view with bind. Both pass the layout id to ViewDataBinding, which builds this layout's concrete
 * subclass. That subclass resolves the views and supplies them to the protected constructor.
 * Because the fields are final, a changed layout needs a new binding, not an update to this one.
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
 * Holds the views of R.layout.mua_item_cross_linked_room, found by id. All are set once and marked non-null.
 */
public abstract class MuaItemCrossLinkedRoomBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivRoomCover;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvEmptyText;
    @NonNull
    public final TextView tvLinkCancelApply;
    @NonNull
    public final TextView tvLinkCancelLink;
    @NonNull
    public final TextView tvName;

    /**
     * The view parameters arrive in the slot order set by the subclass's id table: ivRoomCover
     * first and tvName last.
     */
    protected MuaItemCrossLinkedRoomBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivRoomCover
        , TextView tvDesc
        , TextView tvEmptyText
        , TextView tvLinkCancelApply
        , TextView tvLinkCancelLink
        , TextView tvName
    ) {
        // Sets up the base class with the root and component before the view fields are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivRoomCover = ivRoomCover;
        this.tvDesc = tvDesc;
        this.tvEmptyText = tvEmptyText;
        this.tvLinkCancelApply = tvLinkCancelApply;
        this.tvLinkCancelLink = tvLinkCancelLink;
        this.tvName = tvName;
    }

    @NonNull
    public static MuaItemCrossLinkedRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; when attachToRoot is true, the inflated root is
        // added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemCrossLinkedRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout id chooses which binding inflateInternal builds, returned as this type.
        return ViewDataBinding.<MuaItemCrossLinkedRoomBinding>inflateInternal(inflater, R.layout.mua_item_cross_linked_room, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MuaItemCrossLinkedRoomBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so layout params take default values.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemCrossLinkedRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // The root comes back detached; the caller decides where to add it.
        return ViewDataBinding.<MuaItemCrossLinkedRoomBinding>inflateInternal(inflater, R.layout.mua_item_cross_linked_room, null, false, bindingComponent);
    }
    public static MuaItemCrossLinkedRoomBinding bind(@NonNull View view) {
        // For a view inflated from this layout by other means, such as a recycled item view.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MuaItemCrossLinkedRoomBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast depends on the binding built for this layout id being a subclass of this class.
        return (MuaItemCrossLinkedRoomBinding)bind(bindingComponent, view, R.layout.mua_item_cross_linked_room);
    }

}
