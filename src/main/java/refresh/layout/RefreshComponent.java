/*
 * Contract for a component plugged into a refresh layout. It is attached with the config, content
 * and header views, and is told of content scroll offsets (new, old, current). It reports
 * over-scroll and animation state, supplies overlay and main views and a duration-based animator
 * listener, and receives touches and a content filter.
 */
package refresh.layout;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 基础组件协议
 */
public interface RefreshComponent {
    void onLayoutAttached(RefreshLayoutConfig config, View content, View header);
    void onContentScrolled(int newOffset, int oldOffset, int currentOffset);
    void setInteractive(boolean interactive);
    boolean isOverScrolling();
    @NonNull
    View getOverlayView();
    ValueAnimator.AnimatorUpdateListener createAnimatorUpdateListener(int duration);
    boolean isAnimating();
    @NonNull
    View getView();
    void dispatchTouch(MotionEvent event);
    void setContentFilter(ViewPredicate filter);
}
