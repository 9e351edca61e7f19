package viewloc

import android.view.ViewGroup
import com.garvolio.room.views.MuaStealHatCountDownView

/**
 * The steal-hat countdown view and the two parents it can be moved between (stealHatViewLocEvent).
 */
class CountDownViewLoc {
    var countDownView: MuaStealHatCountDownView? = null
    var leftParent: ViewGroup? = null
    var bottomParent: ViewGroup? = null
}
