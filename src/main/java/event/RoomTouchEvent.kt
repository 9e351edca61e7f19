package event

import android.view.MotionEvent

/**
 * Posted when a drag of the small room window ends: where the finger was lifted.
 */
class RoomTouchEvent {
    @JvmField
    var roomId: Long? = null

    @JvmField
    var motionEvent: MotionEvent? = null
}
