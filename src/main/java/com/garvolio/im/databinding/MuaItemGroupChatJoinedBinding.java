/*
 * Declares the typed view fields of the mua_item_group_chat_joined layout and the static factories
 * that create a binding for it. Each inflate overload ends in ViewDataBinding.inflateInternal with
 * this layout id, and each bind overload ends in ViewDataBinding.bind. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent(). Subclasses supply the views
 * already found in the layout through the protected constructor.
 */
package com.garvolio.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.im.R;

/**
 * Binding for the layout mua_item_group_chat_joined.
 */
public abstract class MuaItemGroupChatJoinedBinding extends ViewDataBinding {

    /**
     * localFieldCount is the number of observed fields the subclass tracks. The views arrive in
     * the parameter order below, which a subclass must match when casting its slots.
     */
    protected MuaItemGroupChatJoinedBinding(Object bindingComponent, View root, int localFieldCount,com.makeramen.roundedimageview.RoundedImageView ivGroupAvatar,android.widget.TextView tvGroupMsg,android.widget.TextView tvGroupName,android.widget.TextView tvGroupTime,android.widget.TextView tvUnreadCount) {
        super(bindingComponent, root, localFieldCount);
        this.ivGroupAvatar = ivGroupAvatar;
        this.tvGroupMsg = tvGroupMsg;
        this.tvGroupName = tvGroupName;
        this.tvGroupTime = tvGroupTime;
        this.tvUnreadCount = tvUnreadCount;
    }

    @NonNull
    public final com.makeramen.roundedimageview.RoundedImageView ivGroupAvatar;
    @NonNull
    public final android.widget.TextView tvGroupMsg;
    @NonNull
    public final android.widget.TextView tvGroupName;
    @NonNull
    public final android.widget.TextView tvGroupTime;
    @NonNull
    public final android.widget.TextView tvUnreadCount;

    /**
     * With attachToRoot false, root only supplies layout parameters and the item view is returned
     * unattached.
     */
    @NonNull
    public static MuaItemGroupChatJoinedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaItemGroupChatJoinedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (MuaItemGroupChatJoinedBinding) ViewDataBinding.<MuaItemGroupChatJoinedBinding>inflateInternal(inflater, R.layout.mua_item_group_chat_joined, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MuaItemGroupChatJoinedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaItemGroupChatJoinedBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so the root view is inflated without layout parameters from a
        // parent.
        return (MuaItemGroupChatJoinedBinding) ViewDataBinding.<MuaItemGroupChatJoinedBinding>inflateInternal(inflater, R.layout.mua_item_group_chat_joined, null, false, bindingComponent);
    }

    public static MuaItemGroupChatJoinedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MuaItemGroupChatJoinedBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Returns the binding made for this layout from an already inflated view rather than
        // inflating a new one.
        return (MuaItemGroupChatJoinedBinding) ViewDataBinding.<MuaItemGroupChatJoinedBinding>bind(bindingComponent, view, R.layout.mua_item_group_chat_joined);
    }
}
