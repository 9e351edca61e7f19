package com.garvolio.aichat

import com.garvolio.aichat.fragment.AIChatFragment
import com.garvolio.basis.AppRig
import com.garvolio.framework.utils.ApplicationUtil
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The AI chat page, made with no arguments as its pager makes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class AiChatScreenTest {
    private val rig = AppRig()

    @Before
    fun start() = rig.start()

    @After
    fun stop() = rig.stop()

    @Test
    fun theChatPageOpensWithItsHistoryPull() {
        rig.signUp("5550801")
        val page = rig.host(AIChatFragment::class.java.newInstance())
        val history = page.requireView().findViewById<SmartRefreshLayout>(R.id.refreshChatMsg)
        assertTrue(history.refreshHeader is ClassicsHeader)
    }
}
