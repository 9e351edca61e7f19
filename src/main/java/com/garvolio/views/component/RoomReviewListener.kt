/*
 * Receives the in-app review outcome on behalf of the room component. Cancel and success are
 * ignored, and only errors are logged under the component's tag.
 */
package com.garvolio.views.component

import com.garvolio.framework.utils.AppLogger
import app.review.InAppReviewUtil

internal class RoomReviewListener(
    private val component: MuaRoomFloatingScreenComponent
) : InAppReviewUtil.ReviewListener {
    override fun onCancel() {
        // no-op
    }

    override fun onError(msg: String?) {
        AppLogger.logErrorTagged(component.TAG, "onFailed msg:$msg")
    }

    override fun onSuccess() {
        // no-op
    }
}
