/*
 * Holds the views of mua_fragment_party_room_list that carry ids: a MuaHolderView, a RecyclerView
 * and a SmartRefreshLayout. The inflate overloads create the tree through
 * ViewDataBinding.inflateInternal. The bind overloads wrap an existing root view. Each short form
 * looks up DataBindingUtil.getDefaultComponent() and hands it to a deprecated overload. A subclass
 * supplies the three views once, through the protected constructor.
 */
package com.garvolio.room.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.garvolio.views.view.MuaHolderView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.room.R;

/**
 * Holds the views of R.layout.mua_fragment_party_room_list, found by id. All are set once and marked non-null.
 */
public abstract class MuaFragmentPartyRoomListBinding extends ViewDataBinding {

    @NonNull
    public final MuaHolderView mhvHolder;
    @NonNull
    public final RecyclerView rvCylaraList;
    @NonNull
    public final SmartRefreshLayout srlLayout;

    protected MuaFragmentPartyRoomListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MuaHolderView mhvHolder
        , RecyclerView rvCylaraList
        , SmartRefreshLayout srlLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mhvHolder = mhvHolder;
        this.rvCylaraList = rvCylaraList;
        this.srlLayout = srlLayout;
    }

    @NonNull
    public static MuaFragmentPartyRoomListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component comes from DataBindingUtil and is null if none was registered.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaFragmentPartyRoomListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot true adds the tree to root. attachToRoot false uses root only for layout
        // parameters and leaves the tree detached.
        return ViewDataBinding.<MuaFragmentPartyRoomListBinding>inflateInternal(inflater, R.layout.mua_fragment_party_room_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MuaFragmentPartyRoomListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaFragmentPartyRoomListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent with attachToRoot false, so the returned tree stands alone.
        return ViewDataBinding.<MuaFragmentPartyRoomListBinding>inflateInternal(inflater, R.layout.mua_fragment_party_room_list, null, false, bindingComponent);
    }
    public static MuaFragmentPartyRoomListBinding bind(@NonNull View view) {
        // Meant for the root of a tree inflated from mua_fragment_party_room_list, since the
        // layout id determines the binding built over it.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MuaFragmentPartyRoomListBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Casts the general binding to this type.
        return (MuaFragmentPartyRoomListBinding)bind(bindingComponent, view, R.layout.mua_fragment_party_room_list);
    }

}
