package callback;

import android.view.View;

/**
 * A page that can hand out the root view it inflated.
 */
public interface RootViewProvider {

    View getRootView();
}
