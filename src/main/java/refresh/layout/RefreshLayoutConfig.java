/*
 * Internal side of the refresh layout that components work with. It hands back the public
 * RefreshLayout and can lock it, move its offset directly or by animation, and set its state. It
 * also attaches header, footer, content and extra components. Mutators return the config so calls
 * can chain, while animateTo returns a ValueAnimator.
 */
package refresh.layout;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import style.RefreshState;

/**
 * 基础布局接口
 */
public interface RefreshLayoutConfig {
    @NonNull
    RefreshLayout getRefreshLayout();
    RefreshLayoutConfig setLocked(boolean lock);
    ValueAnimator animateTo(int offset);
    RefreshLayoutConfig setOffset(int offset);
    RefreshLayoutConfig animateOffset(int offset, boolean animate);
    RefreshLayoutConfig setStateTo(@NonNull RefreshState state);
    RefreshLayoutConfig attachHeader(@NonNull RefreshInternal header, boolean params);
    RefreshLayoutConfig attachFooter(@NonNull RefreshInternal footer, int reflect);
    RefreshLayoutConfig attachContent(@NonNull RefreshInternal content, boolean enabled);
    @NonNull
    RefreshComponent getComponent();
    RefreshLayoutConfig addComponent(@NonNull RefreshInternal component);
    RefreshLayoutConfig clear();
}
