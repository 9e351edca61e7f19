/*
 * Declares the typed handle for the guild label item layout, exposing its single ImageView and the
 * static entry points that either inflate the layout or attach to an already inflated view. Every
 * overload ends in one of two calls, the layout-checking bind or inflateInternal, and each passes
 * the same layout resource so the library can return the matching implementation. The overloads
 * without a component argument pass DataBindingUtil's default component, so a component is chosen
 * explicitly only through the deprecated forms.
 */
package com.garvolio.roomcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.roomcommon.R;

public abstract class MuaItemGuildLabelBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivGuildLabel;

    /**
     * Stores the image view found for this layout; the root and the local field count go to
     * ViewDataBinding, and the count tells it how many observable fields the binding watches.
     */
    protected MuaItemGuildLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivGuildLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivGuildLabel = ivGuildLabel;
    }

    public static MuaItemGuildLabelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MuaItemGuildLabelBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MuaItemGuildLabelBinding bind(@NonNull View view,
        @Nullable Object component) {
        return (MuaItemGuildLabelBinding)bind(component, view, R.layout.mua_item_guild_label);
    }

    @Deprecated
    @NonNull
    public static MuaItemGuildLabelBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (MuaItemGuildLabelBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_guild_label, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, so the returned root gets no layout params from a container and
     * is not attached anywhere.
     */
    @NonNull
    public static MuaItemGuildLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaItemGuildLabelBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return (MuaItemGuildLabelBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_guild_label, null, false, component);
    }
}
