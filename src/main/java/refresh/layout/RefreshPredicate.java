/*
 * A single test of whether something can apply to a given non-null refresh layout.
 */
package refresh.layout;

import androidx.annotation.NonNull;

/**
 * 高级状况过滤
 */
public interface RefreshPredicate {
    boolean canApply(@NonNull RefreshLayout refreshLayout);
}
