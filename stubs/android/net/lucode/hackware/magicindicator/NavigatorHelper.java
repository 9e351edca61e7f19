// Stand-in for MagicIndicator's net.lucode.hackware.magicindicator.NavigatorHelper
// (JitPack-only library, not served). CommonNavigator keeps one in its private field
// mNavigatorHelper.
package net.lucode.hackware.magicindicator;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.viewpager.widget.ViewPager;

/**
 * Turns the pager's movements into per-title events: which title is selected, and how far each
 * title has entered or left the selection while the pager scrolls.
 */
public class NavigatorHelper {
    private final SparseBooleanArray mDeselectedItems = new SparseBooleanArray();
    private final SparseArray<Float> mLeavedPercents = new SparseArray<>();

    private int mTotalCount;
    private int mCurrentIndex;
    private int mLastIndex;
    private float mLastPositionOffsetSum;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * This stub has no skim-over setting, which the library's helper offers.
     */
    private OnNavigatorScrollListener mNavigatorScrollListener;

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float currentPositionOffsetSum = position + positionOffset;
        boolean leftToRight = currentPositionOffsetSum >= mLastPositionOffsetSum;
        // Unlike the library's helper, this stub does nothing here while the pager is idle, where
        // the library settles every title whole. It also dispatches when the offset sum has not
        // changed, a case the library skips.
        if (mScrollState != ViewPager.SCROLL_STATE_IDLE && mTotalCount > 0) {
            int nextPosition = Math.min(position + 1, mTotalCount - 1);
            int enterIndex;
            int leaveIndex;
            float percent;
            // a pager at rest on a page (no offset) enters that page whole
            if (leftToRight && positionOffset != 0.0f) {
                leaveIndex = position;
                enterIndex = nextPosition;
                percent = positionOffset;
            } else {
                leaveIndex = nextPosition;
                enterIndex = position;
                percent = 1.0f - positionOffset;
            }
            for (int i = 0; i < mTotalCount; i++) {
                if (i == enterIndex) {
                    dispatchOnEnter(i, percent, leftToRight);
                } else if (i == leaveIndex) {
                    dispatchOnLeave(i, percent, leftToRight);
                } else {
                    dispatchOnLeave(i, 1.0f, leftToRight);
                }
            }
        }
        mLastPositionOffsetSum = currentPositionOffsetSum;
    }

    public void onPageSelected(int position) {
        mLastIndex = mCurrentIndex;
        mCurrentIndex = position;
        // With the pager at rest (a title click, say) nothing scrolls, so the change is shown whole.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            for (int i = 0; i < mTotalCount; i++) {
                if (i != mCurrentIndex) {
                    dispatchOnLeave(i, 1.0f, mCurrentIndex > i);
                }
            }
            dispatchOnEnter(mCurrentIndex, 1.0f, mCurrentIndex > mLastIndex);
        }
        dispatchOnSelected(mCurrentIndex);
        for (int i = 0; i < mTotalCount; i++) {
            if (i != mCurrentIndex && !mDeselectedItems.get(i)) {
                dispatchOnDeselected(i);
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public int getScrollState() {
        return mScrollState;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    /** A new number of titles forgets what was shown for the old ones. */
    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
        mDeselectedItems.clear();
        mLeavedPercents.clear();
    }

    public void setNavigatorScrollListener(OnNavigatorScrollListener navigatorScrollListener) {
        mNavigatorScrollListener = navigatorScrollListener;
    }

    private void dispatchOnSelected(int index) {
        if (mNavigatorScrollListener != null) {
            mNavigatorScrollListener.onSelected(index, mTotalCount);
        }
        mDeselectedItems.put(index, false);
    }

    private void dispatchOnDeselected(int index) {
        if (mNavigatorScrollListener != null) {
            mNavigatorScrollListener.onDeselected(index, mTotalCount);
        }
        mDeselectedItems.put(index, true);
    }

    private void dispatchOnEnter(int index, float enterPercent, boolean leftToRight) {
        if (mNavigatorScrollListener != null) {
            mNavigatorScrollListener.onEnter(index, mTotalCount, enterPercent, leftToRight);
        }
        mLeavedPercents.put(index, 1.0f - enterPercent);
    }

    /** A title already fully left is not told again. */
    private void dispatchOnLeave(int index, float leavePercent, boolean leftToRight) {
        if (leavePercent == 1.0f && mLeavedPercents.get(index, 0.0f) == 1.0f) {
            return;
        }
        if (mNavigatorScrollListener != null) {
            mNavigatorScrollListener.onLeave(index, mTotalCount, leavePercent, leftToRight);
        }
        mLeavedPercents.put(index, leavePercent);
    }

    public interface OnNavigatorScrollListener {
        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);
    }
}
