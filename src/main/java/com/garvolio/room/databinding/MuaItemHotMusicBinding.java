/*
 * Exposes four views of the hot-music item, two image views and two text views, as final public
 * fields, and offers static ways to get an instance. The inflate overloads either attach to a
 * parent or not, fall back to the default binding component, and each ends in inflateInternal with
 * this layout's resource id. The bind overloads wrap a view already inflated from this layout
 * instead of creating a new one.
 */
package com.garvolio.room.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.room.R;

/**
 * Holds the views of R.layout.mua_item_hot_music, found by id. All are set once and marked non-null.
 */
public abstract class MuaItemHotMusicBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivMusicAdd;
    @NonNull
    public final ImageView ivTryListen;
    @NonNull
    public final TextView tvAuthor;
    @NonNull
    public final TextView tvMusicName;

    /**
     * Subclasses pass the views in this fixed order: add icon, listen icon, author, name; two
     * views of the same type in swapped order would still compile.
     */
    protected MuaItemHotMusicBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivMusicAdd
        , ImageView ivTryListen
        , TextView tvAuthor
        , TextView tvMusicName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMusicAdd = ivMusicAdd;
        this.ivTryListen = ivTryListen;
        this.tvAuthor = tvAuthor;
        this.tvMusicName = tvMusicName;
    }

    @NonNull
    public static MuaItemHotMusicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemHotMusicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<MuaItemHotMusicBinding>inflateInternal(inflater, R.layout.mua_item_hot_music, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MuaItemHotMusicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemHotMusicBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passing null and false returns a tree with no parent and no layout parameters taken from
        // one.
        return ViewDataBinding.<MuaItemHotMusicBinding>inflateInternal(inflater, R.layout.mua_item_hot_music, null, false, bindingComponent);
    }
    /**
     * view must be the root of a tree inflated from mua_item_hot_music.
     */
    public static MuaItemHotMusicBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MuaItemHotMusicBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (MuaItemHotMusicBinding)bind(bindingComponent, view, R.layout.mua_item_hot_music);
    }

}
