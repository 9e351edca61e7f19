/*
 * Gives typed access to three child views of the mua_item_effects layout: the clItemEffectLayer
 * container, the ivEffectDownload image and the tvEffectName text. A caller either inflates the
 * layout through an inflate overload or wraps an existing view with bind. Both routes pass the
 * layout id to ViewDataBinding, which builds the matching concrete subclass. That subclass hands
 * the resolved views to the protected constructor, which stores them in final fields.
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
 * Holds the views of R.layout.mua_item_effects, found by id. All are set once and marked non-null.
 */
public abstract class MuaItemEffectsBinding extends ViewDataBinding {

    /**
     * Typed as ConstraintLayout, so a caller can change its constraints or children directly
     * without a cast.
     */
    @NonNull
    public final ConstraintLayout clItemEffectLayer;
    @NonNull
    public final ImageView ivEffectDownload;
    @NonNull
    public final TextView tvEffectName;

    /**
     * Views arrive in slot order: clItemEffectLayer, ivEffectDownload, then tvEffectName.
     */
    protected MuaItemEffectsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout clItemEffectLayer
        , ImageView ivEffectDownload
        , TextView tvEffectName
    ) {
        // The base class is set up first, before the three fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.clItemEffectLayer = clItemEffectLayer;
        this.ivEffectDownload = ivEffectDownload;
        this.tvEffectName = tvEffectName;
    }

    @NonNull
    public static MuaItemEffectsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default binding component; when attachToRoot is true, the inflated
        // root joins root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemEffectsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout id selects which binding inflateInternal builds and returns.
        return ViewDataBinding.<MuaItemEffectsBinding>inflateInternal(inflater, R.layout.mua_item_effects, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MuaItemEffectsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so layout params take defaults.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemEffectsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // The root stays detached until the caller adds it.
        return ViewDataBinding.<MuaItemEffectsBinding>inflateInternal(inflater, R.layout.mua_item_effects, null, false, bindingComponent);
    }
    public static MuaItemEffectsBinding bind(@NonNull View view) {
        // Wraps a view that was already inflated from this layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MuaItemEffectsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds because the binding built for this layout id extends this class.
        return (MuaItemEffectsBinding)bind(bindingComponent, view, R.layout.mua_item_effects);
    }

}
