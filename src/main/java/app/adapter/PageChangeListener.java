/*
 * Callbacks for paging events: scroll progress as position plus fractional and pixel offset, the
 * selected page, scroll-state changes, and lists of changed item rectangles.
 */
package app.adapter;

import geometry.Rect2;

import java.util.List;

/**
 * 页面切换监听器
 */
public interface PageChangeListener {
    /**
     * 页面切换回调
     */
    void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels);

    /**
     * 页面滑动到达指定的页面
     */
    void onPageSelected(final int position);

    void onPageScrollStateChanged(final int state);

    void onItemsChanged(final List<Rect2> changed);
}
