/*
 * Holds three typed views of mua_fragment_audience_online and offers the ways to obtain them. The
 * inflate overloads build the tree through ViewDataBinding.inflateInternal, and the bind overloads
 * wrap a view already inflated from this layout. The short forms pass
 * DataBindingUtil.getDefaultComponent() to their deprecated counterparts, which do the work. A
 * subclass fills the final fields once, through the protected constructor, after ViewDataBinding
 * has taken the root and field count.
 */
package com.garvolio.room.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.room.R;

/**
 * Holds the views of R.layout.mua_fragment_audience_online, found by id. All are set once and marked non-null.
 */
public abstract class MuaFragmentAudienceOnlineBinding extends ViewDataBinding {

    @NonNull
    public final SmartRefreshLayout refreshOnlineLayout;
    @NonNull
    public final RecyclerView rvLinkOnline;
    @NonNull
    public final TextView tvOnlineUserTitle;

    protected MuaFragmentAudienceOnlineBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SmartRefreshLayout refreshOnlineLayout
        , RecyclerView rvLinkOnline
        , TextView tvOnlineUserTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshOnlineLayout = refreshOnlineLayout;
        this.rvLinkOnline = rvLinkOnline;
        this.tvOnlineUserTitle = tvOnlineUserTitle;
    }

    @NonNull
    public static MuaFragmentAudienceOnlineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component, which is null unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaFragmentAudienceOnlineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true the tree is added to root; with false, root only supplies layout
        // parameters. Either way the binding's root is the layout's own root view.
        return ViewDataBinding.<MuaFragmentAudienceOnlineBinding>inflateInternal(inflater, R.layout.mua_fragment_audience_online, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MuaFragmentAudienceOnlineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaFragmentAudienceOnlineBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With no parent, the root's layout_ attributes are not resolved against any container,
        // and nothing is attached.
        return ViewDataBinding.<MuaFragmentAudienceOnlineBinding>inflateInternal(inflater, R.layout.mua_fragment_audience_online, null, false, bindingComponent);
    }
    public static MuaFragmentAudienceOnlineBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MuaFragmentAudienceOnlineBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id, not the view, decides which binding is built, so the view should be the
        // root of a tree inflated from this layout.
        return (MuaFragmentAudienceOnlineBinding)bind(bindingComponent, view, R.layout.mua_fragment_audience_online);
    }

}
