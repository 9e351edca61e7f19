/*
 * Follows the Messages tab's unread badges with two users: the first user gets one system notice
 * and one recommendation of the newcomer. Hosting the notice lists, marking the tab as shown and
 * "read all" clear the badges one at a time. The badge views are read once and polled through
 * shows, which needs both visibility and text.
 */
package com.garvolio.notices

import android.view.View
import android.widget.TextView
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.basis.AppRig
import com.garvolio.notices.fragment.MuaMsgFragment
import com.garvolio.notices.fragment.MuaNewRecommendNotifyListFragment
import com.garvolio.notices.fragment.MuaSystemNotifyListFragment
import com.garvolio.notices.fragment.MuaSystemNotifyTypeListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The notice lists against the backend stand-in: the Messages tab's unread counts of the system
 * notices and the recommended new users, reading a list, and "read all".
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class NoticesJobsTest {
    @get:Rule
    val s = AppRig()

    @Test
    fun theMessagesTabCountsUnreadNoticesUntilTheyAreRead() {
        // The newcomer is signed up second so that he is recommended to the first user. actAs then
        // makes the following calls run as the first user again.
        val me = s.signUp("5550500").uid
        val newcomer = s.signUp("5550501").uid
        s.actAs(me)
        val tab = s.host(MuaMsgFragment())
        val system = tab.requireView().findViewById<TextView>(R.id.tv_system_notice_unread)
        val recommended = tab.requireView().findViewById<TextView>(R.id.tv_new_recommend_unread)
        s.awaitThat("the unread counts") { shows(system, "1") && shows(recommended, "1") }

        // the system notices: one type with its unread notice; opening its list reads it
        val types = s.host(MuaSystemNotifyTypeListFragment())
        s.awaitThat("the notice types") { types.adapter!!.itemCount == 1 }
        // The one notice type carries the one unread notice counted by the badge.
        assertEquals(1, types.adapter!!.getData()[0].noReadNumber)
        val notices = s.host(MuaSystemNotifyListFragment())
        s.awaitThat("the notices") { notices.adapter!!.itemCount == 1 }
        assertEquals("Welcome", notices.adapter!!.getData()[0].title)
        // Marking the tab as shown after the list was read hides the system badge, while the
        // recommended badge keeps its "1".
        tab.setShowed(true)
        s.awaitThat("the system count to clear") { system.visibility == View.GONE }
        assertTrue(shows(recommended, "1"))

        // the newcomer is recommended, unread, until "read all"
        val pushes = s.host(MuaNewRecommendNotifyListFragment())
        s.awaitThat("the recommended users") { pushes.adapter!!.itemCount == 1 }
        val push = pushes.adapter!!.getData()[0]
        assertEquals(newcomer, push.uid)
        assertFalse(push.isRead)
        tab.requireView().findViewById<View>(R.id.iv_msg_read_all).performClick()
        // This wait gets 20 as its extra argument, instead of the default the other waits use.
        s.awaitThat("read all", 20) { recommended.visibility == View.GONE }
        assertEquals(View.GONE, system.visibility)
        // The push object taken before the tap is checked again, so "read all" must update the
        // open list's items themselves.
        assertTrue("the open list marks its users read", push.isRead)
    }

    /**
     * A badge counts as showing a number only when it is visible and its text matches exactly.
     */
    private fun shows(badge: TextView, count: String) = badge.visibility == View.VISIBLE && badge.text.toString() == count
}
