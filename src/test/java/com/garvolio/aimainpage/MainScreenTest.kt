/*
 * Drives the main screen under Robolectric for an account that signed up before it opens. One test
 * clicks each of the five bottom tabs and checks which page fragment is visible, and that two
 * quick taps on the current tab post one SwitchState. The other test has one account follow a
 * second and opens a chat from the friend tab inside the Me page. The EventBus subscription is
 * made in start and dropped in stop, because EventBus is a JVM-wide singleton that outlives each
 * Robolectric application.
 */
package com.garvolio.aimainpage

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model2.SwitchState
import com.garvolio.aimain.ViewClassRegistry
import com.garvolio.aimainpage.activity.MuaMainActivity
import com.garvolio.basis.AppRig
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.im.activity.MuaImChatActivity
import com.garvolio.moments.fragment.MuaMomentsFragment
import com.garvolio.myset.fragment.MuaMeNewFragment
import com.garvolio.notices.fragment.MuaMsgFragment
import com.garvolio.radio.fragment.MuaMainTabRadioFragment
import com.garvolio.room.fragment.MuaRoomFragment
import com.garvolio.startup.MuaApp
import com.garvolio.userinfo.fragment.MuaFriendTabFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The main screen on its own: one page per bottom tab, in the order MuaApp lists them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MuaApp::class)
class MainScreenTest {
    @get:Rule
    val rig = AppRig()
    /**
     * Filled only by onReload, so it holds every SwitchState posted since start, in the order they
     * arrived.
     */
    private val reloads = mutableListOf<SwitchState>()

    @Before
    fun start() {
        // Signs up and acts as this account before any screen opens, since the main screen reads
        // the saved session when it is created.
        rig.signUp("5550140")
        EventBus.getDefault().register(this)
    }

    @After
    fun stop() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onReload(event: SwitchState) {
        reloads += event
    }

    @Test
    fun eachTabShowsItsOwnPageAndADoubleTapAsksItToReload() {
        val screen = rig.launch(MuaMainActivity::class.java)
        val tabs = screen.findViewById<ViewGroup>(R.id.tab_group)
        // The position-to-page pairs below rely on these five tabs keeping this order.
        assertEquals(5, tabs.childCount)

        // the tab pages (a page may add helpers of its own, as the permission request does)
        fun pages() = screen.supportFragmentManager.fragments.filter { it.javaClass in ViewClassRegistry.classes }
        // Added and not hidden is this test's meaning of shown: switching tabs hides the other
        // pages rather than removing them, so isAdded alone would match every page made so far.
        fun shown() = pages().filter { it.isAdded && !it.isHidden }.map { it.javaClass }
        // Lets delayed posts run so that the first page's transaction is applied before it is
        // read.
        rig.pause()
        assertEquals(listOf(MuaMomentsFragment::class.java), shown())

        // Visits the tabs out of sequence and ends on 0, so each switch hides a different previous
        // page; for example, tab 4 hides the moments page, then tab 1 hides the Me page.
        for ((position, page) in listOf(4 to MuaMeNewFragment::class.java, 1 to MuaMainTabRadioFragment::class.java,
                2 to MuaRoomFragment::class.java, 3 to MuaMsgFragment::class.java, 0 to MuaMomentsFragment::class.java)) {
            tabs.getChildAt(position).performClick()
            rig.pause()
            assertEquals("tab $position", listOf(page), shown())
        }
        // each page is made once and kept while another tab shows
        assertEquals(5, pages().size)

        // Switching between tabs posts no reload.
        assertTrue(reloads.isEmpty())
        // Both clicks go straight to performClick with no wait, unlike rig.tap, so they land
        // within one debounce interval on the tab already shown.
        tabs.getChildAt(0).performClick()
        tabs.getChildAt(0).performClick()
        assertEquals(1, reloads.size)
        assertTrue(reloads[0].isEnabled)
    }

    @Test
    fun anOnlineFriendInNoRoomOpensAChatFromTheMeFriendTab() {
        // Read before signUp, because signUp switches the app's session to the new account.
        val me = MuaHttpClient.getUid()
        val token = MuaHttpClient.getToken()
        val bob = rig.signUp("5550141", "Bob")
        rig.actAs(me)
        rig.post("/gateway/org/dynamic/operate/follow", "toUserId" to bob.uid, uid = me, token = token)
        val screen = rig.launch(MuaMainActivity::class.java)
        // Position 4 is the Me page, as the first test's mapping shows.
        rig.tap(screen.findViewById<ViewGroup>(R.id.tab_group).getChildAt(4))
        // the Me page's second title, its friend tab
        rig.tap((screen.findViewById<ViewGroup>(R.id.indicator_userinfo).getChildAt(0) as ViewGroup).getChildAt(1))
        // single() fails if the Me page or its friend tab was made more than once.
        val page = screen.supportFragmentManager.fragments.filterIsInstance<MuaMeNewFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<MuaFriendTabFragment>().single()
        val online = page.requireView().findViewById<RecyclerView>(R.id.rv_friend)
        // my room's tile first, then Bob's
        rig.awaitThat("Bob online") { online.findViewHolderForAdapterPosition(1) != null }
        rig.tap(online.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.cl_root))
        // The chat screen is started through ARouter, so only the recorded start intent is
        // checked.
        rig.assertOpened(screen, MuaImChatActivity::class.java)
    }
}
