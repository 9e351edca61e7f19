/*
 * Holds final references to the five row views and exposes the static ways to get a binding for
 * the row layout. The one-argument bind and the three- and one-argument inflate overloads add the
 * default component. They then delegate to their deprecated counterparts, which call the library
 * with the row's layout id and cast the result. The library picks the concrete subclass for that
 * id. That subclass locates the views and passes them to the protected constructor in a fixed
 * order.
 */
package com.garvolio.roomcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.roomcommon.R;

/**
 * Binding for the mua_item_current_contribution row: avatar, name, contribution, age and sex icon. It has
 * no variables; ContributionAdapter fills the views directly.
 */
public abstract class MuaItemCurrentContributionBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivLinkHeadAvar;
    @NonNull
    public final ImageView layoutSex;
    @NonNull
    public final TextView tvAge;
    @NonNull
    public final TextView tvBalance;
    @NonNull
    public final TextView tvLinkName;

    /**
     * The parameter order must match the order in which the subclass casts its slots. With two
     * ImageViews and three TextViews, swapping two arguments of the same type would compile and
     * still put the wrong view in a field.
     */
    protected MuaItemCurrentContributionBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivLinkHeadAvar, ImageView layoutSex, TextView tvAge, TextView tvBalance, TextView tvLinkName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivLinkHeadAvar = ivLinkHeadAvar;
        this.layoutSex = layoutSex;
        this.tvAge = tvAge;
        this.tvBalance = tvBalance;
        this.tvLinkName = tvLinkName;
    }

    public static MuaItemCurrentContributionBinding bind(@NonNull View view) {
        // The default component is null unless the app set one, and this row has no binding
        // expressions that would need it.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MuaItemCurrentContributionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Inside a RecyclerView adapter the row must be inflated with attachToRoot false, since
        // the RecyclerView adds item views itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MuaItemCurrentContributionBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from mua_item_current_contribution.
        return (MuaItemCurrentContributionBinding)bind(component, view, R.layout.mua_item_current_contribution);
    }

    @Deprecated
    @NonNull
    public static MuaItemCurrentContributionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal passes the layout id to DataBindingUtil, which inflates the view and
        // binds it in one step.
        return (MuaItemCurrentContributionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_current_contribution, root, attachToRoot, component);
    }

    @NonNull
    public static MuaItemCurrentContributionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaItemCurrentContributionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates without a parent or attachment. The caller must add the view itself.
        return (MuaItemCurrentContributionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_current_contribution, null, false, component);
    }
}
