/*
 * Turns a mua_current_contribution_list view tree into a binding: the inflate overloads create the
 * tree, and the bind overloads wrap an existing one. Each short overload supplies
 * DataBindingUtil's default component and delegates to a deprecated overload. That overload hands
 * the layout id to ViewDataBinding and casts the result to this type.
 */
package com.garvolio.roomcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garvolio.roomcommon.R;

/**
 * Binding for the mua_current_contribution_list layout: the contribution list inside its pull-to-refresh
 * layout. It has no variables, so it only gives typed access to those two views.
 */
public abstract class MuaCurrentContributionListBinding extends ViewDataBinding {
    @NonNull
    public final SmartRefreshLayout contributionRefreshLayout;
    /**
     * The scrolling list, which is the second view passed to the constructor.
     */
    @NonNull
    public final RecyclerView rvContribution;

    /**
     * Subclasses pass the refresh layout first and the list second; both fields are final and set
     * only here.
     */
    protected MuaCurrentContributionListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        SmartRefreshLayout contributionRefreshLayout, RecyclerView rvContribution) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contributionRefreshLayout = contributionRefreshLayout;
        this.rvContribution = rvContribution;
    }

    /**
     * For a view already inflated from this layout, this forwards with the default component.
     */
    public static MuaCurrentContributionListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true, the inflated root is added to root; with false, root is used only
     * for layout params.
     */
    @NonNull
    public static MuaCurrentContributionListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MuaCurrentContributionListBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from mua_current_contribution_list.
        return (MuaCurrentContributionListBinding)bind(component, view, R.layout.mua_current_contribution_list);
    }

    @Deprecated
    @NonNull
    public static MuaCurrentContributionListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Passes root and attachToRoot through unchanged, so attaching follows LayoutInflater's
        // rules.
        return (MuaCurrentContributionListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_current_contribution_list, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, through the overload below.
     */
    @NonNull
    public static MuaCurrentContributionListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaCurrentContributionListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates without a parent or attachment. The caller must add the view itself.
        return (MuaCurrentContributionListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_current_contribution_list, null, false, component);
    }
}
