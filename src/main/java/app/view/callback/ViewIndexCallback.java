/*
 * Callback that receives a view and an index and returns a boolean result.
 */
package app.view.callback;

import android.view.View;

public interface ViewIndexCallback {
    boolean onViewAction(View view, int index);
}
