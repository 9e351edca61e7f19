/*
 * Wraps the single stage view of the mic-audience item as a final public field and provides static
 * ways to obtain an instance. Inflation goes through inflateInternal with this layout's id, using
 * the default component unless one is passed. bind attaches to a view already inflated from the
 * same layout.
 */
package com.garvolio.room.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import com.garvolio.room.widget.MuaMikeStageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.room.R;

/**
 * Holds the views of R.layout.mua_item_mic_audience, found by id. All are set once and marked non-null.
 */
public abstract class MuaItemMicAudienceBinding extends ViewDataBinding {

    /**
     * Typed as the app's MuaMikeStageView, so callers reach its own methods without a cast.
     */
    @NonNull
    public final MuaMikeStageView stageView;

    protected MuaItemMicAudienceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MuaMikeStageView stageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.stageView = stageView;
    }

    @NonNull
    public static MuaItemMicAudienceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the inflated tree to root; false uses root, if any, only for
        // layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemMicAudienceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<MuaItemMicAudienceBinding>inflateInternal(inflater, R.layout.mua_item_mic_audience, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MuaItemMicAudienceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemMicAudienceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent and no attach: the caller must add the returned root to a view group itself.
        return ViewDataBinding.<MuaItemMicAudienceBinding>inflateInternal(inflater, R.layout.mua_item_mic_audience, null, false, bindingComponent);
    }
    public static MuaItemMicAudienceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MuaItemMicAudienceBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only when view is the root of a mua_item_mic_audience tree.
        return (MuaItemMicAudienceBinding)bind(bindingComponent, view, R.layout.mua_item_mic_audience);
    }

}
