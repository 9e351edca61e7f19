/*
 * Tests radio against the server: publishing a broadcast, emoji replies and taking a broadcast
 * down, paging the list by last id, a paid headline's bid and cost, and the publish sheet's
 * headline tab. The test class subscribes itself to RadioPublishedEvent and counts the events in
 * published, so a send can be confirmed or shown not to happen. load waits for a new list instance
 * from the view model. The top-level typeBid sets a bid through its dialog.
 */
package com.garvolio.radio

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.basis.AppRig
import com.garvolio.radio.entity.MuaEmojiPackVo
import com.garvolio.radio.dialog.MuaRadioPublishDialog
import com.garvolio.radio.entity.UserBroMessageVo
import com.garvolio.radio.fragment.MuaMainTabRadioFragment
import com.garvolio.radio.fragment.MuaPublicToutiaoFragment
import com.garvolio.radio.fragment.MuaPublishBroadcastFragment
import com.garvolio.radio.viewmodel.MuaRadioListFragmentViewModel
import com.garvolio.radio.views.MuaToutiaoView
import event.RadioPublishedEvent
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Radio against the backend stand-in: a broadcast from the publish page reaching the list with its
 * emoji replies, the list's paging, and a paid headline: its bid, its cost and how it shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class RadioJobsTest {
    @get:Rule
    val s = AppRig()
    /**
     * The count of RadioPublishedEvent posts seen in the current test. It starts at 0 for each
     * test instance.
     */
    private var published = 0

    @Before
    fun start() {
        // Without this registration onPublished is never called and every wait on published would
        // time out.
        s.subscribe(this)
    }

    @Subscribe
    fun onPublished(event: RadioPublishedEvent) { published++ }

    @Test
    fun aBroadcastReachesTheListWithItsEmojiReplies() {
        val author = s.signUp("5550400").uid
        val page = s.host(MuaPublishBroadcastFragment())
        val publish = page.requireView().findViewById<TextView>(R.id.tv_publish)
        // An alpha of 0.2 marks the publish button as inactive while the content is empty.
        assertEquals(0.2f, publish.alpha)
        page.requireView().findViewById<EditText>(R.id.et_broadcast_content).setText("Anyone up for karaoke?")
        // "Anyone up for karaoke?" has 22 characters, counted against a limit of 50.
        assertEquals("22/50", page.requireView().findViewById<TextView>(R.id.tv_content_input_count).text.toString())
        publish.performClick()
        s.awaitThat("the broadcast") { published == 1 }

        s.signUp("5550401")
        val list = MuaRadioListFragmentViewModel()
        // A lastId of -1 asks for the first page.
        val first = load(list, -1)
        assertEquals(listOf("Anyone up for karaoke?"), first.map { it.content })
        assertEquals(author, first[0].userId)

        // Emoji 3 added by this reader gives one reply with num 1, flagged comment.
        val replies = s.list<MuaEmojiPackVo> { RadioApi.addEmojiReply(first[0].msgId, 3, "emoji3", it) }.obj!!
        assertEquals(1, replies.single().num)
        assertTrue(replies.single().comment)
        assertEquals(1, load(list, -1)[0].emojiPackReply!!.single().num)
        s.list<MuaEmojiPackVo> { RadioApi.deleteEmojiReply(first[0].msgId, 3, "emoji3", it) }
        assertTrue(load(list, -1)[0].emojiPackReply.isNullOrEmpty())

        // only the author may take it down
        list.loadBroadId(first[0].msgId)
        s.awaitToast("You can only delete your own broadcast")
        s.actAs(author)
        list.loadBroadId(first[0].msgId)
        // The deletion counts as done when broadId takes the deleted message's id.
        s.awaitThat("the deletion") { list.broadId.value == first[0].msgId }
        assertTrue(load(list, -1).isEmpty())
    }

    @Test
    fun theListPagesFromTheLastIdAndEndsWithAnEmptyPage() {
        s.signUp("5550410")
        // Each of the 25 sends must return code 1. The list is reversed because the server returns
        // the newest broadcast first.
        val sent = (1..25).map { n ->
            assertEquals(1, s.call<MuaHttpNone> { RadioApi.sendUserBroadcast(0, "Broadcast $n", it) }.code)
            "Broadcast $n"
        }.reversed()
        val list = MuaRadioListFragmentViewModel()
        val first = load(list, -1)
        // A page holds 20, so the first page has Broadcast 25 down to 6 and the second page the
        // remaining 5, Broadcast 5 down to 1.
        assertEquals(sent.take(20), first.map { it.content })
        val second = load(list, first.last().msgId)
        assertEquals(sent.drop(20), second.map { it.content })
        assertTrue(load(list, second.last().msgId).isEmpty())
        assertEquals(true, list.loading.value)
    }

    @Test
    fun aPaidHeadlineCostsItsBidAndShowsUntilItExpires() {
        val uid = s.signUp("5550420").uid
        val page = s.host(MuaPublicToutiaoFragment())
        val root = page.requireView()
        val bid = root.findViewById<TextView>(R.id.tv_toutiao_send_coin)
        val coins = root.findViewById<TextView>(R.id.tv_current_value_left)
        s.awaitThat("the headline prices") { coins.text.toString() == "1000" }
        assertEquals("100", bid.text.toString())
        // Pins the headline timing values other tests rely on: 10 and 180 seconds.
        assertEquals(10, RadioLimits.projectSeconds)
        assertEquals(180, RadioLimits.expireSeconds)

        root.findViewById<View>(R.id.iv_coin_add).performClick()
        // One tap on add raises the bid from 100 to 110, a step of 10.
        assertEquals("110", bid.text.toString())
        root.findViewById<EditText>(R.id.et_toutiao_content).setText("Party in room 8 tonight")

        // a bid above the balance asks to recharge and sends nothing
        typeBid(page, "5000")
        assertEquals("5000", bid.text.toString())
        root.findViewById<View>(R.id.ll_toutiao_send).performClick()
        val recharge = ShadowDialog.getLatestDialog()
        assertEquals(s.app.getString(com.garvolio.resource.R.string.toutiao_coin_not_enough),
            recharge.findViewById<TextView>(com.garvolio.basis.R.id.tv_title).text.toString())
        recharge.dismiss()
        assertEquals(0, published)

        // Real time passes before the send button is pressed a second time.
        Thread.sleep(650)
        typeBid(page, "150")
        root.findViewById<View>(R.id.ll_toutiao_send).performClick()
        s.awaitThat("the headline") { published == 1 }

        val list = MuaRadioListFragmentViewModel()
        list.loadBroadcastList(-1, 20)
        s.awaitThat("the headline to be read") { list.headline.value != null }
        val headline = list.headline.value!!
        assertEquals(150L, headline.price)
        // With 150 paid out of 1000 coins, the balance drops to 850. The next minimum, 160, is the
        // paid 150 plus the same step of 10 the add button used.
        assertEquals(160L, headline.minPrice)
        assertEquals(uid, headline.userinfo!!.uid)
        assertEquals(850L, headline.currUserInfo!!.coin)

        // the list's headline view shows it (for how long: RadioRulesTest)
        val view = MuaToutiaoView(s.app)
        // The view is placed in a launched activity so that it is attached to a window before it
        // is updated.
        s.launch(AppCompatActivity::class.java).setContentView(view)
        view.updateToutiaoData(headline)
        assertEquals("150", view.findViewById<TextView>(R.id.tv_toutiao_value).text.toString())
        assertEquals("Party in room 8 tonight", view.findViewById<TextView>(R.id.tv_radio_content).text.toString())
        assertEquals(View.VISIBLE, view.visibility)
    }

    @Test
    fun theHeadlineTitleTurnsThePublishPageToTheHeadline() {
        s.signUp("5550430")
        val radio = s.host(MuaMainTabRadioFragment())
        s.tap(radio.requireView().findViewById(R.id.iv_publish_radio))
        val sheet = (radio.childFragmentManager.findFragmentByTag("MuaRadioPublishDialog") as MuaRadioPublishDialog).requireDialog()
        val pager = sheet.findViewById<ViewPager>(R.id.vp_tab_radio_pages)
        // The sheet opens on its first page, index 0.
        assertEquals(0, pager.currentItem)
        val headline = s.app.getString(com.garvolio.resource.R.string.publish_title_toutiao)
        // Looks through the tab strip's view tree for the TextView showing the headline title,
        // depth first, and returns null when none matches.
        fun titled(v: View): View? = if (v is TextView && v.text.toString() == headline) v
            else (v as? ViewGroup)?.children?.firstNotNullOfOrNull { titled(it) }
        s.tap(titled(sheet.findViewById(R.id.mi_radio_tabs))!!)
        assertEquals(1, pager.currentItem)
    }

    private fun load(list: MuaRadioListFragmentViewModel, lastId: Long): List<UserBroMessageVo> {
        // The old value is kept so the wait needs a new instance. Checking identity with !== still
        // sees a reload whose content equals the last one.
        val before = list.messages.value
        // Loads one page of 20 after lastId. The false argument sets the view model's third
        // parameter.
        list.loadBroadcastList(lastId, 20, false)
        s.awaitThat("the broadcasts") { list.messages.value != null && list.messages.value !== before }
        return list.messages.value!!
    }
}

/** The bid dialog that a tap on the bid opens: type the coins, finish. */
internal fun typeBid(page: MuaPublicToutiaoFragment, coins: String) {
    // A tap on the coin view opens the bid dialog. Idling the main looper lets the dialog show
    // before getLatestDialog reads it.
    page.requireView().findViewById<View>(R.id.tv_user_coin).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    val dialog: Dialog = ShadowDialog.getLatestDialog()
    dialog.findViewById<EditText>(R.id.edtCoin).setText(coins)
    dialog.findViewById<View>(R.id.tv_finish_edit_coin).performClick()
    // The second idle runs the work the finish button posted, so the page shows the new bid when
    // this returns.
    shadowOf(Looper.getMainLooper()).idle()
}
