/*
 * Drives MuaSendGiftView inside a bare FragmentActivity, with a callback that records each
 * successful send into a list. Setup signs up three accounts, with me last, and the self-send
 * check expects that last account to count as the sender. Each test opens the panel with a
 * receiver bundle and waits for five gifts and a 1000-coin balance. It then taps gifts, counts,
 * receivers and buttons, polling the main looper, and checks the recorded sends, the coin text and
 * the toasts. Taps on debounced buttons sleep in real time first, because those listeners read the
 * wall clock.
 */
package com.garvolio.views

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garvolio.basis.AppRig
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.StringUtils
import com.garvolio.gift.adapter.GiftPagerAdapter
import com.garvolio.gift.adapter.LiveGiftAdapter
import com.garvolio.muacommon.entity.MuaGiftEntity
import com.garvolio.resource.R as Res
import com.garvolio.views.adapter.GiftPersonAdapter
import com.garvolio.views.entity.MuaSendGiftPeopleEntity
import com.garvolio.views.view.MuaSendGiftView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The gift panel (views' MuaSendGiftView with gift's page adapters) as private chat and the room host it, against
 * the backend stand-in: choosing a gift and a count, the receiver rules, and sending with coins taken.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class GiftPanelTest {
    @get:Rule
    val rig = AppRig()
    private val app get() = rig.app
    private lateinit var panel: MuaSendGiftView
    private var me = 0L
    private var friend = 0L
    private var other = 0L
    /**
     * Holds one entry per successful send, made of the gift name, the count and the receiver uids.
     */
    private val sent = mutableListOf<Triple<String?, Int, List<Long>>>()

    @Before
    fun start() {
        friend = rig.signUp("5550301").uid
        other = rig.signUp("5550302").uid
        me = rig.signUp("5550300").uid

        val activity = rig.launch(FragmentActivity::class.java)
        panel = MuaSendGiftView(activity)
        activity.setContentView(panel, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Every success adds to sent. Tests compare its size and contents, and never the server,
        // to decide whether a send happened.
        panel.setSendGiftSuccessCallBack { gift, count, beans -> sent += Triple(gift.giftname, count, beans.map { it.taggerUserId }) }
    }

    @After
    fun stop() {
        panel.destroy()
    }

    /**
     * Advances the main looper's clock by millis, running any tasks that fall due.
     */
    private fun idle(millis: Long = 20) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Polls for up to 500 rounds, each idling 20 ms of looper time and then sleeping 10 ms of real
     * time. The sleep lets background replies post to the looper before the test fails with the
     * given description.
     */
    private fun until(what: String, condition: () -> Boolean) {
        repeat(500) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("waited in vain for $what")
    }

    private fun receivers(vararg uids: Long) = Bundle().apply {
        // Each receiver gets type 3 and the name "user <uid>", and the bundle key is sendUserList.
        putParcelableArrayList("sendUserList", ArrayList(uids.map { uid ->
            MuaSendGiftPeopleEntity().apply { taggerUserId = uid; name = "user $uid"; type = 3 }
        }))
    }

    private fun people(): List<MuaSendGiftPeopleEntity> =
        (panel.findViewById<RecyclerView>(R.id.rv_gift_receiver).adapter as GiftPersonAdapter).getData()

    /**
     * A receiver counts as chosen only when selected == 1.
     */
    private fun chosen() = people().filter { it.selected == 1 }.map { it.taggerUserId }

    private fun tapReceiver(uid: Long) {
        val list = panel.findViewById<RecyclerView>(R.id.rv_gift_receiver)
        // An absent uid gives index -1, whose view holder is null, so the !! fails.
        val index = people().indexOfFirst { it.taggerUserId == uid }
        list.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(R.id.layoutPerson).performClick()
        idle()
    }

    /** Taps a view behind a debounced listener (which reads the wall clock), after its interval has passed. */
    private fun tap(id: Int) {
        Thread.sleep(610)
        panel.findViewById<View>(id).performClick()
        idle()
    }

    private fun pages(): List<RecyclerView> {
        val pager = panel.findViewById<ViewPager>(R.id.vp_gift_panel)
        // Only pages the ViewPager has built as RecyclerView children are returned, not every page
        // the adapter knows.
        return (0 until pager.childCount).mapNotNull { pager.getChildAt(it) as? RecyclerView }
    }

    private fun shownGifts(): List<MuaGiftEntity> =
        pages().flatMap { (it.adapter as LiveGiftAdapter).getData().filterNotNull() }.filter { it.isEmpty != true }

    /** Taps the choice box of the gift on whichever page shows it. */
    private fun tapGift(name: String): MuaGiftEntity {
        // Pages are searched in order, and the first page holding a gift of that name is the one
        // tapped.
        for (page in pages()) {
            val gifts = (page.adapter as LiveGiftAdapter).getData()
            val index = gifts.indexOfFirst { it?.giftname == name }
            if (index < 0) continue
            page.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(R.id.rb_gift_select).performClick()
            idle()
            return gifts[index]!!
        }
        throw AssertionError("no gift $name on the panel")
    }

    private fun chooseCount(count: Int) {
        tap(R.id.tv_send_num)
        val levels = panel.findViewById<RecyclerView>(R.id.rv_gift_send_level)
        assertEquals(View.VISIBLE, levels.visibility)
        idle()
        // Only rows already laid out are searched. first() throws if no row shows the count.
        val row = (0 until levels.childCount).map { levels.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_gift_num).text.toString() == count.toString() }
        row.performClick()
        idle()
        assertEquals(View.GONE, levels.visibility)
        assertEquals(count.toString(), panel.findViewById<TextView>(R.id.tv_send_num).text.toString())
    }

    private fun coins() = panel.findViewById<TextView>(R.id.tv_gift_coin).text.toString()

    private fun open(arguments: Bundle) {
        panel.setArguments(arguments)
        panel.show()
        until("the gift pages and the balance") {
            // Five gifts across built pages, every page non-empty, and the balance formatted as
            // for 1000.0 must all hold before a test proceeds.
            shownGifts().size == 5 && pages().all { it.childCount > 0 } && coins() == StringUtils.doubleToString(1000.0)
        }
    }

    private fun lastToast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun aChosenGiftAndCountGoToAllChosenReceiversAndTakeTheCoins() {
        open(receivers(friend, other))
        // Only the first receiver in the bundle starts out chosen.
        assertEquals(listOf(friend), chosen())
        tap(R.id.tv_select_all)
        assertEquals(listOf(friend, other), chosen())

        val heart = tapGift("Heart")
        assertEquals(1, heart.checked)
        chooseCount(10)
        tap(R.id.tv_gift_send)
        until("the send") { sent.isNotEmpty() }

        assertEquals(Triple("Heart", 10, listOf(friend, other)), sent.single())
        // Ten Hearts to each of two receivers at 10 coins apiece is 200 coins, so 1000 leaves 800.
        assertEquals(StringUtils.doubleToString(1000.0 - 10 * 10 * 2), coins())
        // in the room the panel makes way for the combo button, whose taps repeat the last send
        assertFalse(panel.isShowing())
        // sendGift(null) repeats the last send, which takes another 200 and leaves 600.
        panel.sendGift(null)
        until("the repeated send") { sent.size == 2 }
        assertEquals(sent[0], sent[1])
        assertEquals(StringUtils.doubleToString(600.0), coins())
    }

    @Test
    fun aShortBalanceOpensTheRechargeHintAndKeepsTheCoins() {
        panel.setPrivateChat(true)
        open(receivers(friend))
        // Ten Rockets cost more than the 1000 coins, so the send stops at the recharge dialog.
        tapGift("Rocket")
        chooseCount(10)
        tap(R.id.tv_gift_send)
        until("the recharge hint") { ShadowDialog.getLatestDialog()?.isShowing == true }

        val hint = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(Res.string.money_unavaiable_hint),
            hint.findViewById<TextView>(com.garvolio.framework.R.id.tvTitle).text.toString())
        assertTrue(sent.isEmpty())
        assertEquals(StringUtils.doubleToString(1000.0), coins())
        // in private chat the panel stays open
        assertTrue(panel.isShowing())
    }

    @Test
    fun whatTheRulesRefuseNeverReachesTheServer() {
        open(receivers(friend, other))
        // No gift is chosen yet, so the first check to refuse is the one for the gift.
        tap(R.id.tv_gift_send)
        assertEquals(app.getString(Res.string.please_check_gift_at_first), lastToast())

        tapGift("Rose")
        // Friend starts out chosen, so this tap clears the only selected receiver.
        tapReceiver(friend)
        assertTrue(chosen().isEmpty())
        tap(R.id.tv_gift_send)
        assertEquals(app.getString(Res.string.gift_pick_hint), lastToast())

        // The reset and the new arguments put me among the receivers, so the self-send rule
        // refuses with Rose still chosen.
        panel.reset()
        panel.setArguments(receivers(me, friend))
        tapGift("Rose")
        tap(R.id.tv_gift_send)
        assertEquals(app.getString(Res.string.cannot_send_gift_to_self), lastToast())

        // The real-time wait lets any stray send arrive before the test asserts that none
        // happened.
        Thread.sleep(300)
        idle()
        assertTrue(sent.isEmpty())
        assertEquals(StringUtils.doubleToString(1000.0), coins())
    }

    @Test
    fun aFlyScreenGiftKeepsOneReceiverAndOneGiftIsChosenAcrossPages() {
        open(receivers(friend, other))
        val rose = tapGift("Rose")
        tap(R.id.tv_select_all)
        assertEquals(listOf(friend, other), chosen())

        // a gift the server marks as fly-screen goes to one receiver: choosing it drops the group
        val crown = shownGifts().first { it.giftname == "Crown" }
        // swftype is set on the shown entity itself, so the panel sees Crown as fly-screen without
        // any change from the server.
        crown.swftype = 2
        tapGift("Crown")
        // Choosing Crown on its page unchecks Rose, so only one gift is checked across pages.
        assertEquals(0, rose.checked)
        assertEquals(1, crown.checked)
        assertTrue(chosen().isEmpty())
        assertEquals(app.getString(Res.string.gift_un_support_send_to_many_people), lastToast())

        ShadowToast.reset()
        tap(R.id.tv_select_all)
        assertTrue(chosen().isEmpty())
        assertEquals(app.getString(Res.string.gift_un_support_send_to_many_people), lastToast())

        tapReceiver(friend)
        tapReceiver(other)
        // With a fly-screen gift, tapping another receiver moves the single choice. Friend then
        // other leaves only other.
        assertEquals(listOf(other), chosen())

        tap(R.id.tv_gift_send)
        until("the send") { sent.isNotEmpty() }
        assertEquals(Triple("Crown", 1, listOf(other)), sent.single())
        // One Crown to one receiver costs 99, so 1000 leaves 901.
        assertEquals(StringUtils.doubleToString(1000.0 - 99), coins())
    }

    @Test
    fun giftsGivenBeforeTheirPageIsBuiltShowOnIt() {
        // Two pages are declared and page 1's gifts are set before any page exists. The page built
        // afterwards must pick those gifts up.
        val pager = GiftPagerAdapter(panel.context).apply { setPageCount(2); isEnabled = true }
        pager.setPageGifts(1, listOf(MuaGiftEntity().apply { giftname = "Rose" }, MuaGiftEntity().apply { giftname = "Heart" }))
        // A plain FrameLayout serves as the container, and instantiateItem returns the page's
        // RecyclerView.
        val page = pager.instantiateItem(FrameLayout(panel.context), 1) as RecyclerView
        assertEquals(listOf("Rose", "Heart"), (page.adapter as LiveGiftAdapter).getData().map { it?.giftname })
    }
}
