package com.garvolio.aichat

import android.view.View
import com.garvolio.aichat.activity.MuaAiChatActivity
import com.garvolio.aichat.fragment.AIChatFragment
import com.garvolio.basis.AppRig
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.notices.fragment.MuaMsgFragment
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The AI chat: its entrance on the Messages tab, and its page, made with no arguments as its pager makes it. */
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
}
