/*
 * Two tests on a view: whether it is accepted and whether it is fixed.
 */
package refresh.layout;

import android.view.View;

/**
 * 视图判断
 */
public interface ViewPredicate {
    boolean acceptsView(View view);
    boolean isFixedView(View view);
}
