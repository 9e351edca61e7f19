/*
 * Implements every Animator.AnimatorListener callback as a no-op, so subclasses of this open class
 * override only the events they need.
 */
package animation

import android.animation.Animator

open class EmptyAnimatorListener : Animator.AnimatorListener{
    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {

    }

}
