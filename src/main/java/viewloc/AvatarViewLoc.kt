package viewloc

import android.view.View
import android.widget.FrameLayout

/**
 * Where an avatar sits on the room page, sent with ownerAvatarViewLocEvent / onlineUserViewLocEvent:
 * the frame the mic gift flies in and the view it flies to.
 */
class AvatarViewLoc {
    var flyMikeGiftFl: FrameLayout? = null
    var avatarView: View? = null
    var anchorAvatarView: View? = null
}
