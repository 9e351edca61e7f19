/*
 * Puts a view back to its unanimated look by returning alpha, scale, translation, rotation and
 * pivot to neutral values. It also clears the interpolator and start delay on the view's property
 * animator.
 */
package com.garvolio.radio.animators;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * 重置视图动画
 * 重置指定的View状态到初始值
 */
public final class ViewAnimationResetter {

    /**
     * 重置View状态到初始值
     *
     * @param view View对象
     */
    public static void resetViewState(View view) {
        ViewCompat.setAlpha(view, 1.0f);
        ViewCompat.setScaleY(view, 1.0f);
        ViewCompat.setScaleX(view, 1.0f);
        ViewCompat.setTranslationY(view, 0.0f);
        ViewCompat.setTranslationX(view, 0.0f);
        ViewCompat.setRotation(view, 0.0f);
        ViewCompat.setRotationY(view, 0.0f);
        ViewCompat.setRotationX(view, 0.0f);
        // The pivot goes to the centre by integer division, so a measured height of 101 gives
        // pivot 50, and a view not yet measured gets 0.
        ViewCompat.setPivotY(view, view.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        // ViewCompat keeps one animator per view, so this stops a later animate() call from
        // inheriting an old interpolator or delay.
        ViewCompat.animate(view).setInterpolator(null).setStartDelay(0L);
    }

}
