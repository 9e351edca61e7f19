/*
 * Binds the mua_layer_room_webview layout, which exposes no views by id, so the binding carries
 * only its root. Its inflate and bind overloads work like those of the other layout bindings: the
 * shorter ones supply DataBindingUtil's default component and forward to the deprecated ones,
 * which pass R.layout.mua_layer_room_webview to ViewDataBinding.
 */
package com.garvolio.room.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.room.R;

/**
 * Holds the views of R.layout.mua_layer_room_webview, found by id. All are set once and marked non-null.
 */
public abstract class MuaLayerRoomWebviewBinding extends ViewDataBinding {


    /**
     * Takes no view arguments, because subclasses pass only the component, the root and a local
     * field count.
     */
    protected MuaLayerRoomWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static MuaLayerRoomWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaLayerRoomWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false, root only supplies layout params for the inflated root.
        return ViewDataBinding.<MuaLayerRoomWebviewBinding>inflateInternal(inflater, R.layout.mua_layer_room_webview, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MuaLayerRoomWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaLayerRoomWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so the caller must add the root to a container.
        return ViewDataBinding.<MuaLayerRoomWebviewBinding>inflateInternal(inflater, R.layout.mua_layer_room_webview, null, false, bindingComponent);
    }
    public static MuaLayerRoomWebviewBinding bind(@NonNull View view) {
        // Use this on a view already inflated from this layout; the default component is supplied.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MuaLayerRoomWebviewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (MuaLayerRoomWebviewBinding)bind(bindingComponent, view, R.layout.mua_layer_room_webview);
    }

}
