/*
 * Gives every overridden Animator.AnimatorListener callback an empty body, for places that must
 * pass a listener but ignore animation events.
 */
package app.download

import android.animation.Animator

/**
 * 空实现的 AnimatorListener。
 */
class NoOpAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) = Unit
    override fun onAnimationEnd(animation: Animator) = Unit
    override fun onAnimationCancel(animation: Animator) = Unit
    override fun onAnimationRepeat(animation: Animator) = Unit
}
