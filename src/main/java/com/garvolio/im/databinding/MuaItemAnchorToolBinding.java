/*
 * Keeps final typed references to an ImageView and four TextViews from layout
 * mua_item_anchor_tool. Static factories either inflate that layout or bind to its existing top
 * view. Every inflate overload ends in ViewDataBinding.inflateInternal and every bind overload
 * ends in ViewDataBinding.bind, with the short forms passing
 * DataBindingUtil.getDefaultComponent(). The protected constructor fills the fields once, so a
 * subclass must supply views it has already located.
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
 * Binding for the layout mua_item_anchor_tool.
 */
public abstract class MuaItemAnchorToolBinding extends ViewDataBinding {

    /**
     * Expects the views in alphabetical field order, ivToolIcon first and tvToolsTitle last, each
     * cast to its declared type; localFieldCount is how many observed fields ViewDataBinding will
     * track.
     */
    protected MuaItemAnchorToolBinding(Object bindingComponent, View root, int localFieldCount,android.widget.ImageView ivToolIcon,android.widget.TextView tvTitleDesc,android.widget.TextView tvTitleSub,android.widget.TextView tvToSend,android.widget.TextView tvToolsTitle) {
        super(bindingComponent, root, localFieldCount);
        this.ivToolIcon = ivToolIcon;
        this.tvTitleDesc = tvTitleDesc;
        this.tvTitleSub = tvTitleSub;
        this.tvToSend = tvToSend;
        this.tvToolsTitle = tvToolsTitle;
    }

    @NonNull
    public final android.widget.ImageView ivToolIcon;
    @NonNull
    public final android.widget.TextView tvTitleDesc;
    @NonNull
    public final android.widget.TextView tvTitleSub;
    @NonNull
    public final android.widget.TextView tvToSend;
    @NonNull
    public final android.widget.TextView tvToolsTitle;

    @NonNull
    public static MuaItemAnchorToolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaItemAnchorToolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (MuaItemAnchorToolBinding) ViewDataBinding.<MuaItemAnchorToolBinding>inflateInternal(inflater, R.layout.mua_item_anchor_tool, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MuaItemAnchorToolBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaItemAnchorToolBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (MuaItemAnchorToolBinding) ViewDataBinding.<MuaItemAnchorToolBinding>inflateInternal(inflater, R.layout.mua_item_anchor_tool, null, false, bindingComponent);
    }

    /**
     * The view must be the top view of mua_item_anchor_tool, because its children are found by
     * that layout's ids.
     */
    public static MuaItemAnchorToolBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MuaItemAnchorToolBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (MuaItemAnchorToolBinding) ViewDataBinding.<MuaItemAnchorToolBinding>bind(bindingComponent, view, R.layout.mua_item_anchor_tool);
    }
}
