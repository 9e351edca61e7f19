/*
 * Holds the six views of mua_item_apply_mic that carry ids: an avatar ImageView, a second
 * ImageView named layoutSex, and four TextViews for age, agree, reject and user name. The inflate
 * overloads create the row through ViewDataBinding.inflateInternal, and the bind overloads wrap an
 * existing root. The short forms hand DataBindingUtil.getDefaultComponent() to deprecated
 * overloads. A subclass assigns the final fields once, through the protected constructor.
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
 * Holds the views of R.layout.mua_item_apply_mic, found by id. All are set once and marked non-null.
 */
public abstract class MuaItemApplyMicBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivHeadAvatar;
    @NonNull
    public final ImageView layoutSex;
    @NonNull
    public final TextView tvAge;
    @NonNull
    public final TextView tvAgree;
    @NonNull
    public final TextView tvReject;
    @NonNull
    public final TextView tvUserName;

    /**
     * The views arrive cast from mapped slots, in the order avatar, layoutSex, age, agree, reject,
     * name. That order must match the subclass's casts.
     */
    protected MuaItemApplyMicBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivHeadAvatar
        , ImageView layoutSex
        , TextView tvAge
        , TextView tvAgree
        , TextView tvReject
        , TextView tvUserName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivHeadAvatar = ivHeadAvatar;
        this.layoutSex = layoutSex;
        this.tvAge = tvAge;
        this.tvAgree = tvAgree;
        this.tvReject = tvReject;
        this.tvUserName = tvUserName;
    }

    @NonNull
    public static MuaItemApplyMicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which is null when none was registered.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemApplyMicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot false keeps the row detached and uses root only for layout parameters.
        // attachToRoot true adds the row to root.
        return ViewDataBinding.<MuaItemApplyMicBinding>inflateInternal(inflater, R.layout.mua_item_apply_mic, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MuaItemApplyMicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemApplyMicBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent means the row's root layout_ attributes are not applied against any
        // container.
        return ViewDataBinding.<MuaItemApplyMicBinding>inflateInternal(inflater, R.layout.mua_item_apply_mic, null, false, bindingComponent);
    }
    public static MuaItemApplyMicBinding bind(@NonNull View view) {
        // The view must be the root of a tree inflated from mua_item_apply_mic, because that
        // layout id selects the binding built.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MuaItemApplyMicBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (MuaItemApplyMicBinding)bind(bindingComponent, view, R.layout.mua_item_apply_mic);
    }

}
