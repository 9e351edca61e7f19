package com.garvolio.aichat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.aichat.activity.MuaAiChatActivity
import com.garvolio.aichat.fragment.AIChatFragment
import com.garvolio.basis.AppRig
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.im.activity.MuaImChatActivity
import com.garvolio.im.activity.SayHiUserActivity
import com.garvolio.notices.fragment.MuaMsgFragment
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The AI chat: its entrance on the Messages tab, its page, made with no arguments as its pager makes it, and the
 * say-hi list its second tab opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class AiChatScreenTest {
    @get:Rule
    val rig = AppRig()

    @Test
    fun theMessagesTabsBannerOpensTheAiChat() {
        rig.signUp("5550811")
        val tab = rig.host(MuaMsgFragment())
        rig.awaitThat("the AI chat banner") { tab.requireView().findViewById<View>(R.id.iv_im_ad_banner) != null }
        var page: View = tab.requireView().findViewById(R.id.iv_im_ad_banner)
        while (!page.hasOnClickListeners()) page = page.parent as View
        rig.tap(page)
        rig.assertOpened(tab.requireActivity(), MuaAiChatActivity::class.java)
    }

    @Test
    fun theChatPageOpensWithItsHistoryPull() {
        rig.signUp("5550801")
        val page = rig.host(AIChatFragment::class.java.newInstance())
        val history = page.requireView().findViewById<SmartRefreshLayout>(R.id.refreshChatMsg)
        assertTrue(history.refreshHeader is ClassicsHeader)
    }

    @Test
    fun aGreetingIsSentFromASayHiRow() {
        val hana = rig.signUp("5550812", "Hana")
        rig.signUp("5550813")
        val screen = rig.launch(SayHiUserActivity::class.java)
        val users = screen.findViewById<RecyclerView>(com.garvolio.im.R.id.rv_high_grade_users)
        fun hi() = users.getChildAt(0).findViewById<TextView>(com.garvolio.im.R.id.tv_user_say_hi)
        rig.awaitThat("Hana to greet") { users.getChildAt(0)?.findViewById<TextView>(com.garvolio.im.R.id.tvUserName)?.text?.toString() == "Hana" }
        rig.tap(hi())
        val chat = shadowOf(rig.app).nextStartedActivity
        assertEquals(MuaImChatActivity::class.java.name, chat?.component?.className)
        assertEquals(hana.uid, chat!!.getLongExtra("key_userId", 0L))
        assertTrue(chat.getBooleanExtra("key_IS_SAYHI", false))
        rig.awaitThat("the row greeted") { !hi().isEnabled }
    }
}
