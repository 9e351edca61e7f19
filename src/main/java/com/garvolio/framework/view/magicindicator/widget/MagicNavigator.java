/*
 * Builds a tab navigator on CommonNavigator. A NavigatorConfig and a title list drive an adapter
 * that creates styled MagicPagerTitleView tabs plus a line indicator (gradient or plain) or an
 * image indicator. Setters return this for chaining. setIndicatorInfo and a titles setter must
 * come before bindAdapter, because the adapter callbacks read indicatorInfo and titles. A tab
 * click moves the navigator's selection, then any bound ViewPager or RecyclerView. Built title
 * views are cached by index so their config can be re-applied. Margins and padding are applied
 * once attached and after each data change.
 */
package com.garvolio.framework.view.magicindicator.widget;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garvolio.framework.utils.AppLogger;
import com.garvolio.framework.utils.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import app.view.callback.ViewIndexCallback;
import navigator.NavigatorConfig;

public class MagicNavigator extends CommonNavigator {
    private static final String TAG = "MagicNavigator";
    protected NavigatorConfig indicatorInfo;
    protected LinePagerIndicator linePagerIndicator;
    protected MagicImagePageIndicator imagePageIndicator;
    protected ViewPager viewPager;
    protected RecyclerView recyclerView;
    protected boolean smoothSwitch;
    protected List<String> titles;
    /**
     * Maps each index to the title view last configured for it; filled by applyTitleConfig and
     * emptied by setTitles.
     */
    protected Map<Integer, MagicPagerTitleView> titleViews = new HashMap<>();
    /**
     * Set by onAttachToMagicIndicator; gates the layout-param and padding passes in
     * notifyDataSetChanged.
     */
    private boolean attached;
    /**
     * Gets the first say on title clicks; see onTitleClick.
     */
    private ViewIndexCallback titleClickInterceptor;

    public MagicNavigator(Context context) {
        super(context);
    }

    /**
     * Keeps the created view in imagePageIndicator so refreshIndicators can re-apply config to it
     * later.
     */
    private LinePagerIndicator createImagePageIndicator(Context context) {
        imagePageIndicator = new MagicImagePageIndicator(context);
        applyImageIndicatorConfig(imagePageIndicator);

        return imagePageIndicator;
    }

    private void applyImageIndicatorConfig(MagicImagePageIndicator imagePageIndicator) {
        imagePageIndicator.setMode(indicatorInfo.mode);
        imagePageIndicator.setLineHeight(indicatorInfo.lineHeight);
        imagePageIndicator.setLineWidth(indicatorInfo.lineWidth);
        imagePageIndicator.setRoundRadius(indicatorInfo.roundRadius);
        imagePageIndicator.setStartInterpolator(new AccelerateInterpolator());
        imagePageIndicator.setEndInterpolator(new DecelerateInterpolator(2f));
        // Decodes the image and captures the parent's line rect, after which the bitmap is drawn
        // in place of the line.
        imagePageIndicator.setDrawableRes(indicatorInfo.drawableRes);
        imagePageIndicator.setVisibility(indicatorInfo.visibility);
    }

    /**
     * Applies width/margin layout params to all title views from the current indicator info.
     * Stops as soon as a title view has no layout params yet.
     */
    private void applyTitleLayoutParams() {
        for (int i = 0; i < getAdapter().getCount(); i++) {
            if (getPagerTitleView(i) == null) {
                continue;
            }
            View childAt = (View) getPagerTitleView(i);
            if (childAt.getLayoutParams() == null) {
                break;
            }
            // The cast requires the title view's parent to give it margin-capable layout params.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) childAt.getLayoutParams();
            // -100 means "leave the width unchanged". Any other value is written, including
            // MATCH_PARENT (-1) and WRAP_CONTENT (-2).
            if (indicatorInfo.width != -100) {
                layoutParams.width = indicatorInfo.width;
            }
            layoutParams.leftMargin = indicatorInfo.marginLeft;
            layoutParams.topMargin = indicatorInfo.marginTop;
            layoutParams.rightMargin = indicatorInfo.marginRight;
            layoutParams.bottomMargin = indicatorInfo.marginBottom;
            // Setting the params object again is what requests a new layout with the changed
            // values.
            childAt.setLayoutParams(layoutParams);
        }
    }

