/*
 * StaggeredGridLayoutManager that can size its RecyclerView when either dimension is not EXACTLY,
 * estimating the size from the first span-count items. onMeasure measures those children through
 * measureChild. measureChild borrows each view from the recycler, measures it with its decorations
 * and margins, writes its width and height into the shared measuredSize array and recycles it. The
 * item sizes are then packed into columns, and the tallest column gives the height in vertical
 * mode. setFixedSize freezes measuring so that each item reuses measuredSize, which
 * initMeasuredSize seeds from fixedSize; resetFixedSize unfreezes. markInsetsDirty sets
 * RecyclerView.LayoutParams.mInsetsDirty through reflection, and after its first failure it is
 * switched off for every instance.
 */
package com.garvolio.views.layoutmanager;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garvolio.framework.utils.AppLogger;

import java.lang.reflect.Field;

public class WaterFallLayoutManager extends StaggeredGridLayoutManager {

    private static final int HORIZONTAL_FLAG = 0;
    private static final int VERTICAL_FLAG = 1;
    private static final int DEFAULT_FIXED_SIZE = 100;
    // insets reflection
    private static boolean reflectionEnabled = true;
    private static Field insetsDirtyField;
    /**
     * Holds [width, height] from the last measured child or the seeded values. When a slot is not
     * measured (frozen, past itemCount, or the view lookup throws), the previous values carry over
     * to it.
     */
    private final int[] measuredSize = new int[2];
    private final Rect decorRect = new Rect();
    private int fixedSize = DEFAULT_FIXED_SIZE;
    /**
     * Filled only in vertical orientation; in horizontal mode it stays all zeros.
     */
    private int[] itemSizes;
    /**
     * Both constructors set this. The column totals in onMeasure are
     * built from it.
     */
    private int spanCount = 0;
    private boolean layoutFrozen;
    
