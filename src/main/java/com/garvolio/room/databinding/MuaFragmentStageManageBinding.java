/*
 * Holds the two views of mua_fragment_stage_manage that carry ids: a SmartRefreshLayout from the
 * com.scwang.smartrefresh.layout package and a RecyclerView. The inflate overloads go through
 * ViewDataBinding.inflateInternal with this layout, and the bind overloads wrap an
 * already-inflated root. The forms without a component pass DataBindingUtil.getDefaultComponent()
 * to the deprecated overloads, which do the work. A subclass sets both final fields once, through
 * the protected constructor.
 */
package com.garvolio.room.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.room.R;

/**
 * Holds the views of R.layout.mua_fragment_stage_manage, found by id. All are set once and marked non-null.
 */
public abstract class MuaFragmentStageManageBinding extends ViewDataBinding {

    @NonNull
    public final SmartRefreshLayout managerRefreshLayout;
    @NonNull
    public final RecyclerView rvLinkManage;

    protected MuaFragmentStageManageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SmartRefreshLayout managerRefreshLayout
        , RecyclerView rvLinkManage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.managerRefreshLayout = managerRefreshLayout;
        this.rvLinkManage = rvLinkManage;
    }

    @NonNull
    public static MuaFragmentStageManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component may be null if none was registered.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaFragmentStageManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true, the inflated root is added to root. When it is false, root
        // only shapes its layout parameters.
        return ViewDataBinding.<MuaFragmentStageManageBinding>inflateInternal(inflater, R.layout.mua_fragment_stage_manage, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MuaFragmentStageManageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaFragmentStageManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is supplied, so the tree is left unattached.
        return ViewDataBinding.<MuaFragmentStageManageBinding>inflateInternal(inflater, R.layout.mua_fragment_stage_manage, null, false, bindingComponent);
    }
    public static MuaFragmentStageManageBinding bind(@NonNull View view) {
        // The layout id, not the view, chooses which binding is built, so the view must come from
        // this layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MuaFragmentStageManageBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (MuaFragmentStageManageBinding)bind(bindingComponent, view, R.layout.mua_fragment_stage_manage);
    }

}
