/*
 * Binds the mua_room_component_music layout, which has no views mapped by id, so callers get only
 * the root through the binding. The inflate overloads create the view tree together with the
 * binding, and the bind overloads wrap a view already inflated from this layout. The
 * non-deprecated overloads fill in DataBindingUtil's default component and delegate to the
 * deprecated ones, which hand R.layout.mua_room_component_music to ViewDataBinding.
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
 * Holds the views of R.layout.mua_room_component_music, found by id. All are set once and marked non-null.
 */
public abstract class MuaRoomComponentMusicBinding extends ViewDataBinding {


    /**
     * Only the component, the root and the local field count reach the base, because there are no
     * view fields to set.
     */
    protected MuaRoomComponentMusicBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static MuaRoomComponentMusicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaRoomComponentMusicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<MuaRoomComponentMusicBinding>inflateInternal(inflater, R.layout.mua_room_component_music, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MuaRoomComponentMusicBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, through the overload below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaRoomComponentMusicBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.<MuaRoomComponentMusicBinding>inflateInternal(inflater, R.layout.mua_room_component_music, null, false, bindingComponent);
    }
    public static MuaRoomComponentMusicBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MuaRoomComponentMusicBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id selects which binding class the library creates for the view.
        return (MuaRoomComponentMusicBinding)bind(bindingComponent, view, R.layout.mua_room_component_music);
    }

}