    public WaterFallLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Reads the span count that the superclass parsed from the XML attributes.
        this.spanCount = getSpanCount();
    }

    private void logChild(int child) {
        AppLogger.logErrorTagged("FullyStaggeredGridLayoutManager", "child=" + child);
    }

    private void measureChild(
        RecyclerView.Recycler recycler, int child, int parentWidthSpec, int parentHeightSpec,
        int[] measuredSize
    ) {
        View view;
        try {
            // If the lookup throws, nothing is measured and measuredSize keeps its earlier values.
            view = recycler.getViewForPosition(child);
        } catch (IndexOutOfBoundsException e) {
            AppLogger.logErrorTagged("", e.getMessage());
            return;
        }
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        final int paddingH = getPaddingLeft() + getPaddingRight();
        final int paddingV = getPaddingTop() + getPaddingBottom();
        final int marginH = lp.leftMargin + lp.rightMargin;
        final int marginV = lp.topMargin + lp.bottomMargin;
        // Marking the insets dirty first makes calculateItemDecorationsForChild recompute the
        // decoration insets instead of reusing cached ones.
        markInsetsDirty(lp);
        calculateItemDecorationsForChild(view, decorRect);
        final int decorH = getLeftDecorationWidth(view) + getRightDecorationWidth(view);
        final int decorV = getTopDecorationHeight(view) + getBottomDecorationHeight(view);
        view.measure(
            RecyclerView.LayoutManager.getChildMeasureSpec(
                parentWidthSpec,
                paddingH + marginH + decorH,
                lp.width,
                canScrollHorizontally()
            ),
            RecyclerView.LayoutManager.getChildMeasureSpec(
                parentHeightSpec,
                paddingV + marginV + decorV,
                lp.height,
                canScrollVertically()
            )
        );
        // Adding the margins back gives the full slot size. For example, a decorated height of 200
        // with 8 and 8 margins gives 216.
        measuredSize[HORIZONTAL_FLAG] = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
        measuredSize[VERTICAL_FLAG] = getDecoratedMeasuredHeight(view) + lp.bottomMargin + lp.topMargin;
        // Marked again so the real layout pass also recomputes the insets for this view.
        markInsetsDirty(lp);
        recycler.recycleView(view);
    }

    public static int unspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    private static void disableInsetsReflection() {
        reflectionEnabled = false;
        AppLogger.logErrorTagged("FullyStaggeredGridLayoutManager", "onMakeInsertDirtyFailed");
    }

    private void initMeasuredSize(int widthSize, int heightSize, boolean vertical) {
        // Seeds only when both entries are zero. setFixedSize and setOrientation zero the array to
        // force a new seed.
        if (measuredSize[HORIZONTAL_FLAG] != 0 || measuredSize[VERTICAL_FLAG] != 0) {
            return;
        }
        // Example: vertical, width 1080 and fixedSize 100 give {1080, 100}.
        if (vertical) {
            measuredSize[HORIZONTAL_FLAG] = widthSize;
            measuredSize[VERTICAL_FLAG] = fixedSize;
        } else {
            measuredSize[HORIZONTAL_FLAG] = fixedSize;
            measuredSize[VERTICAL_FLAG] = heightSize;
        }
    }

    private static void markInsetsDirty(RecyclerView.LayoutParams lp) {
        if (reflectionEnabled) {
            try {
                if (insetsDirtyField == null) {
                    // The field is looked up once and cached in a static field for later calls.
                    insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                    insetsDirtyField.setAccessible(true);
                }
                insetsDirtyField.set(lp, true);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                disableInsetsReflection();
            }
        }
    }

    public void resetFixedSize() {
        this.setFixedSize(DEFAULT_FIXED_SIZE);
        // Must come after setFixedSize, because setFixedSize sets layoutFrozen to true.
        this.layoutFrozen = false;
    }

    // onMeasure
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        boolean hasWidth = widthMode != View.MeasureSpec.UNSPECIFIED;
        boolean hasHeight = heightMode != View.MeasureSpec.UNSPECIFIED;
        boolean fixedWidth = widthMode == View.MeasureSpec.EXACTLY;
        boolean fixedHeight = heightMode == View.MeasureSpec.EXACTLY;
        int unspecifiedSpec = unspecifiedSpec();
        // When both dimensions are exact, no estimate is needed and the superclass measures as
        // usual.
        if (fixedWidth && fixedHeight) {
            // if RecyclerView's size is already specified, don't do anything
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        } else {
            boolean vertical = this.getOrientation() == VERTICAL_FLAG;
            initMeasuredSize(widthSize, heightSize, vertical);
            // clear cached views
            recycler.clear();
            final int itemCount = state.getItemCount();
            final int spans = this.getSpanCount();
            itemSizes = new int[spans];
            int computedWidth = 0;
            int computedHeight = 0;
            for (int i = 0; i < spans; i++) {
                if (vertical) {
                    // When frozen, no child is measured and every slot takes the current
                    // measuredSize. For example, fixedSize 100 with 2 spans gives itemSizes {100,
                    // 100}.
                    if (!layoutFrozen) {
                        if (i < itemCount) {
                            measureChild(recycler, i, widthSize, unspecifiedSpec, measuredSize);
                        } else {
                            logChild(i);
                        }
                    }
                    itemSizes[i] = measuredSize[VERTICAL_FLAG];
                    if (i == 0) {
                        // The width comes from the first slot only.
                        computedWidth = measuredSize[HORIZONTAL_FLAG];
                    }
                    if (hasHeight && computedHeight >= heightSize) {
                        break;
                    }
                } else {
                    if (!layoutFrozen) {
                        if (i < itemCount) {
                            measureChild(recycler, i, unspecifiedSpec, heightSize, measuredSize);
                        } else {
                            logChild(i);
                        }
                    }
                    // Widths accumulate across the slots, and the loop stops once they reach the
                    // available width.
                    computedWidth += measuredSize[HORIZONTAL_FLAG];
                    if (i == 0) {
                        computedHeight = measuredSize[VERTICAL_FLAG];
                    }
                    if (hasWidth && computedWidth >= widthSize) {
                        break;
                    }
                }
            }
            // Sized by the spanCount field, while the loop runs to getSpanCount(). Items at or
            // past the field's value occur only when getSpanCount() returns more than that field.
            int[] columnSizes = new int[spanCount];
            for (int i = 0; i < spans; i++) {
                int index = i % spanCount;
                // Each of the first spanCount items starts its own column.
                if (i < spanCount) {
                    columnSizes[index] += itemSizes[i];
                } else {
                    if (index < spanCount) {
                        // A linear scan for the shortest column; ties go to the lowest index, so
                        // {120, 90, 90} picks index 1.
                        int min = columnSizes[0];
                        int minIndex = 0;
                        for (int j = 0; j < spanCount; j++) {
                            if (min > columnSizes[j]) {
                                min = columnSizes[j];
                                minIndex = j;
                            }
                        }
                        columnSizes[minIndex] += itemSizes[i];
                    }
                }
            }
            // Bubble sort in descending order, so columnSizes[0] is the tallest column. For example,
            // {100, 130} becomes {130, 100} and total is 130.
            for (int i = 0; i < spanCount; i++) {
                for (int j = 0; j < spanCount - i - 1; j++) {
                    if (columnSizes[j] < columnSizes[j + 1]) {
                        int t = columnSizes[j];
                        columnSizes[j] = columnSizes[j + 1];
                        columnSizes[j + 1] = t;
                    }
                }
            }
            int total = columnSizes[0];
            if (fixedWidth) {
                computedWidth = widthSize;
            } else {
                // Padding is added, and then the result is capped at the AT_MOST size.
                computedWidth += getPaddingLeft() + getPaddingRight();
                if (hasWidth) {
                    computedWidth = Math.min(computedWidth, widthSize);
                }
            }
            if (fixedHeight) {
                computedHeight = heightSize;
            } else {
                // Vertical mode uses the tallest column, horizontal mode uses the first child's
                // height. For example, columns {130, 100} with 8 + 8 padding give 146, and an
                // AT_MOST of 120 caps this at 120.
                computedHeight = (vertical ? total : computedHeight) + getPaddingTop() + getPaddingBottom();
                if (hasHeight) {
                    computedHeight = Math.min(computedHeight, heightSize);
                }
            }
            setMeasuredDimension(computedWidth, computedHeight);
        }
    }

    /**
     * Freezes child measuring, so later measures reuse measuredSize. requestLayout is called only when the
     * size actually changes.
     */
    public void setFixedSize(int fixedSize) {
        // Freezes even when the size is unchanged, so the next measure reuses measuredSize without
        // measuring children.
        this.layoutFrozen = true;
        if (this.fixedSize != fixedSize) {
            this.fixedSize = fixedSize;
            // Zeroing lets initMeasuredSize reseed from the new fixedSize on the next measure.
            measuredSize[HORIZONTAL_FLAG] = 0;
            measuredSize[VERTICAL_FLAG] = 0;
            this.requestLayout();
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // measuredSize is still null if this runs from the superclass constructor, before this
        // class's field initializers have run. Otherwise the array is cleared so it is reseeded
        // for the new axis.
        if (measuredSize != null && this.getOrientation() != orientation) {
            measuredSize[HORIZONTAL_FLAG] = 0;
            measuredSize[VERTICAL_FLAG] = 0;
        }
        super.setOrientation(orientation);
    }

    public WaterFallLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
        // Keeps the field in step with the span count passed to the superclass.
        this.spanCount = spanCount;
    }
}
