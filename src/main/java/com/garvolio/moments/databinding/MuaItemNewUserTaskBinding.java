/*
 * Abstract data binding for the mua_item_new_user_task layout, holding references to its five
 * child views. The static bind and inflate overloads without a component fetch DataBindingUtil's
 * default component and pass it on to the deprecated overloads, which call ViewDataBinding with
 * this layout's resource id. That lookup reaches the module's DataBinderMapperImpl, which builds
 * the concrete MuaItemNewUserTaskBindingImpl, so the casts here depend on that mapper returning
 * this type for this layout.
 */
package com.garvolio.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.moments.R;

public abstract class MuaItemNewUserTaskBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivTaskIcon;

    @NonNull
    public final AppCompatImageView ivTaskReward;

    @NonNull
    public final TextView tvActionTask;

    @NonNull
    public final TextView tvTaskName;

    @NonNull
    public final TextView tvTaskReward;

    /**
     * The subclass locates the views and passes them in; localFieldCount is the number of
     * observable fields the binding watches, which the subclass passes as 0.
     */
    protected MuaItemNewUserTaskBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivTaskIcon, AppCompatImageView ivTaskReward, TextView tvActionTask, TextView tvTaskName, TextView tvTaskReward) {
        super(bindingComponent, root, localFieldCount);
        this.ivTaskIcon = ivTaskIcon;
        this.ivTaskReward = ivTaskReward;
        this.tvActionTask = tvActionTask;
        this.tvTaskName = tvTaskName;
        this.tvTaskReward = tvTaskReward;
    }

    /**
     * The view must be the root of an inflated mua_item_new_user_task layout whose tag matches
     * what the mapper expects, or the mapper throws.
     */
    public static MuaItemNewUserTaskBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MuaItemNewUserTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root; with it false, root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MuaItemNewUserTaskBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds because the mapper returns MuaItemNewUserTaskBindingImpl for this layout
        // id.
        return (MuaItemNewUserTaskBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.mua_item_new_user_task);
    }

    @Deprecated
    @NonNull
    public static MuaItemNewUserTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (MuaItemNewUserTaskBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_new_user_task, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MuaItemNewUserTaskBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaItemNewUserTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent and false for attaching, so the returned root view is not placed in
        // any hierarchy.
        return (MuaItemNewUserTaskBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_new_user_task, null, false, bindingComponent);
    }
}
