/*
 * Gives typed access to the tvCancelLink and tvLinkStatus text views of the
 * mua_item_cross_link_list layout. An instance comes from inflating the layout with an inflate
 * overload, or from wrapping an inflated view with bind. Each path hands the layout id to
 * ViewDataBinding, which builds the matching concrete subclass. That subclass resolves both views
 * and passes them to the protected constructor, so the fields are filled once, at construction.
 */
package com.garvolio.room.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.room.R;

/**
 * Holds the views of R.layout.mua_item_cross_link_list, found by id. All are set once and marked non-null.
 */
public abstract class MuaItemCrossLinkListBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvCancelLink;
    @NonNull
    public final TextView tvLinkStatus;

    /**
     * The subclass passes the two views in the order its slot table fixes: tvCancelLink, then
     * tvLinkStatus.
     */
    protected MuaItemCrossLinkListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvCancelLink
        , TextView tvLinkStatus
    ) {
        // The base class must be set up before the view fields are assigned, since it keeps the
        // root and component.
        super(_bindingComponent, _root, _localFieldCount);
        this.tvCancelLink = tvCancelLink;
        this.tvLinkStatus = tvLinkStatus;
    }

    @NonNull
    public static MuaItemCrossLinkListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default binding component; when attachToRoot is false, root only lends
        // layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemCrossLinkListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout id picks which binding inflateInternal builds and returns as this type.
        return ViewDataBinding.<MuaItemCrossLinkListBinding>inflateInternal(inflater, R.layout.mua_item_cross_link_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MuaItemCrossLinkListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so layout params fall back to defaults.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemCrossLinkListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // The returned root is not attached anywhere; the caller adds it to a container.
        return ViewDataBinding.<MuaItemCrossLinkListBinding>inflateInternal(inflater, R.layout.mua_item_cross_link_list, null, false, bindingComponent);
    }
    public static MuaItemCrossLinkListBinding bind(@NonNull View view) {
        // Wraps a view that was inflated from this layout outside these methods.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MuaItemCrossLinkListBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast is valid because the binding built for this layout id extends this type.
        return (MuaItemCrossLinkListBinding)bind(bindingComponent, view, R.layout.mua_item_cross_link_list);
    }

}
