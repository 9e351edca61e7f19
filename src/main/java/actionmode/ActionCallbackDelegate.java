/*
 * Adapts the platform ActionMode.Callback to an ActionModeMenuHelper: create, prepare and item
 * clicks pass their arguments straight to the helper and return its answer, so the helper alone
 * decides whether the mode starts, refreshes or consumes a click.
 */
package actionmode;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActionCallbackDelegate implements ActionMode.Callback {

  @NotNull
  private final ActionModeMenuHelper delegate;

  public ActionCallbackDelegate(@NotNull ActionModeMenuHelper helper) {
    this.delegate = helper;
  }

  @Override
  public boolean onActionItemClicked(@Nullable ActionMode mode, @Nullable MenuItem item) {
    return delegate.onActionItemClicked(mode, item);
  }

  @Override
  public boolean onCreateActionMode(@Nullable ActionMode mode, @Nullable Menu menu) {
    return delegate.onCreateActionMode(mode, menu);
  }

  @Override
  public void onDestroyActionMode(@Nullable ActionMode mode) {
    // The mode argument is dropped here; destruction only tells the helper to dismiss.
    delegate.dismiss();
  }

  @Override
  public boolean onPrepareActionMode(@Nullable ActionMode mode, @Nullable Menu menu) {
    return delegate.onPrepareActionMode(mode, menu);
  }
}
