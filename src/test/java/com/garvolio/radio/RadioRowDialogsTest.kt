/*
 * Runs the full MuaApp main screen as a second user looking at the Radio tab. The first test
 * checks a broadcast row's emoji-add and reply controls against replies the server holds. The
 * second checks that broadcasts and a headline sent by another user while the tab is open show up
 * on it. Broadcasts, replies and headlines are posted to the gateway with the sender's uid and
 * token. The shown list fragment is found by walking the fragment tree, because it sits in nested
 * child managers.
 */
package com.garvolio.radio

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.aimainpage.activity.MuaMainActivity
import com.garvolio.basis.AppRig
import com.garvolio.radio.fragment.MuaRadioListFragment
import com.garvolio.startup.MuaApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.garvolio.aimainpage.R as MainR

/**
 * A broadcast row of the main screen's Radio tab opens the emoji-add dialog, whose emoji is sent as a reaction, and,
 * once it has replies, the reply dialog; broadcasts and a headline sent while the tab shows appear on it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MuaApp::class)
class RadioRowDialogsTest {
    @get:Rule
    val rig = AppRig()

    @Test
    fun aRowsEmojiControlsOpenTheirDialogs() {
        val bob = rig.signUp("5550420")
        // Bob's broadcast and his own emoji reply give the row replies, so its reply control has
        // something to open.
        rig.post("/gateway/gamemulti/userBroMsg/send", "content" to "Anyone up for karaoke?", uid = bob.uid, token = bob.token)
        val msgId = rig.post("/gateway/gamemulti/userBroMsg/list", uid = bob.uid, token = bob.token)
            .getJSONObject("retObj").getJSONArray("messages").getJSONObject(0).getLong("msgId")
        rig.post("/gateway/gamemulti/broadcastReply/addEmojiReply", "broadcastId" to msgId, "emojiId" to 1, "emojiContent" to ":)",
            uid = bob.uid, token = bob.token)
        val ann = rig.signUp("5550421")
        val screen = rig.enter(ann.uid).get()
        // The second child of the tab group is the Radio tab.
        rig.tap(screen.findViewById<ViewGroup>(MainR.id.tab_group).getChildAt(1))
        // Gathers every fragment, including those in child managers at any depth, because the list
        // fragment is not a direct child of the activity.
        fun lists(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + lists(it.childFragmentManager) }
        val list = lists(screen.supportFragmentManager).filterIsInstance<MuaRadioListFragment>()
            .map { it.requireView().findViewById<RecyclerView>(R.id.rv_list) }.single { it.isShown }
        rig.awaitThat("the broadcast's row") { list.childCount > 0 }

        rig.tap(list.getChildAt(0).findViewById<View>(R.id.iv_radio_emotion_add))
        rig.settle()
        // The emoji-add dialog is a DialogFragment on the activity's manager under this tag. The
        // safe cast leaves null, and the assertion fails, if it did not open.
        val dialog = screen.supportFragmentManager.findFragmentByTag("MuaEmotionAddDialog") as? DialogFragment
        assertTrue(dialog?.dialog?.isShowing == true)
        // an emoji from its panel goes to the broadcast as the user's reaction, and the dialog closes
        val emojis = dialog!!.dialog!!.findViewById<ViewGroup>(com.garvolio.im.R.id.mlvp_emoji).getChildAt(0) as RecyclerView
        rig.awaitThat("the emojis") { emojis.childCount > 0 }
        rig.tap(emojis.getChildAt(0).findViewById(com.garvolio.im.R.id.iv_emoji))
        rig.awaitThat("the reaction sent") { dialog.dialog?.isShowing != true }
        val replies = rig.post("/gateway/gamemulti/userBroMsg/list", uid = ann.uid, token = ann.token)
            .getJSONObject("retObj").getJSONArray("messages").getJSONObject(0).getJSONArray("emojiPackReply")
        // After Ann's tap, at least one reply entry in her view of the broadcast must be flagged
        // comment.
        assertTrue((0 until replies.length()).any { replies.getJSONObject(it).getBoolean("comment") })
        rig.settle()

        rig.tap(list.getChildAt(0).findViewById<View>(R.id.iv_radio_emotion_reply))
        rig.settle()
        val reply = screen.supportFragmentManager.findFragmentByTag("MuaRadioReplyDialog") as? DialogFragment
        assertTrue(reply?.dialog?.isShowing == true)
    }

    @Test
    fun broadcastsAndAHeadlineSentWhileTheTabShowsAppearOnIt() {
        val bob = rig.signUp("5550422")
        val ann = rig.signUp("5550423")
        val screen = rig.enter(ann.uid).get()
        rig.tap(screen.findViewById<ViewGroup>(MainR.id.tab_group).getChildAt(1))
        fun lists(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + lists(it.childFragmentManager) }
        val tab = lists(screen.supportFragmentManager).filterIsInstance<MuaRadioListFragment>().single { it.requireView().isShown }
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rv_list)
        // awaitIm runs before anything is sent, so the tab can receive the broadcasts pushed
        // later.
        rig.awaitIm()
        // Waiting for the first, empty page keeps the later rows from being mixed up with the
        // initial load.
        rig.awaitThat("the tab's first (empty) page") { tab.mRadioListViewModel?.messages?.value != null }
        for (text in listOf("Karaoke at nine", "Who plays chess?")) {
            rig.post("/gateway/gamemulti/userBroMsg/send", "content" to text, uid = bob.uid, token = bob.token)
        }
        // the tab puts new broadcasts in one at a time, two seconds apart
        rig.awaitThat("the two broadcasts' rows") { rig.pause(); list.adapter?.itemCount == 2 }
        rig.post("/gateway/gamemulti/headline/send", "price" to 100, "content" to "Party in room 8", uid = bob.uid, token = bob.token)
        // The headline shows in the list fragment's own headline view, which must exist once the
        // tab is shown.
        val headline = tab.touTiaoView!!
        rig.awaitThat("the headline") { headline.findViewById<TextView>(R.id.tv_radio_content).text.toString() == "Party in room 8" }
        assertEquals(View.VISIBLE, headline.visibility)
    }
}
