/*
 * Public control surface of a pull-to-refresh layout. It installs header, footer and content
 * views, tunes drag, trigger and rebound behaviour, toggles many enable flags, registers
 * listeners, and reports refresh, load and no-more-data state. Every set method returns a
 * RefreshLayout, so configuration calls can be chained in one expression. Float ranges on rates,
 * nullability on getters, and color-int versus color-resource parameters are carried by
 * annotations.
 */
package refresh.layout;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.ColorInt;

import listener.LayoutCallback;
import listener.OnMultiListener;
import listener.OnRefreshListener;
import listener.ScrollBoundaryDecider;
import style.RefreshState;

/**
 * 统一布局接口
 */
public interface RefreshLayout {

    RefreshLayout setScrollBoundaryFilter(ViewPredicate filter);
    boolean isRefreshing();
    boolean isLoading();
    boolean isNoMoreData();
    RefreshLayout finishRefresh();
    /**
     * Marked deprecated, so the compiler warns wherever it is called.
     */
    @Deprecated
    RefreshLayout setEnablePureScrollMode(boolean enable);
    RefreshLayout setRefreshHeaderOnly(@NonNull RefreshHeader refreshHeader);
    RefreshLayout setEnableScrollContentWhenRefreshed(boolean enabled);
    RefreshLayout setEnableAutoLoad(boolean enable);
    RefreshLayout autoRefresh();
    /**
     * The rate must lie between 1.0 and 10.0 inclusive; lint flags a constant outside that range,
     * such as 0.5.
     */
    RefreshLayout setDragRateMultiplier(@FloatRange(from = 1.0, to = 10.0)float rate);
    RefreshLayout setFooterPaddingTop(int pad);
    RefreshLayout setLayoutCallback(LayoutCallback listener);
    /**
     * Footer counterpart of the drag multiplier, with the same 1.0 to 10.0 bound.
     */
    RefreshLayout setFooterDragRateMultiplier(@FloatRange(from = 1.0, to = 10.0) float rate);
    boolean dispatchFooterMove(int offset, int duration, float rate, boolean animationOnly);
    RefreshLayout setHeaderHeight(int dp);
    RefreshLayout setRefreshHeaderWithSize(@NonNull RefreshHeader refreshHeader, int width, int height);
    RefreshLayout setOnMultiListener(OnMultiListener listener);
    boolean isDragGestureAt(int x);
    boolean isPreviewMode();
    RefreshLayout setPrimaryColors(@ColorInt int... primaryColors);
    @NonNull
    ViewGroup getLayout();
    RefreshLayout setFixedFooterView(@NonNull View footerView, int leftMargin, int rightMargin);
    /**
     * A fraction from 0.0 to 1.0 inclusive; lint flags constants outside it.
     */
    RefreshLayout setFooterTriggerRate(@FloatRange(from = 0.0, to = 1.0) float rate);
    /**
     * Header counterpart of dispatchFooterMove, with the same four parameters and a boolean
     * result.
     */
    boolean dispatchHeaderMove(int offset, int duration, float rate, boolean animationOnly);
    RefreshLayout setHeaderInsetStart(int insetStart);
    RefreshLayout resetHeader();
    RefreshLayout setEnableClipFooterWhenFixed(boolean clip);
    RefreshLayout setEnableNestedScroll(boolean enabled);
    RefreshLayout finishLoadMoreNow();
    RefreshLayout setEnableFooterClip(boolean clip);
    RefreshLayout setHeaderMaxDragRate(float rate);
    RefreshLayout setDragRate(float rate);
    RefreshLayout setEnableFlingFollow(boolean fling);
    /**
     * isMatch is a boxed Boolean, so null is a third possible value besides true and false.
     */
    RefreshLayout setHeaderStyleOverride(int headerHeight, boolean fixMode, Boolean isMatch);
    RefreshLayout setEnableOverScrollDrag(boolean enabled);
    RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enable);
    RefreshLayout setHeaderFooterSettings(int offsetDp, boolean insetFlag, boolean condition);
    RefreshLayout setEnableOverScrollBounce(boolean enable);
    RefreshLayout setEnableNoMoreData(boolean enable);
    RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled);
    RefreshLayout setRefreshContent(@NonNull View content);
    RefreshLayout setEnablePreloadMore(boolean preload);
    RefreshLayout setRefreshFooter(@NonNull RefreshFooter refreshFooter);
    RefreshLayout setRefreshFooterWithSize(@NonNull RefreshFooter refreshFooter, int width, int height);
    RefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider boundaryDecider);
    RefreshLayout setRefreshListener(OnRefreshListener listener);
    /**
     * May return null, so check before use.
     */
    @Nullable
    RefreshHeader getRefreshHeader();
    /**
     * Opacity is a fraction from 0.0 to 1.0, for example 0.5 for half.
     */
    RefreshLayout setFooterBlend(@FloatRange(from = 0.0, to = 1.0) float opacity);
    /**
     * Non-null, so the state can be compared without a null check.
     */
    @NonNull
    RefreshState getState();
    /**
     * May return null, so check before use.
     */
    @Nullable
    RefreshFooter getRefreshFooter();
    /**
     * The interpolator must not be null.
     */
    RefreshLayout setReboundInterpolator(@NonNull Interpolator interpolator);
    RefreshLayout setFooterMaxDragRate(float rate);
    RefreshLayout resetNoMoreData();
    /**
     * Same 0.0 to 1.0 bound as the footer trigger rate.
     */
    RefreshLayout setHeaderTriggerRate(@FloatRange(from = 0.0, to = 1.0) float rate);
    RefreshLayout setEnableHeaderScrollBounce(boolean scrollBounce);
    /**
     * Takes color resource ids rather than color values, unlike setPrimaryColors.
     */
    RefreshLayout setAccentColors(@ColorRes int... colors);
    RefreshLayout setEnableHeaderFollowContent(boolean follow);
    RefreshLayout setEnableEdgeDecay(boolean enabled);
    RefreshLayout setReboundDuration(float duration);
    RefreshLayout setEnableHeaderTranslationContent(boolean enabled);
    RefreshLayout setEnableFooterTranslationContent(boolean enabled);
    RefreshLayout setEnableClipHeaderWhenFixed(boolean clip);
    RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enable);
    RefreshLayout setEnableLoadMore(boolean enable);
    RefreshLayout resetFooter();


}
