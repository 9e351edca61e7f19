/*
 * Gives typed access to the eight child views of the mua_item_cross_receive_invite layout: the
 * ivRoomCover image, the tvDesc and tvName text views, and five text views named for link states
 * (accepted, expired, pending accept, pending reject, rejected). The binding holds all five state
 * views at once and sets none of them itself. Instances come from inflating the layout through an
 * inflate overload, or from wrapping an inflated view with bind. Either path gives ViewDataBinding
 * the layout id, and ViewDataBinding builds the concrete subclass. That subclass resolves the
 * views and passes them to the protected constructor.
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
 * Holds the views of R.layout.mua_item_cross_receive_invite, found by id. All are set once and marked non-null.
 */
public abstract class MuaItemCrossReceiveInviteBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivRoomCover;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvLinkStateAccepted;
    @NonNull
    public final TextView tvLinkStateExpired;
    @NonNull
    public final TextView tvLinkStatePendingAccept;
    @NonNull
    public final TextView tvLinkStatePendingReject;
    @NonNull
    public final TextView tvLinkStateRejected;
    @NonNull
    public final TextView tvName;

    /**
     * The eight views must arrive in the subclass's slot order, from ivRoomCover at slot 1 to
     * tvName at slot 8; swapping two TextView arguments would still compile but would point the
     * fields at the wrong views.
     */
    protected MuaItemCrossReceiveInviteBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivRoomCover
        , TextView tvDesc
        , TextView tvLinkStateAccepted
        , TextView tvLinkStateExpired
        , TextView tvLinkStatePendingAccept
        , TextView tvLinkStatePendingReject
        , TextView tvLinkStateRejected
        , TextView tvName
    ) {
        // The base class is set up before any view field is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivRoomCover = ivRoomCover;
        this.tvDesc = tvDesc;
        this.tvLinkStateAccepted = tvLinkStateAccepted;
        this.tvLinkStateExpired = tvLinkStateExpired;
        this.tvLinkStatePendingAccept = tvLinkStatePendingAccept;
        this.tvLinkStatePendingReject = tvLinkStatePendingReject;
        this.tvLinkStateRejected = tvLinkStateRejected;
        this.tvName = tvName;
    }

    @NonNull
    public static MuaItemCrossReceiveInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; when attachToRoot is false, root only supplies
        // layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemCrossReceiveInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal picks the binding by layout id and returns it typed as this class.
        return ViewDataBinding.<MuaItemCrossReceiveInviteBinding>inflateInternal(inflater, R.layout.mua_item_cross_receive_invite, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MuaItemCrossReceiveInviteBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so layout params default.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemCrossReceiveInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // The returned root is detached and must be added by the caller.
        return ViewDataBinding.<MuaItemCrossReceiveInviteBinding>inflateInternal(inflater, R.layout.mua_item_cross_receive_invite, null, false, bindingComponent);
    }
    public static MuaItemCrossReceiveInviteBinding bind(@NonNull View view) {
        // Binds a view already inflated from this layout, such as a recycled list item.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MuaItemCrossReceiveInviteBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast relies on the binding built for this layout id being a subclass of this type.
        return (MuaItemCrossReceiveInviteBinding)bind(bindingComponent, view, R.layout.mua_item_cross_receive_invite);
    }

}
