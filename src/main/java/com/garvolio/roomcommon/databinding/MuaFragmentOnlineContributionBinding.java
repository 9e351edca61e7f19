/*
 * Declares typed view fields for one layout and the static entry points that return a binding for
 * it. Every bind and inflate overload ends in either ViewDataBinding.bind with the layout id or
 * ViewDataBinding.inflateInternal. The overloads without a component first fill in
 * DataBindingUtil.getDefaultComponent(). The library creates the concrete subclass at runtime;
 * that subclass locates the views and hands them to the protected constructor, which only stores
 * them. The fields are final, so each is set once, before any caller sees the binding.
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

import com.garvolio.views.view.MuaHolderView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garvolio.roomcommon.R;

/**
 * Binding for the mua_fragment_online_contribution layout: the online audience list in its pull-to-refresh
 * layout, and the holder view for the loading, empty and error states. It has no variables.
 */
public abstract class MuaFragmentOnlineContributionBinding extends ViewDataBinding {
    /**
     * Filled once in the constructor; the non-null promise holds only if the layout contains a
     * view with the matching id.
     */
    @NonNull
    public final MuaHolderView mhvHolder;
    @NonNull
    public final RecyclerView rvAudienceContribution;
    @NonNull
    public final SmartRefreshLayout srlAudienceLayout;

    /**
     * The local field count is the number of observable objects the binding may watch; the
     * subclass passes 0 because it observes nothing.
     */
    protected MuaFragmentOnlineContributionBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MuaHolderView mhvHolder, RecyclerView rvAudienceContribution, SmartRefreshLayout srlAudienceLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mhvHolder = mhvHolder;
        this.rvAudienceContribution = rvAudienceContribution;
        this.srlAudienceLayout = srlAudienceLayout;
    }

    public static MuaFragmentOnlineContributionBinding bind(@NonNull View view) {
        // The default component is null unless one was registered with
        // DataBindingUtil.setDefaultComponent.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MuaFragmentOnlineContributionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, the parent only supplies layout parameters and the caller adds
        // the view later.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MuaFragmentOnlineContributionBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from mua_fragment_online_contribution.
        return (MuaFragmentOnlineContributionBinding)bind(component, view, R.layout.mua_fragment_online_contribution);
    }

    @Deprecated
    @NonNull
    public static MuaFragmentOnlineContributionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds because the layout id selects this binding's concrete subclass.
        return (MuaFragmentOnlineContributionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_fragment_online_contribution, root, attachToRoot, component);
    }

    @NonNull
    public static MuaFragmentOnlineContributionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaFragmentOnlineContributionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates without a parent or attachment. The caller must add the view itself.
        return (MuaFragmentOnlineContributionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_fragment_online_contribution, null, false, component);
    }
}
