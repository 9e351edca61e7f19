package dialog;

import android.view.View;

/**
 * What a dialog page offers to the code that shows it: the root view it inflated, and closing it.
 */
public interface DialogCallback {

    View getRootView();

    void dismiss2();
}