    private void applyLineIndicatorConfig(LinePagerIndicator linePagerIndicator) {
        linePagerIndicator.setMode(indicatorInfo.mode);
        linePagerIndicator.setLineHeight(indicatorInfo.lineHeight);
        linePagerIndicator.setLineWidth(indicatorInfo.lineWidth);
        linePagerIndicator.setRoundRadius(indicatorInfo.roundRadius);
        linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
        linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2f));
        // Explicit colors take precedence; defaultColors is used only when colors is null.
        if(indicatorInfo.colors != null) {
            linePagerIndicator.setColors(indicatorInfo.colors);
        } else {
            linePagerIndicator.setColors(indicatorInfo.defaultColors);
        }
        linePagerIndicator.setVisibility(indicatorInfo.visibility);
    }

    /**
     * Padding counterpart of applyTitleLayoutParams. It skips missing views but does not stop
     * early on them.
     */
    private void applyTitlePadding() {
        for (int i = 0; i < getAdapter().getCount(); i++) {
            if (getPagerTitleView(i) != null) {
                View childAt = (View) getPagerTitleView(i);
                childAt.setPadding(indicatorInfo.paddingLeft, indicatorInfo.paddingTop, indicatorInfo.paddingRight, indicatorInfo.paddingBottom);
            }
        }
    }

    /**
     * isGradientLine picks the gradient subclass. Either way, the result is kept in
     * linePagerIndicator for refreshIndicators.
     */
    private LinePagerIndicator createLineIndicator(Context context) {
        if(indicatorInfo.isGradientLine())
            linePagerIndicator  = new MagicLinePageIndicator(context);
        else
            linePagerIndicator = new LinePagerIndicator(context);
        applyLineIndicatorConfig(linePagerIndicator);
        return linePagerIndicator;
    }

    private MagicPagerTitleView buildTitleView(Context context, final int index) {
        MagicPagerTitleView titleView = new MagicPagerTitleView(context);
        applyTitleConfig(titleView, index);
        return titleView;
    }

    /**
     * Title click handler.
     * Respects optional interceptor, then updates navigator selection and syncs ViewPager/RecyclerView.
     */
    private void onTitleClick(int index, View view) {
        // A true return from the interceptor consumes the click, so neither the navigator nor the
        // pagers change.
        if (titleClickInterceptor != null && titleClickInterceptor.onViewAction(view, index)) {
            return;
        }

        // Updates the navigator's own selection first, so the tab and indicator change even when
        // no pager is bound.
        onPageSelected(index);

        // ViewPager and RecyclerView are handled independently; when both are set, both are moved
        // to index.
        if (viewPager != null) {
            viewPager.setCurrentItem(index, smoothSwitch);
        }

        if (recyclerView != null) {
            if (smoothSwitch) {
                recyclerView.smoothScrollToPosition(index);
            } else {
                recyclerView.scrollToPosition(index);
            }
        }
    }

    public MagicImagePageIndicator getImagePageIndicator() {
        return imagePageIndicator;
    }

    public LinePagerIndicator getLinePagerIndicator() {
        return linePagerIndicator;
    }

    protected void applyTitleConfig(MagicPagerTitleView titleView, final int index) {
        // Skips null views and indices past the end of the title list.
        if (titleView == null || index >= titles.size()) {
            return;
        }
        // Recording the view here lets updateTitleView and updateAllTitleViews find it again.
        titleViews.put(index, titleView);
        // The minimum scale is the configured numerator over textSize. MagicPagerTitleView shrinks
        // a leaving tab toward it and grows an entering tab back to 1.
        titleView.setMinScale(indicatorInfo.minScaleNumerator / indicatorInfo.textSize);
        titleView.setText(titles.get(index));
        titleView.setPadding(indicatorInfo.paddingLeft, indicatorInfo.paddingTop, indicatorInfo.paddingRight, indicatorInfo.paddingBottom);
        titleView.setTextSize(indicatorInfo.textSize);
        titleView.setNormalColor(indicatorInfo.normalColor);
        titleView.setSelectedColor(indicatorInfo.selectedColor);
        titleView.setNormalBgRes(indicatorInfo.normalBgRes);
        titleView.setSelectedBgRes(indicatorInfo.selectedBgRes);
        titleView.setNormalTypeFace(indicatorInfo.normalTypeFace);
        titleView.setSelectedTypeFace(indicatorInfo.selectedTypeFace);
        titleView.setChangeTextColor(indicatorInfo.changeTextColor);
        // The lambda captures index, so each tab reports its own position on click. Running
        // applyTitleConfig again replaces the listener.
        titleView.setOnClickListener(v -> onTitleClick(index, v));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        try {
            // Only runs on API 35 and above, with an adapter set, and when isAdjustMode() is true.
            if (getAdapter() != null && isAdjustMode() && Build.VERSION.SDK_INT > 34) {
                // 反射获取父类的私有辅助对象
                Field field = CommonNavigator.class.getDeclaredField("mNavigatorHelper");
                field.setAccessible(true);
                net.lucode.hackware.magicindicator.NavigatorHelper helper = (net.lucode.hackware.magicindicator.NavigatorHelper) field.get(this);
                // Whenever the helper reports index 0 after a layout, its selection is set to -1.
                if (helper.getCurrentIndex() == 0) {
                    helper.onPageSelected(-1);
                }
            }
        } catch (Exception e) {
            // Only the exception's message is logged; the layout itself has already completed in
            // super.
            AppLogger.logErrorTagged(TAG, e.getMessage());
        }
    }

    /**
     * 设置导航器的adapter
     */
    public MagicNavigator bindAdapter() {
        // Binds the public adapter field, so a replacement assigned to adapter beforehand is the
        // one used.
        setAdapter(adapter);
        return this;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Title views get layout params and padding only after onAttachToMagicIndicator has run; before that they keep
        // their defaults.
        if (attached) {
            // Layout params first, then padding; both read the current indicatorInfo.
            applyTitleLayoutParams();
            applyTitlePadding();
        }
    }

    /**
     * 带动画的切换,默认为false
     */
    public MagicNavigator setSmoothSwitch(boolean smoothSwitch) {
        this.smoothSwitch = smoothSwitch;
        return this;
    }

    /**
     * Refreshes the configuration for a single title view at the given index.
     */
    public void updateTitleView(int index) {
        // Re-applies config to the cached view, then replays its last recorded selection and
        // scroll state. This makes colours, background, typeface and scale match the new config.
        applyTitleConfig(titleViews.get(index), index);
        titleViews.get(index).applyState();
    }

    /**
     * 绑定RecyclerView控制器
     */
    public MagicNavigator setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    /**
     * 控制是不是要带切换Am
     */
    public MagicNavigator enableSmoothSwitch(boolean smoothSwitch) {
        // Same effect as setSmoothSwitch.
        this.smoothSwitch = smoothSwitch;
        return this;
    }

    /**
     * 绑定ViewPager控制器
     */
    public MagicNavigator setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    /**
     * Refreshes the configuration for all existing title views.
     */
    public void updateAllTitleViews() {
        // Touches only views cached since the last setTitles; indices with no built view are
        // skipped.
        for (Map.Entry<Integer, MagicPagerTitleView> entry : titleViews.entrySet()) {
            applyTitleConfig(entry.getValue(), entry.getKey());
            entry.getValue().applyState();
        }
    }

    /**
     * 设置底部指示器样式的
     */
    public MagicNavigator setIndicatorInfo(NavigatorConfig info) {
        // Stored by reference, so edits to the same NavigatorConfig take effect at the next apply,
        // such as refreshIndicators or updateAllTitleViews.
        this.indicatorInfo = info;
        return this;
    }

    @Override
    public void onAttachToMagicIndicator() {
        super.onAttachToMagicIndicator();
        // Set before applying the params so that later notifyDataSetChanged calls keep re-applying
        // them.
        attached = true;
        applyTitleLayoutParams();
    }

    /**
     * 暴露出来，提供动态修改指示灯属性
     */
    public void refreshIndicators() {
        // Each indicator is refreshed only if the adapter has already created it.
        if (linePagerIndicator != null) {
            applyLineIndicatorConfig(linePagerIndicator);
            linePagerIndicator.invalidate();
        }
        if (imagePageIndicator != null) {
            applyImageIndicatorConfig(imagePageIndicator);
            imagePageIndicator.invalidate();
        }
    }

    /**
     * 字符串类型的标题list
     */
    public MagicNavigator setTitles(String... titles) {
        // Arrays.asList gives a fixed-size list backed by the varargs array. Cached title views
        // are dropped because their indices belong to the old titles.
        this.titles = Arrays.asList(titles);
        this.titleViews.clear();
        return this;
    }

    /**
     * 传入R.string里面的ID
     */
    public MagicNavigator setTitlesFromIds(Integer... titleIds) {
        // Resolves each string resource id once, at call time.
        titles = new ArrayList<>();
        for (int i = 0; i < titleIds.length; i++) {
            titles.add(StringUtils.getStringRes(titleIds[i]));
        }
        return this;
    }

    /**
     * 字符串类型的标题list
     */
    public MagicNavigator setTitleList(List<String> titles) {
        // The list is kept by reference, so the adapter's count follows later changes to it.
        this.titles = titles;
        return this;
    }

    /**
     * Returns the MagicPagerTitleView at the given index, or null if not yet bound.
     */
    public MagicPagerTitleView getTitleView(int index) {
        return titleViews.get(index);
    }

    /**
     * 标题点击拦截器，返回true表示事件已处理，导航器不会处理导航逻辑
     */
    public MagicNavigator setTitleClickInterceptor(ViewIndexCallback interceptor) {
        this.titleClickInterceptor = interceptor;
        return this;
    }

    public NavigatorConfig getMagicIndicatorInfo() {
        return indicatorInfo;
    }

    public CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
        @Override
        public IPagerIndicator getIndicator(final Context context) {
            AppLogger.logInfo(TAG, "getIndicator");
            // isConfiguredIndicator selects a line indicator; otherwise the image indicator is
            // built.
            if (indicatorInfo.isConfiguredIndicator()) {
                return createLineIndicator(context);
            } else {
                return createImagePageIndicator(context);
            }
        }

        @Override
        public int getCount() {
            // Zero tabs while no titles are set.
            return titles == null ? 0 : titles.size();
        }

        @Override
        public IPagerTitleView getTitleView(final Context context, final int index) {
            AppLogger.logInfo(TAG, "getTitleView");
            return buildTitleView(context, index);
        }
    };


}
