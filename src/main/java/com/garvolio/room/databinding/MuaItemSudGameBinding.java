/*
 * Gives typed access to the four id-bearing views of the mua_item_sud_game layout: a root
 * constraint layout, two icons and a name label. The inflate overloads build the view tree and its
 * binding in one step, and the bind overloads attach a binding to a view already inflated from
 * that layout. Each shorter overload fills in DataBindingUtil's default component and forwards to
 * the deprecated overload that takes the component explicitly, which passes the layout id to
 * ViewDataBinding.
 */
package com.garvolio.room.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.room.R;

/**
 * Holds the views of R.layout.mua_item_sud_game, found by id. All are set once and marked non-null.
 */
public abstract class MuaItemSudGameBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout clRoot;
    @NonNull
    public final ImageView ivGameIcon;
    @NonNull
    public final ImageView ivGameOpenStateIcon;
    @NonNull
    public final TextView tvGameName;

    /**
     * The subclass passes the views in the order root layout, game icon, open-state icon, name
     * label, and the final fields are assigned only here in that same order.
     */
    protected MuaItemSudGameBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout clRoot
        , ImageView ivGameIcon
        , ImageView ivGameOpenStateIcon
        , TextView tvGameName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clRoot = clRoot;
        this.ivGameIcon = ivGameIcon;
        this.ivGameOpenStateIcon = ivGameOpenStateIcon;
        this.tvGameName = tvGameName;
    }

    @NonNull
    public static MuaItemSudGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemSudGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<MuaItemSudGameBinding>inflateInternal(inflater, R.layout.mua_item_sud_game, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent and without attaching, so the returned root has no parent layout
     * params until the caller adds it to a container.
     */
    @NonNull
    public static MuaItemSudGameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemSudGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.<MuaItemSudGameBinding>inflateInternal(inflater, R.layout.mua_item_sud_game, null, false, bindingComponent);
    }
    public static MuaItemSudGameBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MuaItemSudGameBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id passed here tells the library which binding class to create for the view.
        return (MuaItemSudGameBinding)bind(bindingComponent, view, R.layout.mua_item_sud_game);
    }

}
