/*
 * Keeps three things in step: the titles list, one TextView per title in a horizontal container,
 * and selectedIndex, with tab i showing titles.get(i). Taps, pager page changes and setSelect all
 * end in selectTab, which stores the index and has updateTabs restyle every tab and request a
 * redraw. dispatchDraw then paints the bar under the child at selectedIndex. Call setTitles before
 * setViewPager, since selectTab ignores the pager's current page while the titles list is empty.
 */
package com.garvolio.views.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garvolio.views.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A row of title tabs that scrolls sideways when the titles do not fit. The selected tab takes the
 * light colour, size and weight, the others the normal ones, and a bar is drawn under the selected
 * tab unless indicatorShow is false. With a ViewPager set, tapping a tab turns to its page and
 * turning pages selects the tab.
 */
public class MuaViewPagerIndicator2 extends HorizontalScrollView {

    /**
     * For a tap, onTabClick comes first. Then either onTabReselected fires, or onTabSelected
     * fires, directly or later through the pager's page change.
     */
    public interface OnTabClickListener {
        /** Any tap on a tab, the selected one included. */
        void onTabClick(int position, String title);

        /** A tap on the tab that was already selected. */
        default void onTabReselected(int position) {
        }

        /** Another tab became the selected one, by a tap or by turning the pager. */
        default void onTabSelected(int position) {
        }
    }

    /**
     * The only child of the scroll view. Every child it holds is a TextView made by createTab,
     * which the cast in updateTabs relies on.
     */
    private final LinearLayout tabContainer;
    private final List<String> titles = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by each dispatchDraw, so drawing allocates no new rectangle.
     */
    private final RectF indicatorRect = new RectF();

    private final int normalColor;
    private final int lightColor;
    /**
     * These are pixel sizes, since TypedArray.getDimension converts sp and dp to px. This is why
     * updateTabs sets them with COMPLEX_UNIT_PX.
     */
    private final float normalTextSize;
    private final float lightTextSize;
    private final boolean normalBold;
    private final boolean lightBold;
    private final boolean indicatorShow;
    private final float indicatorWidth;
    private final float indicatorHeight;
    private final float indicatorMarginBottom;
    private final int tabPadding;

    /**
     * With no tabs it stays 0. dispatchDraw then finds no child at that index and draws no bar.
     */
    private int selectedIndex = 0;
    private ViewPager viewPager;
    private OnTabClickListener onTabClickListener;

