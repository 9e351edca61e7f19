package com.garvolio.radio

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.aimainpage.activity.MuaMainActivity
import com.garvolio.basis.AppRig
import com.garvolio.radio.fragment.MuaRadioListFragment
import com.garvolio.startup.MuaApp
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.garvolio.aimainpage.R as MainR

/** A broadcast row of the main screen's Radio tab opens the emoji-add dialog and, once it has replies, the reply dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MuaApp::class)
class RadioRowDialogsTest {
    @get:Rule
    val rig = AppRig()

    @Test
    fun aRowsEmojiControlsOpenTheirDialogs() {
        val bob = rig.signUp("5550420")
        rig.post("/gateway/gamemulti/userBroMsg/send", "content" to "Anyone up for karaoke?", uid = bob.uid, token = bob.token)
        val msgId = rig.post("/gateway/gamemulti/userBroMsg/list", uid = bob.uid, token = bob.token)
            .getJSONObject("retObj").getJSONArray("messages").getJSONObject(0).getLong("msgId")
        rig.post("/gateway/gamemulti/broadcastReply/addEmojiReply", "broadcastId" to msgId, "emojiId" to 1, "emojiContent" to ":)",
            uid = bob.uid, token = bob.token)
        val ann = rig.signUp("5550421")
        val screen = rig.enter(ann.uid).get()
        rig.tap(screen.findViewById<ViewGroup>(MainR.id.tab_group).getChildAt(1))
        fun lists(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + lists(it.childFragmentManager) }
        val list = lists(screen.supportFragmentManager).filterIsInstance<MuaRadioListFragment>()
            .map { it.requireView().findViewById<RecyclerView>(R.id.rv_list) }.single { it.isShown }
        rig.awaitThat("the broadcast's row") { list.childCount > 0 }

        rig.tap(list.getChildAt(0).findViewById<View>(R.id.iv_radio_emotion_add))
        rig.settle()
        val dialog = screen.supportFragmentManager.findFragmentByTag("MuaEmotionAddDialog") as? DialogFragment
        assertTrue(dialog?.dialog?.isShowing == true)
        dialog!!.dismiss()
        rig.settle()

        rig.tap(list.getChildAt(0).findViewById<View>(R.id.iv_radio_emotion_reply))
        rig.settle()
        val reply = screen.supportFragmentManager.findFragmentByTag("MuaRadioReplyDialog") as? DialogFragment
        assertTrue(reply?.dialog?.isShowing == true)
    }
}
