/*
 * Holds the five views of mua_fragment_audio_room that carry ids, typed as a banner frame, a
 * MuaHolderView, a label list, a refresh layout and a ViewPager. The layout these inflate and bind
 * methods use is mua_fragment_audio_room, even though the class name differs from it. The inflate
 * overloads create the tree through ViewDataBinding.inflateInternal, and bind wraps one already
 * inflated. Both delegate their default-component forms to deprecated overloads that take an
 * explicit component.
 */
package com.garvolio.room.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.garvolio.views.view.MuaHolderView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.room.R;

/**
 * Holds the views of R.layout.mua_fragment_audio_room, found by id. All are set once and marked non-null.
 */
public abstract class MuaFragmentCylaRaBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout flBannerAdRoot;
    @NonNull
    public final MuaHolderView mhvHolderOuter;
    @NonNull
    public final RecyclerView rvRoomTypeLabels;
    @NonNull
    public final SmartRefreshLayout srlLayout;
    @NonNull
    public final ViewPager vpTabPages;

    /**
     * Called by a subclass with views cast from mapped slots. Each final field is assigned once,
     * after ViewDataBinding's constructor has stored the root and the field count.
     */
    protected MuaFragmentCylaRaBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout flBannerAdRoot
        , MuaHolderView mhvHolderOuter
        , RecyclerView rvRoomTypeLabels
        , SmartRefreshLayout srlLayout
        , ViewPager vpTabPages
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flBannerAdRoot = flBannerAdRoot;
        this.mhvHolderOuter = mhvHolderOuter;
        this.rvRoomTypeLabels = rvRoomTypeLabels;
        this.srlLayout = srlLayout;
        this.vpTabPages = vpTabPages;
    }

    @NonNull
    public static MuaFragmentCylaRaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil.getDefaultComponent(), which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaFragmentCylaRaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // If attachToRoot is true, the inflated tree becomes a child of root. If it is false, root
        // only informs layout parameters.
        return ViewDataBinding.<MuaFragmentCylaRaBinding>inflateInternal(inflater, R.layout.mua_fragment_audio_room, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MuaFragmentCylaRaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaFragmentCylaRaBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so nothing is attached and the root's layout_ attributes are
        // not applied against a container.
        return ViewDataBinding.<MuaFragmentCylaRaBinding>inflateInternal(inflater, R.layout.mua_fragment_audio_room, null, false, bindingComponent);
    }
    public static MuaFragmentCylaRaBinding bind(@NonNull View view) {
        // Expects the root of a tree inflated from mua_fragment_audio_room, because that layout id
        // selects the binding that is built.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MuaFragmentCylaRaBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast narrows the general ViewDataBinding result to this type.
        return (MuaFragmentCylaRaBinding)bind(bindingComponent, view, R.layout.mua_fragment_audio_room);
    }

}
