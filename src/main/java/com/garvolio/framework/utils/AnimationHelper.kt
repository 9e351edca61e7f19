/*
 * Runs ObjectAnimator effects on views: an endless linear spin for an image, and a one-shot shake
 * that rocks the rotation while pulsing the scale. The spin returns its animator so the caller can
 * later stop it with cancelAnimator; the shake keeps no handle.
 */
package com.garvolio.framework.utils

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView

object AnimationHelper {
    /**
     * One full turn every 5000 ms, repeated until cancelled; the linear interpolator keeps the
     * speed steady across each loop.
     */
    fun startRotation(image: ImageView): ObjectAnimator {
        val rotationAnimator: ObjectAnimator =
            ObjectAnimator.ofFloat(image, "rotation", 0f, 360f)
        rotationAnimator.setDuration(5000)
        rotationAnimator.repeatCount = ObjectAnimator.INFINITE
        rotationAnimator.setInterpolator(LinearInterpolator())
        rotationAnimator.start()
        return rotationAnimator
    }

    fun cancelAnimator(animator: ObjectAnimator?) {
        animator?.cancel()
    }

    fun playPulseShake(
        view: View?,
        scaleX: Float,
        scaleY: Float,
        degree: Float,
        duration: Long
    ) {
        // A null view is ignored and nothing is started.
        if (view == null) {
            return
        }
        // 震动
        val rotation = PropertyValuesHolder.ofKeyframe(
            View.ROTATION,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(0.1f, -degree),
            Keyframe.ofFloat(0.2f, degree),
            Keyframe.ofFloat(0.3f, -degree),
            Keyframe.ofFloat(0.4f, degree),
            Keyframe.ofFloat(0.5f, -degree),
            Keyframe.ofFloat(0.6f, degree),
            Keyframe.ofFloat(0.7f, -degree),
            Keyframe.ofFloat(0.8f, degree),
            Keyframe.ofFloat(0.9f, -degree),
            Keyframe.ofFloat(1f, 0f)
        )
        // Both axes share these keyframes: 1 at the ends, scaleX at a quarter, and scaleY at half
        // and at three quarters, so the view scales evenly on both axes.
        val scaleXValuesHolder = PropertyValuesHolder.ofKeyframe(
            View.SCALE_X,
            Keyframe.ofFloat(0f, 1f),
            Keyframe.ofFloat(0.25f, scaleX),
            Keyframe.ofFloat(0.5f, scaleY),
            Keyframe.ofFloat(0.75f, scaleY),
            Keyframe.ofFloat(1f, 1f)
        )
        val scaleYValuesHolder = PropertyValuesHolder.ofKeyframe(
            View.SCALE_Y,
            Keyframe.ofFloat(0f, 1f),
            Keyframe.ofFloat(0.25f, scaleX),
            Keyframe.ofFloat(0.5f, scaleY),
            Keyframe.ofFloat(0.75f, scaleY),
            Keyframe.ofFloat(1f, 1f)
        )

        // 动画效果
        val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
            view, scaleXValuesHolder, scaleYValuesHolder, rotation
        )
        // The duration spans all keyframes, so with 1000 ms each of the ten rotation swings takes
        // 100 ms.
        objectAnimator.setDuration(duration)
        objectAnimator.start()
    }

    /**
     * Scales of 1.0 keep the size fixed, leaving only the rotation shake.
     */
    fun playShake(view: View?, degree: Float, duration: Long) {
        playPulseShake(view, 1.0f, 1.0f, degree, duration)
    }
}
