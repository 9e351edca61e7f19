/*
 * Static helper that searches the direct children of a ViewGroup, and their subtrees, for a view
 * with a given id. The root view itself is never matched.
 */
package viewutil;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

public class ViewFinder {

    private ViewFinder() {
    }

    @Nullable
    public static <T extends View> T findViewRecursive(View view, @IdRes int id) {
        // A plain View or a null argument yields null.
        if (!(view instanceof ViewGroup)) {
            return null;
        }

        ViewGroup viewGroup = (ViewGroup) view;

        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            // findViewById checks the child and its whole subtree, so the first child in index
            // order whose subtree holds the id wins.
            child = child.findViewById(id);
            if (child != null) {
                return (T) child;
            }
        }

        return null;
    }
}
