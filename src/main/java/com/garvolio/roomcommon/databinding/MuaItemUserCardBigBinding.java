package com.garvolio.roomcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.views.view.MuaSVGAImageView;
import com.garvolio.roomcommon.R;

/**
 * Binding for the mua_item_user_card_big item: a big label shown either as a still image or as an SVGA
 * animation. It has no variables; UserInfoBigLabelAdapter picks and fills one of the two views.
 */
public abstract class MuaItemUserCardBigBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBigLabel;
    @NonNull
    public final MuaSVGAImageView sivBigLabel;

    protected MuaItemUserCardBigBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivBigLabel, MuaSVGAImageView sivBigLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBigLabel = ivBigLabel;
        this.sivBigLabel = sivBigLabel;
    }

    public static MuaItemUserCardBigBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MuaItemUserCardBigBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MuaItemUserCardBigBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from mua_item_user_card_big.
        return (MuaItemUserCardBigBinding)bind(component, view, R.layout.mua_item_user_card_big);
    }

    @Deprecated
    @NonNull
    public static MuaItemUserCardBigBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (MuaItemUserCardBigBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_user_card_big, root, attachToRoot, component);
    }

    @NonNull
    public static MuaItemUserCardBigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaItemUserCardBigBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates without a parent or attachment. The caller must add the view itself.
        return (MuaItemUserCardBigBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_user_card_big, null, false, component);
    }
}
