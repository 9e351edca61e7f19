/*
 * Holds five typed view handles for the add-admin layout: a search EditText, a RecyclerView, a
 * TextView, a MuaHolderView and a SmartRefreshLayout. It also has static factories that inflate
 * the layout or bind to an existing root. The overloads without a component fetch
 * DataBindingUtil's default component and delegate to the ones that take it. Every path ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.mua_activity_group_chat_add_admin. The constructor is the only place the view fields
 * are set.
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
 * Binding for the layout mua_activity_group_chat_add_admin.
 */
public abstract class MuaActivityGroupChatAddAdminBinding extends ViewDataBinding {

    /**
     * The subclass supplies the views it cast from its slot array. The parameters are in
     * alphabetical order by field name, which differs from the slot order the implementation uses.
     */
    protected MuaActivityGroupChatAddAdminBinding(Object bindingComponent, View root, int localFieldCount,android.widget.EditText etSearch,androidx.recyclerview.widget.RecyclerView rvAdminList,android.widget.TextView tvOther,com.garvolio.views.view.MuaHolderView viewHolder,com.scwang.smart.refresh.layout.SmartRefreshLayout viewRefresh) {
        super(bindingComponent, root, localFieldCount);
        this.etSearch = etSearch;
        this.rvAdminList = rvAdminList;
        this.tvOther = tvOther;
        this.viewHolder = viewHolder;
        this.viewRefresh = viewRefresh;
    }

    @NonNull
    public final android.widget.EditText etSearch;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvAdminList;
    @NonNull
    public final android.widget.TextView tvOther;
    /**
     * Taken from slot 5 of the implementation, the view with id viewHolder.
     */
    @NonNull
    public final com.garvolio.views.view.MuaHolderView viewHolder;
    /**
     * Taken from slot 3, the view with id viewRefresh.
     */
    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout viewRefresh;

    /**
     * Uses DataBindingUtil's default component and passes the parent and attach flag on unchanged.
     */
    @NonNull
    public static MuaActivityGroupChatAddAdminBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates R.layout.mua_activity_group_chat_add_admin through ViewDataBinding and casts the
     * result to this type.
     */
    @Deprecated
    @NonNull
    public static MuaActivityGroupChatAddAdminBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (MuaActivityGroupChatAddAdminBinding) ViewDataBinding.<MuaActivityGroupChatAddAdminBinding>inflateInternal(inflater, R.layout.mua_activity_group_chat_add_admin, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MuaActivityGroupChatAddAdminBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the result is detached and the layout params on the XML root are
     * not applied.
     */
    @Deprecated
    @NonNull
    public static MuaActivityGroupChatAddAdminBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (MuaActivityGroupChatAddAdminBinding) ViewDataBinding.<MuaActivityGroupChatAddAdminBinding>inflateInternal(inflater, R.layout.mua_activity_group_chat_add_admin, null, false, bindingComponent);
    }

    /**
     * Binds a tree that is already inflated with the default component, rather than inflating a
     * new one.
     */
    public static MuaActivityGroupChatAddAdminBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast assumes that the binding ViewDataBinding.bind creates for this layout id is of this
     * type.
     */
    @Deprecated
    public static MuaActivityGroupChatAddAdminBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (MuaActivityGroupChatAddAdminBinding) ViewDataBinding.<MuaActivityGroupChatAddAdminBinding>bind(bindingComponent, view, R.layout.mua_activity_group_chat_add_admin);
    }
}
