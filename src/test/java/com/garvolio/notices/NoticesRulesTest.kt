/*
 * Pushes unread counts straight into MessageShareState's flow and checks how the Messages tab's
 * two badges render them. The first wait for the server's counts makes sure the tab has loaded
 * before the emitted values arrive.
 */
package com.garvolio.notices

import android.view.View
import android.widget.TextView
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.basis.AppRig
import com.garvolio.notices.fragment.MuaMsgFragment
import com.garvolio.sharestate.message.MessageShareState
import com.garvolio.useropera.model.MuaNoReadMsgEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** How the Messages tab shows the counts it is given: hidden at zero, capped at 99+. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class NoticesRulesTest {
    @get:Rule
    val s = AppRig()

    @Test
    fun badgesHideAtZeroAndCapAt99() {
        s.signUp("5550510")
        val tab = s.host(MuaMsgFragment())
        val system = tab.requireView().findViewById<TextView>(R.id.tv_system_notice_unread)
        val recommended = tab.requireView().findViewById<TextView>(R.id.tv_new_recommend_unread)
        // The new account's first counts make the system badge visible, so the later emits replace
        // a shown state.
        s.awaitThat("the first counts") { system.visibility == View.VISIBLE }
        // the counts as the share state hands them on
        runBlocking { MessageShareState.flow.emit(MuaNoReadMsgEntity().apply { totalSystemNoRead = 100; newUserPushNoRead = 99 }) }
        s.awaitThat("the new counts") { system.text.toString() == "99+" }
        assertEquals("99", recommended.text.toString())
        // Zero hides both badges instead of showing "0".
        runBlocking { MessageShareState.flow.emit(MuaNoReadMsgEntity().apply { totalSystemNoRead = 0; newUserPushNoRead = 0 }) }
        s.awaitThat("the counts to clear") { system.visibility == View.GONE }
        assertEquals(View.GONE, recommended.visibility)
    }
}
