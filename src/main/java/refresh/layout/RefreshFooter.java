/*
 * Adds to RefreshInternal a library-restricted finishWithResult that takes a no-more-data flag and
 * returns a boolean.
 */
package refresh.layout;

import androidx.annotation.RestrictTo;

/**
 * 底部组件
 */
public interface RefreshFooter extends RefreshInternal {
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    boolean finishWithResult(boolean supportNoMoreData);
}
