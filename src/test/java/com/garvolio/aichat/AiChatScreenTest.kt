/*
 * Robolectric tests drive the AI chat screens as a user would. Each test first signs a user up
 * through the AppRig rule, then hosts a fragment or launches an activity. It acts on views with
 * taps or raw touch events and checks the intent that the shadowed activity or application started
 * next. The rig's awaitThat polls until a condition holds, and pause lets queued work run, so
 * every assert comes after one of these waits.
 */
package com.garvolio.aichat

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.aichat.activity.MuaAiChatActivity
import com.garvolio.aichat.fragment.AIChatFragment
import com.alibaba.fastjson.JSONObject
import com.garvolio.basis.AppRig
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.im.activity.MuaImChatActivity
import com.garvolio.im.activity.SayHiUserActivity
import com.garvolio.infopage.activity.MuaUserInfoActivity
import com.garvolio.notices.fragment.MuaMsgFragment
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
        // The banner is polled for, not looked up once, since it may be added only after the
        // fragment's view exists.
        rig.awaitThat("the AI chat banner") { tab.requireView().findViewById<View>(R.id.iv_im_ad_banner) != null }
        var page: View = tab.requireView().findViewById(R.id.iv_im_ad_banner)
        // Walks up from the banner to the first ancestor that has a click listener, because the
        // listener may sit on a container rather than on the image itself.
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
    fun aSwipeUpOpensThePeersProfileOnlyAtTheEndOfTheChat() {
        rig.signUp("5550802")
        val page = rig.host(AIChatFragment::class.java.newInstance())
        page.toUid = 5550899L
        val list = page.requireView().findViewById<RecyclerView>(R.id.rvChatMsg)
        // Forty text rows with ids 40 down to 1, each a type-8 message with a txt body, so the
        // list is tall enough to scroll away from its end.
        page.chatMsgAdapter!!.replaceMessages((40 downTo 1).map { n ->
            MuaImMessage().apply {
                msgCId = n.toLong()
                jsonMsg = JSONObject().fluentPut("messageType", 8).fluentPut("messageContent", JSONObject().fluentPut("txt", "Line $n"))
            }
        })
        // Lets the list lay out the new rows before any touch reaches it.
        rig.pause()
        // the swipe's finger moves 300 px up, more than the 120 dp asked, from well up the chat and then from its end
        fun swipeUpFrom(scroll: Int) {
            list.scrollBy(0, scroll)
            // DOWN at y 400 and then UP at y 100 make a 300 px upward move, with no MOVE events in
            // between.
            for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 400f, MotionEvent.ACTION_UP to 100f)) {
                list.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, 50f, y, 0))
            }
            rig.pause()
        }
        // Scrolling by -2000 first goes toward the top, so the list can still scroll down and the
        // swipe must not open anything; the 5000 scroll later reaches the end.
        swipeUpFrom(-2000)
        assertNull("the list still scrolls down", shadowOf(page.requireActivity()).nextStartedActivity)
        swipeUpFrom(5000)
        val profile = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals(MuaUserInfoActivity::class.java.name, profile?.component?.className)
        // The profile intent carries the peer id that was set on toUid above.
        assertEquals(5550899L, profile.getLongExtra("key_userId", 0L))
    }

    @Test
    fun aGreetingIsSentFromASayHiRow() {
        val hana = rig.signUp("5550812", "Hana")
        rig.signUp("5550813")
        val screen = rig.launch(SayHiUserActivity::class.java)
        val users = screen.findViewById<RecyclerView>(com.garvolio.im.R.id.rv_high_grade_users)
        // The first row is looked up again on each call, so a rebound row is still found.
        fun hi() = users.getChildAt(0).findViewById<TextView>(com.garvolio.im.R.id.tv_user_say_hi)
        rig.awaitThat("Hana to greet") { users.getChildAt(0)?.findViewById<TextView>(com.garvolio.im.R.id.tvUserName)?.text?.toString() == "Hana" }
        rig.tap(hi())
        // The say-hi screen starts the chat from the application, so the intent is read from the
        // application's shadow.
        val chat = shadowOf(rig.app).nextStartedActivity
        assertEquals(MuaImChatActivity::class.java.name, chat?.component?.className)
        assertEquals(hana.uid, chat!!.getLongExtra("key_userId", 0L))
        assertTrue(chat.getBooleanExtra("key_IS_SAYHI", false))
        // The row's button turns disabled only after the greeting goes out, so it is awaited
        // rather than checked at once.
        rig.awaitThat("the row greeted") { !hi().isEnabled }
    }
}
