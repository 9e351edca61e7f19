/*
 * Typed view holder for the mua_choicebg layout, holding a RecyclerView and a plain View. Static
 * bind and inflate methods pass the layout id to ViewDataBinding, which creates the concrete
 * subclass. That subclass finds both views and passes them to the constructor.
 */
package com.garvolio.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolio.room.R;

public abstract class MuaChoicebgBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvRoomBg;

  /**
   * A plain View bound from id title_layout; widget methods need a cast.
   */
  @NonNull
  public final View titleLayout;

  /**
   * rvRoomBg comes first here, although the subclass maps it to slot 2, after titleLayout in slot
   * 1.
   */
  protected MuaChoicebgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvRoomBg, View titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvRoomBg = rvRoomBg;
    this.titleLayout = titleLayout;
  }

  public static MuaChoicebgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MuaChoicebgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil.getDefaultComponent() and forwards to the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MuaChoicebgBinding bind(@NonNull View view, @Nullable Object component) {
    return (MuaChoicebgBinding)bind(component, view, R.layout.mua_choicebg);
  }

  @Deprecated
  @NonNull
  public static MuaChoicebgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot behave as in LayoutInflater.inflate.
    return (MuaChoicebgBinding)inflateInternal(inflater, R.layout.mua_choicebg, root, attachToRoot, component);
  }

  @NonNull
  public static MuaChoicebgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MuaChoicebgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must add the returned root itself.
    return (MuaChoicebgBinding)inflateInternal(inflater, R.layout.mua_choicebg, null, false, component);
  }
}
