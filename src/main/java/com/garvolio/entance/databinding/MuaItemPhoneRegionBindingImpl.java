/*
 * Concrete binding for the region item, which has no variables, so binding work reduces to
 * clearing a dirty flag. The public constructor maps the root's views into a three-slot array
 * using sViewsWithIds. The private constructor then casts those slots into the base fields, tags
 * the root and marks everything dirty so that a first rebind is requested.
 */
package com.garvolio.entance.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.entance.R;

public class MuaItemPhoneRegionBindingImpl extends MuaItemPhoneRegionBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  /**
   * Starts at -1, with all bits set, so hasPendingBindings reports true until the first
   * executeBindings; invalidateAll later sets it to 1.
   */
  private long mDirtyFlags = -1L;

  static {
    // The views with these ids land in slots 1 and 2 of the mapped array; slot 0 is cast to the
    // RelativeLayout in the private constructor.
    sViewsWithIds.put(R.id.tvRegionName, 1);
    sViewsWithIds.put(R.id.tvRegionNum, 2);
  }

  public MuaItemPhoneRegionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 is the size of the mapped array: slot 0 plus the two ids registered above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Nothing is bound, so executing only clears the flags and makes hasPendingBindings false.
      this.mDirtyFlags = 0L;
      return;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 1L;
    }
    requestRebind();
  }

  private MuaItemPhoneRegionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (RelativeLayout)bindings[0], (TextView)bindings[1], (TextView)bindings[2]);
    // The layout's tag is cleared once mapping is done; setRootTag then stores this binding on the
    // root.
    this.layoutRegion.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observables are registered, so no change ever asks for a rebind.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Reports every id as accepted without storing anything.
    return true;
  }
}
