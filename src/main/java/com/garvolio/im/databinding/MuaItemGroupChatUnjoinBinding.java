package com.garvolio.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.im.R;

/**
 * Binding for the layout mua_item_group_chat_unjoin.
 */
public abstract class MuaItemGroupChatUnjoinBinding extends ViewDataBinding {

    /**
     * Subclasses pass the located views in this parameter order, so a change to the order must be
     * made in the subclass's super call as well.
     */
    protected MuaItemGroupChatUnjoinBinding(Object bindingComponent, View root, int localFieldCount,com.google.android.flexbox.FlexboxLayout flexTagContainer,com.makeramen.roundedimageview.RoundedImageView ivGroupAvatar,TextView tvGroupMsg,TextView tvGroupName,TextView tvGroupStatus) {
        super(bindingComponent, root, localFieldCount);
        this.flexTagContainer = flexTagContainer;
        this.ivGroupAvatar = ivGroupAvatar;
        this.tvGroupMsg = tvGroupMsg;
        this.tvGroupName = tvGroupName;
        this.tvGroupStatus = tvGroupStatus;
    }

    /**
     * Each view field is set once in the constructor from the inflated layout and never
     * reassigned.
     */
    @NonNull
    public final com.google.android.flexbox.FlexboxLayout flexTagContainer;
    @NonNull
    public final com.makeramen.roundedimageview.RoundedImageView ivGroupAvatar;
    @NonNull
    public final TextView tvGroupMsg;
    @NonNull
    public final TextView tvGroupName;
    @NonNull
    public final TextView tvGroupStatus;

    /**
     * Inflates the layout into root and creates its binding.
     *
     * @param inflater The LayoutInflater used to inflate the view hierarchy
     * @param root The parent view group; may be modified by this method
     * @param bindingComponent Used to create the binding objects.
     *
     * @return The newly created binding
     */
    @Deprecated
    @NonNull
    public static MuaItemGroupChatUnjoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout id ties this binding to mua_item_group_chat_unjoin. The bindingComponent is
        // passed on as given.
        return (MuaItemGroupChatUnjoinBinding) ViewDataBinding.<MuaItemGroupChatUnjoinBinding>inflateInternal(inflater, R.layout.mua_item_group_chat_unjoin, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates the layout into root and creates its binding.
     *
     * @param inflater The LayoutInflater used to inflate the view hierarchy
     * @param root The parent view group; may be modified by this method
     *
     * @return The newly created binding
     */
    @NonNull
    public static MuaItemGroupChatUnjoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the component set through DataBindingUtil as the default. It may be null when none
        // was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout without a parent and creates its binding.
     *
     * @param inflater The LayoutInflater used to inflate the view hierarchy
     * @param bindingComponent Used to create the binding objects.
     *
     * @return The newly created binding
     */
    @Deprecated
    @NonNull
    public static MuaItemGroupChatUnjoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With a null parent and attachToRoot false, the root's layout_* attributes are not
        // resolved against any parent. The returned root is not attached to anything.
        return (MuaItemGroupChatUnjoinBinding) ViewDataBinding.<MuaItemGroupChatUnjoinBinding>inflateInternal(inflater, R.layout.mua_item_group_chat_unjoin, null, false, bindingComponent);
    }

    /**
     * Inflates the layout without a parent and creates its binding.
     *
     * @param inflater The LayoutInflater used to inflate the view hierarchy
     *
     * @return The newly created binding
     */
    @NonNull
    public static MuaItemGroupChatUnjoinBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the overload above, but uses the default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Creates the binding for an already inflated view.
     *
     * @param view The View hierarchy root view to bind.
     * @param bindingComponent Used to create the binding object.
     *
     * @return The binding for the view
     */
    @Deprecated
    public static MuaItemGroupChatUnjoinBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from this same layout, because the layout id chooses which binding is
        // built for it.
        return (MuaItemGroupChatUnjoinBinding) ViewDataBinding.<MuaItemGroupChatUnjoinBinding>bind(bindingComponent, view, R.layout.mua_item_group_chat_unjoin);
    }

    /**
     * Creates the binding for an already inflated view.
     *
     * @param view The View hierarchy root view to bind.
     *
     * @return The binding for the view
     */
    public static MuaItemGroupChatUnjoinBinding bind(@NonNull View view) {
        // Falls back to the default component, as the inflate overloads do.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
