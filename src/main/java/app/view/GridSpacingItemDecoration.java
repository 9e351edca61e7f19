/*
 * Spaces a RecyclerView grid so the gap between neighbouring columns equals spacing, outer edges
 * get none, and every item gets spacing below it.
 */
package app.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacingInner;
    private final int spacing;

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        // Each item's total horizontal inset, e.g. spanCount 3 and spacing 30 give 30 * 2 / 3 =
        // 20.
        this.spacingInner = spacing * (spanCount - 1) / spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        // Left grows with the column: with inset 20 and 3 columns lefts are 0, 10, 20 and rights
        // 20, 10, 0, so each gap is 30; with spanCount 1 the inset is 0, 0/0f is NaN and
        // Math.round turns it into 0.
        outRect.left = Math.round(spacingInner * column / (float) (spanCount - 1));
        outRect.right = spacingInner - outRect.left;

        // 上
        outRect.top = 0;
        // 下
        outRect.bottom = spacing;

    }
}
