package viewloc

import android.view.ViewGroup
import com.garvolio.room.views.MuaDreamyJourneyMinView

/**
 * Where the dreamy journey shows (dreamyJourneyViewLocEvent): its minimized view, and the parent
 * the panel is added to. A sender fills only the one it holds.
 */
class DreamyJourneyViewLoc {
    var minView: MuaDreamyJourneyMinView? = null
    var parentView: ViewGroup? = null
}
