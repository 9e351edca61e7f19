/*
 * Typed view holder for the mua_activity_room_audience layout, keeping five FrameLayout references
 * and offering static bind and inflate entry points. Each entry point passes the layout id to
 * ViewDataBinding, which creates the concrete subclass; that subclass looks up the views and hands
 * them to the constructor here.
 */
package com.garvolio.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.room.R;

public abstract class MuaActivityRoomAudienceBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout roomLayer1;

  @NonNull
  public final FrameLayout roomLayer2;

  @NonNull
  public final FrameLayout roomLayer3;

  @NonNull
  public final FrameLayout roomLayer4;

  @NonNull
  public final FrameLayout roomLayer5;

  /**
   * The five views are fixed once here and never change; the subclass passes them in already cast
   * from its slot array.
   */
  protected MuaActivityRoomAudienceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout roomLayer1, FrameLayout roomLayer2, FrameLayout roomLayer3,
      FrameLayout roomLayer4, FrameLayout roomLayer5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.roomLayer1 = roomLayer1;
    this.roomLayer2 = roomLayer2;
    this.roomLayer3 = roomLayer3;
    this.roomLayer4 = roomLayer4;
    this.roomLayer5 = roomLayer5;
  }

  public static MuaActivityRoomAudienceBinding bind(@NonNull View view) {
    // Overloads without a component argument fill in DataBindingUtil.getDefaultComponent() and
    // forward to the deprecated form that takes one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaActivityRoomAudienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaActivityRoomAudienceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Attaches a binding to a view that was already inflated from this layout; the cast holds
    // because the layout id selects this binding type.
    return (MuaActivityRoomAudienceBinding)bind(component, view, R.layout.mua_activity_room_audience);
  }

  @Deprecated
  @NonNull
  public static MuaActivityRoomAudienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot mean the same as in LayoutInflater.inflate.
    return (MuaActivityRoomAudienceBinding)inflateInternal(inflater, R.layout.mua_activity_room_audience, root, attachToRoot, component);
  }

  @NonNull
  public static MuaActivityRoomAudienceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaActivityRoomAudienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the returned root view has no parent and the caller must
    // add it to a container.
    return (MuaActivityRoomAudienceBinding)inflateInternal(inflater, R.layout.mua_activity_room_audience, null, false, component);
  }
}
