/*
 * Keeps final typed references to a plain View, a SmartRefreshLayout and a RecyclerView from
 * layout mua_activity_say_hi_user. Static factories either inflate that layout or bind to one that
 * is already inflated. The inflate forms end in ViewDataBinding.inflateInternal and the bind forms
 * end in ViewDataBinding.bind; the short overloads supply DataBindingUtil.getDefaultComponent().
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
 * Binding for the layout mua_activity_say_hi_user.
 */
public abstract class MuaActivitySayHiUserBinding extends ViewDataBinding {

    /**
     * Views arrive in alphabetical field order, each already cast to its field type;
     * localFieldCount sets how many observed fields ViewDataBinding tracks.
     */
    protected MuaActivitySayHiUserBinding(Object bindingComponent, View root, int localFieldCount,android.view.View ivBack,com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout,androidx.recyclerview.widget.RecyclerView rvHighGradeUsers) {
        super(bindingComponent, root, localFieldCount);
        this.ivBack = ivBack;
        this.refreshLayout = refreshLayout;
        this.rvHighGradeUsers = rvHighGradeUsers;
    }

    @NonNull
    public final android.view.View ivBack;
    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
    /**
     * This class sets no adapter, so rows appear only once one is attached.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvHighGradeUsers;

    @NonNull
    public static MuaActivitySayHiUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaActivitySayHiUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (MuaActivitySayHiUserBinding) ViewDataBinding.<MuaActivitySayHiUserBinding>inflateInternal(inflater, R.layout.mua_activity_say_hi_user, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MuaActivitySayHiUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaActivitySayHiUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (MuaActivitySayHiUserBinding) ViewDataBinding.<MuaActivitySayHiUserBinding>inflateInternal(inflater, R.layout.mua_activity_say_hi_user, null, false, bindingComponent);
    }

    /**
     * The view has to be the top view inflated from mua_activity_say_hi_user, so that its children
     * can be found by that layout's ids.
     */
    public static MuaActivitySayHiUserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MuaActivitySayHiUserBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (MuaActivitySayHiUserBinding) ViewDataBinding.<MuaActivitySayHiUserBinding>bind(bindingComponent, view, R.layout.mua_activity_say_hi_user);
    }
}
