/*
 * Implements every AnimationListener callback with an empty body, so a subclass can override only
 * the callbacks it needs.
 */
package app.download;

import android.view.animation.Animation;

import org.jetbrains.annotations.Nullable;

public class NoOpAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationEnd(@Nullable Animation animation) {
    }

    @Override
    public void onAnimationRepeat(@Nullable Animation animation) {
    }

    @Override
    public void onAnimationStart(@Nullable Animation animation) {
    }
}
