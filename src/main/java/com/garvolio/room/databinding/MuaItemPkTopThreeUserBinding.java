/*
 * Holds typed references to the six views of R.layout.mua_item_pk_top_three_user and offers static
 * factories to inflate that layout or bind a view already inflated from it. Every factory reduces
 * to ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id. The overloads
 * without a component use DataBindingUtil.getDefaultComponent().
 */
package com.garvolio.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.garvolio.room.R;

import pl.droidsonroids.gif.GifImageView;

public abstract class MuaItemPkTopThreeUserBinding extends ViewDataBinding {

    /**
     * Receives the layout root: the subclass passes array slot 0 here.
     */
    @NonNull
    public final ConstraintLayout clRoot;
    /**
     * A GifImageView from the android-gif-drawable library.
     */
    @NonNull
    public final GifImageView givFire;
    @NonNull
    public final ImageView ivAvatarBg;
    @NonNull
    public final RoundedImageView rivAvatar;
    @NonNull
    public final TextView tvDouble;
    @NonNull
    public final TextView tvPoints;

    /**
     * Fields are assigned in parameter order after the superclass constructor; callers must keep
     * the order of the six views.
     */
    protected MuaItemPkTopThreeUserBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout clRoot
        , GifImageView givFire
        , ImageView ivAvatarBg
        , RoundedImageView rivAvatar
        , TextView tvDouble
        , TextView tvPoints
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clRoot = clRoot;
        this.givFire = givFire;
        this.ivAvatarBg = ivAvatarBg;
        this.rivAvatar = rivAvatar;
        this.tvDouble = tvDouble;
        this.tvPoints = tvPoints;
    }


    /**
     * With attachToRoot false and a non-null root, only layout params come from root; with true
     * the view is also added to it.
     */
    @NonNull
    public static MuaItemPkTopThreeUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemPkTopThreeUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<MuaItemPkTopThreeUserBinding>inflateInternal(inflater, R.layout.mua_item_pk_top_three_user, root, attachToRoot, bindingComponent);
    }
    /**
     * No parent is given, so layout params on the layout's root element are not applied against a
     * container.
     */
    @NonNull
    public static MuaItemPkTopThreeUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemPkTopThreeUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<MuaItemPkTopThreeUserBinding>inflateInternal(inflater, R.layout.mua_item_pk_top_three_user, null, false, bindingComponent);
    }
    /**
     * view should be the root of mua_item_pk_top_three_user; the result is cast to this type.
     */
    public static MuaItemPkTopThreeUserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MuaItemPkTopThreeUserBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (MuaItemPkTopThreeUserBinding)bind(bindingComponent, view, R.layout.mua_item_pk_top_three_user);
    }

}
