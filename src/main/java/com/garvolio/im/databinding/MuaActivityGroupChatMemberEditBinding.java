/*
 * Holds the member-edit layout's search EditText, member RecyclerView, MuaHolderView and
 * SmartRefreshLayout as final fields. It adds static inflate and bind entry points for
 * R.layout.mua_activity_group_chat_member_edit. The overloads without a component argument take
 * DataBindingUtil's default component and call the deprecated overloads, and those hand the layout
 * id to ViewDataBinding to create the concrete binding. The fields are set only by the protected
 * constructor.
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
 * Binding for the layout mua_activity_group_chat_member_edit.
 */
public abstract class MuaActivityGroupChatMemberEditBinding extends ViewDataBinding {

    /**
     * The subclass passes the four views in alphabetical field order, read from slots 1, 3, 4 and
     * 2. localFieldCount goes to ViewDataBinding unchanged.
     */
    protected MuaActivityGroupChatMemberEditBinding(Object bindingComponent, View root, int localFieldCount,android.widget.EditText etSearch,androidx.recyclerview.widget.RecyclerView rvMemberList,com.garvolio.views.view.MuaHolderView viewHolder,com.scwang.smart.refresh.layout.SmartRefreshLayout viewRefresh) {
        super(bindingComponent, root, localFieldCount);
        this.etSearch = etSearch;
        this.rvMemberList = rvMemberList;
        this.viewHolder = viewHolder;
        this.viewRefresh = viewRefresh;
    }

    @NonNull
    public final android.widget.EditText etSearch;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvMemberList;
    /**
     * Comes from slot 4 of the implementation, the view with id viewHolder.
     */
    @NonNull
    public final com.garvolio.views.view.MuaHolderView viewHolder;
    /**
     * Comes from slot 2, the view with id viewRefresh.
     */
    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout viewRefresh;

    /**
     * Adds only the default component; the parent and attach flag go through as given.
     */
    @NonNull
    public static MuaActivityGroupChatMemberEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout via ViewDataBinding.inflateInternal and casts the returned binding;
     * bindingComponent may be null.
     */
    @Deprecated
    @NonNull
    public static MuaActivityGroupChatMemberEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (MuaActivityGroupChatMemberEditBinding) ViewDataBinding.<MuaActivityGroupChatMemberEditBinding>inflateInternal(inflater, R.layout.mua_activity_group_chat_member_edit, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MuaActivityGroupChatMemberEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * No parent is given, so the inflated tree is left detached and the XML root layout params are
     * not applied.
     */
    @Deprecated
    @NonNull
    public static MuaActivityGroupChatMemberEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (MuaActivityGroupChatMemberEditBinding) ViewDataBinding.<MuaActivityGroupChatMemberEditBinding>inflateInternal(inflater, R.layout.mua_activity_group_chat_member_edit, null, false, bindingComponent);
    }

    /**
     * Binds an already inflated tree with the default component.
     */
    public static MuaActivityGroupChatMemberEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast assumes the binding created for this layout id is of this type.
     */
    @Deprecated
    public static MuaActivityGroupChatMemberEditBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (MuaActivityGroupChatMemberEditBinding) ViewDataBinding.<MuaActivityGroupChatMemberEditBinding>bind(bindingComponent, view, R.layout.mua_activity_group_chat_member_edit);
    }
}
