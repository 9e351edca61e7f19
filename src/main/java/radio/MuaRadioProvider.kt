package radio

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.provider.interfaces.IMuaRadioProvider
import com.garvolio.radio.dialog.MuaRadioPublishDialog
import com.garvolio.radio.fragment.MuaFriendRadioListFragment
import com.garvolio.radio.fragment.MuaRadioListFragment
import com.garvolio.radio.fragment.MuaRoomRadioListFragment
import com.garvolio.radio.views.MuaToutiaoView

/**
 * What the radio module gives the others (the room's radio page and headline bar, the publish
 * sheet), registered with ARouter under /MuaRadio/MuaRadioProvider.
 */
@Route(path = "/MuaRadio/MuaRadioProvider")
class MuaRadioProvider : IMuaRadioProvider {

    override fun init(context: Context?) {
    }

    /**
     * The headline bar, at least minHeight tall.
     */
    override fun createRadioView(context: Context?, minHeight: Int): View? {
        context ?: return null
        return MuaToutiaoView(context).apply {
            activity = context as? Activity
            setMinHeight(minHeight)
        }
    }

    /**
     * Opens the publish sheet on its broadcast (0) or headline (1) page; inRoom sends from the
     * current room.
     */
    override fun showPublishRadioDialog(context: Context?, type: Int, inRoom: Boolean) {
        val activity = context as? FragmentActivity ?: return
        MuaRadioPublishDialog().apply {
            arguments = Bundle().apply {
                putInt("defaultRadioIndex", type)
                putBoolean("is_in_room", inRoom)
            }
        }.show(activity.supportFragmentManager, "MuaRadioPublishDialog")
    }

    override fun createRoomRadioListFragment(context: Context?): Fragment? {
        return MuaRoomRadioListFragment()
    }

    /**
     * Gives the room's radio page the headline bar and the container it shows in while new.
     */
    override fun attachRadioFragment(radioFragment: Fragment?, toutiaoView: View?, roomPageParent: ViewGroup?) {
        (radioFragment as? MuaRadioListFragment)?.apply {
            touTiaoView = toutiaoView as? MuaToutiaoView
            touTiaoViewRoomPageParent = roomPageParent
            setToutiaoListener()
        }
    }

    override fun createFriendRadioListFragment(context: Context?): Fragment? {
        return MuaFriendRadioListFragment()
    }
}