    /**
     * Kept in a field so setViewPager can remove exactly the listener it added. A page change
     * restyles, notifies and also scrolls the row, which a tap handled without a pager does not
     * do.
     */
    private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position, true);
            scrollToTab(position);
        }
    };

    public MuaViewPagerIndicator2(Context context) {
        this(context, null);
    }

    public MuaViewPagerIndicator2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuaViewPagerIndicator2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Dimensions come back in pixels. tabPadding is truncated: 10 dp at density 2.75 is 27.5
        // px and becomes 27.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MuaViewPagerIndicator2);
        normalColor = ta.getColor(R.styleable.MuaViewPagerIndicator2_normalColor2, Color.parseColor("#99FFFFFF"));
        lightColor = ta.getColor(R.styleable.MuaViewPagerIndicator2_lightColor2, Color.WHITE);
        normalTextSize = ta.getDimension(R.styleable.MuaViewPagerIndicator2_normalTextSize, sp(15));
        lightTextSize = ta.getDimension(R.styleable.MuaViewPagerIndicator2_lightTextSize, sp(18));
        normalBold = ta.getBoolean(R.styleable.MuaViewPagerIndicator2_normalBold, false);
        lightBold = ta.getBoolean(R.styleable.MuaViewPagerIndicator2_lightBold, true);
        indicatorShow = ta.getBoolean(R.styleable.MuaViewPagerIndicator2_indicatorShow, true);
        indicatorWidth = ta.getDimension(R.styleable.MuaViewPagerIndicator2_indicatorWidth2, dp(16));
        indicatorHeight = ta.getDimension(R.styleable.MuaViewPagerIndicator2_indicatorHeight2, dp(3));
        indicatorMarginBottom = ta.getDimension(R.styleable.MuaViewPagerIndicator2_indicatorMarginBottom, dp(2));
        indicatorPaint.setColor(ta.getColor(R.styleable.MuaViewPagerIndicator2_indicatorColor2, Color.parseColor("#BEFB43")));
        tabPadding = (int) ta.getDimension(R.styleable.MuaViewPagerIndicator2_padding, dp(10));
        ta.recycle();

        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        // The width wraps the tabs, so the row can grow past the view and scroll. The height
        // matches the view, so the tabs are centred over its full height.
        addView(tabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTitles(String[] titles) {
        setTitles(titles == null ? null : Arrays.asList(titles));
    }

    /**
     * Replaces the tabs. The selection is kept when its index still exists, else it goes back to
     * the first tab.
     */
    public void setTitles(List<String> titles) {
        this.titles.clear();
        if (titles != null) {
            this.titles.addAll(titles);
        }
        // With tab 4 selected and three new titles, the selection falls back to 0. With five or
        // more titles it stays 4.
        if (selectedIndex >= this.titles.size()) {
            selectedIndex = 0;
        }
        // Every tab is rebuilt, because each click listener captured its own index.
        tabContainer.removeAllViews();
        for (int i = 0; i < this.titles.size(); i++) {
            tabContainer.addView(createTab(i));
        }
        updateTabs();
    }

    public List<String> getTitles() {
        return new ArrayList<>(titles);
    }

    /**
     * Follows the pager from now on and selects the tab of its current page.
     */
    public void setViewPager(ViewPager viewPager) {
        // Detaching from the old pager first stops its page changes from moving this row.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageChangeListener);
            // notify is false, so the listener hears nothing about this initial sync.
            selectTab(viewPager.getCurrentItem(), false);
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    /** Marks the tab at index as selected, without telling the listener. */
    public void setSelect(int index) {
        selectTab(index, false);
    }

    public int getSelect() {
        return selectedIndex;
    }

    /** Scrolls so the tab at index sits in the middle of the row, as far as the row allows. */
    public void scrollToTab(int index) {
        final View tab = tabContainer.getChildAt(index);
        if (tab == null) {
            return;
        }
        // Posted so the scroll runs after a pending layout, when the tab's left and width are
        // known. With left 300, width 80 and view width 360, the target is 300 + 40 - 180 = 160.
        post(() -> smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0));
    }

    private TextView createTab(final int index) {
        TextView tab = new TextView(getContext());
        tab.setText(titles.get(index));
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // The index is fixed per tab, but the title passed on a tap is read from titles at that
        // moment.
        tab.setOnClickListener(v -> onTabTapped(index));
        return tab;
    }

    private void onTabTapped(int index) {
        // Computed before onTabClick runs, so a listener that changes the selection does not
        // change which branch follows.
        boolean reselected = index == selectedIndex;
        if (onTabClickListener != null) {
            onTabClickListener.onTabClick(index, titles.get(index));
        }
        if (reselected) {
            if (onTabClickListener != null) {
                onTabClickListener.onTabReselected(index);
            }
            return;
        }
        // Only pages the adapter has are handed to the pager. A tab past the page count is
        // selected directly.
        if (viewPager != null && viewPager.getAdapter() != null && index < viewPager.getAdapter().getCount()) {
            // The pager's page change selects the tab and tells the listener.
            viewPager.setCurrentItem(index);
        } else {
            selectTab(index, true);
        }
    }

    private void selectTab(int index, boolean notify) {
        // Out-of-range indexes are ignored without touching the selection. While there are no
        // titles, that is every index.
        if (index < 0 || index >= titles.size()) {
            return;
        }
        // The tabs are restyled even when the index is unchanged. onTabSelected fires only for a
        // real change, and only when notify is set.
        boolean changed = index != selectedIndex;
        selectedIndex = index;
        updateTabs();
        if (notify && changed && onTabClickListener != null) {
            onTabClickListener.onTabSelected(index);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabContainer.getChildAt(i);
            boolean selected = i == selectedIndex;
            tab.setSelected(selected);
            tab.setTextColor(selected ? lightColor : normalColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? lightTextSize : normalTextSize);
            // The style is applied on Typeface.DEFAULT each time, so a bold tab turns back to
            // normal when it is deselected.
            tab.setTypeface(Typeface.DEFAULT, (selected ? lightBold : normalBold) ? Typeface.BOLD : Typeface.NORMAL);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the bar lies on top of the tabs.
        super.dispatchDraw(canvas);
        View tab = tabContainer.getChildAt(selectedIndex);
        if (!indicatorShow || tab == null) {
            return;
        }
        // Take a 16 x 3 dp bar with a 2 dp margin at density 1, and a tab at left 100 with width
        // 60 in a view 44 px tall. The centre is 130, the rectangle runs from 122,39 to 138,42,
        // and the radius of 1.5 rounds the ends fully.
        float centerX = tab.getLeft() + tab.getWidth() / 2f;
        float bottom = getHeight() - indicatorMarginBottom;
        indicatorRect.set(centerX - indicatorWidth / 2f, bottom - indicatorHeight, centerX + indicatorWidth / 2f, bottom);
        canvas.drawRoundRect(indicatorRect, indicatorHeight / 2f, indicatorHeight / 2f, indicatorPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
