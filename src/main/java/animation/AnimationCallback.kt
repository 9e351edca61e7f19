package animation

import com.opensource.svgaplayer.SVGACallback

/**
 * An SVGACallback whose methods do nothing by default, so implementers override only the
 * callbacks they need.
 */
interface AnimationCallback : SVGACallback {
    override fun onPause() {
    }

    override fun onFinished() {
    }

    override fun onRepeat() {
    }

    override fun onStep(frame: Int, percentage: Double) {
    }
}
