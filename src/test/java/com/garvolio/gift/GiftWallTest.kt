/*
 * Drives the gift wall, medal and wish screens end to end through the AppRig rule. Users are
 * signed up, and gifts and wishes go through s.post or the app's API classes. The views are then
 * checked once awaitThat sees the expected state. The dialog tests share openWishes and
 * openGiftPicker, which return only after the wish count and the gift list have loaded, so taps
 * that follow find bound views.
 */
package com.garvolio.gift

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import api.GiftCategoryApi
import api.GradeNoticeApi
import com.garvolio.basis.AppRig
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.gift.asyncproject.MuaGiftGradeNoticeTask
import com.garvolio.giftnobility.entity.MuaGiftCategoryTabEntity
import com.garvolio.giftnobility.entity.MuaGiftClearGradeNoticeEntity
import com.garvolio.giftnobility.entity.MuaGiftHasReceiveEntity
import com.garvolio.giftnobility.model.MuaUserGiftWishEntity
import com.garvolio.myset.fragment.MuaMeNewFragment
import com.garvolio.room.dialog.GiftWishPopup
import com.garvolio.room.dialog.MuaInteractiveInvitationDialog
import com.garvolio.userinfo.R
import com.garvolio.userinfo.activity.MuaMedalActivity
import com.garvolio.userinfo.adapter.MedalWallAdapter2
import com.garvolio.userinfo.view.MuaUserGiftWallView
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The gift wall of a profile, filled by the gifts the user received, with its level-up notice and the medals its
 * levels give; and the gift wishes a user keeps and asks for in a room.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class GiftWallTest {
    /**
     * The rule every test here uses for sign-up, requests, launching screens, taps and waits.
     */
    @get:Rule
    val s = AppRig()

    /**
     * Posts a gift from one session to a uid and fails the test unless the code is 1, the code
     * these tests treat as success; the default roomId of 0 sends outside any room.
     */
    private fun send(from: AppRig.Session, to: Long, giftId: Int, number: Int, roomId: Long = 0) =
        assertEquals(1, s.post("/api/gift/sendGift", "giftId" to giftId, "number" to number, "toUids" to to, "roomId" to roomId,
            uid = from.uid, token = from.token).getInt("code"))

    @Test
    fun theProfileWallShowsTheGiftsReceivedAndTheLevelUpNoticeOnce() {
        val alice = s.signUp("5550701")
        val bob = s.signUp("5550702", "Bob")
        send(bob, alice.uid, 1, 3)
        send(bob, alice.uid, 3, 1)
        // The rest of this test looks at the receiver's wall and notice.
        s.actAs(alice.uid)

        // the profile's wall: two gifts lit, four received, the first level
        val wall = MuaUserGiftWallView(s.launch(AppCompatActivity::class.java))
        wall.userId = alice.uid
        val count = wall.findViewById<TextView>(R.id.tv_gift_count)
        // The count is awaited rather than read at once, because the wall fills in only after
        // userId is set.
        s.awaitThat("the wall") { count.text.toString() == "2" }
        assertEquals("LV.1", wall.findViewById<TextView>(R.id.tv_gift_lv).text.toString())
        // There is one entry per distinct gift, so three of gift 1 still give a single entry.
        assertEquals(listOf(1L, 3L), wall.giftWallsEntity!!.qryHasReceiveGiftVos!!.map { it.giftId })

        // one category each, and who sent the most of the popular ones
        val tabs = s.list<MuaGiftCategoryTabEntity> { GiftCategoryApi.fetchGiftCategoryTabs(null, alice.uid, it) }.obj!!
        // Each tab pairs lit gifts with total gifts. (1, 3) and (1, 2) mean gifts 1 and 3 sit in
        // different categories, of three gifts and of two.
        assertEquals(listOf(1 to 3, 1 to 2), tabs.map { it.getLightQuantity() to it.getTotalLightQuantity() })
        // Category 1 is queried for the receiver. Its top sender is the one who sent all three of
        // gift 1, and its three gifts show totals 3, 0 and 0.
        val popular = s.call<MuaGiftHasReceiveEntity> { GradeNoticeApi.queryReceiveGifts(null, 1L, alice.uid, 1, it) }.obj!!
        assertEquals(bob.uid, popular.giftWallTabBossVo!!.userid)
        assertEquals(listOf(3, 0, 0), popular.qryHasReceiveGiftVos!!.map { it.totalNum })

        // the level-up notice comes until it has been shown
        val notice = MuaGiftGradeNoticeTask(alice.uid, null, null).apply { run() }
        assertEquals(wall.giftWallsEntity!!.levelName, notice.response!!.retObj!!.levelName)
        // Code 1 from requestNotice marks the notice as shown, and the next task gets a null
        // retObj.
        assertEquals(1, s.call<MuaGiftClearGradeNoticeEntity> { GradeNoticeApi.requestNotice(null, alice.uid, it) }.code)
        assertNull(MuaGiftGradeNoticeTask(alice.uid, null, null).apply { run() }.response!!.retObj)
    }

    @Test
    fun theMedalsTheWallGaveShowOnTheProfileAndItsMedalWall() {
        val alice = s.signUp("5550705")
        val bob = s.signUp("5550706", "Bob")
        send(bob, alice.uid, 1, 1)
        s.actAs(alice.uid)

        // A single gift of id 1 is expected to earn one medal, counted on the hosted profile
        // fragment.
        val page = s.host(MuaMeNewFragment())
        val count = page.requireView().findViewById<TextView>(R.id.tv_medal_count)
        s.awaitThat("the profile's medal") { count.text.toString() == "1" }
        s.tap(page.requireView().findViewById(R.id.muamtv_achievements_medal))
        // Under Robolectric the tap only records the started intent. That intent is then launched
        // by hand so its extras reach the medal screen.
        val opened = shadowOf(s.app).nextStartedActivity
        assertEquals(MuaMedalActivity::class.java.name, opened?.component?.className)
        val wall = s.launch(MuaMedalActivity::class.java, opened).findViewById<RecyclerView>(R.id.rv_gift)
        s.awaitThat("the medal wall") { wall.adapter!!.itemCount == 1 }
        assertEquals("Bronze medal", (wall.adapter as MedalWallAdapter2).getItem(0)!!.name)
    }

    @Test
    fun wishesAreKeptUpToFiveAndAskedForOnTheRoomsPublicScreen() {
        val host = s.signUp("5550703", "Host")
        // Opening a live room yields the roomId used by the wish request and the history query
        // below.
        val roomId = s.post("/api/httpvoice/openVoiceLive", uid = host.uid, token = host.token).getJSONObject("retObj").getLong("roomId")
        // An id of 0 adds a wish, and a saved wish's id edits that wish in place; each call
        // answers with all of the user's wishes.
        fun save(id: Long, giftId: Long, text: String) = s.list<MuaUserGiftWishEntity> { GradeNoticeApi.requestWishSubmit(null, id, giftId, text, it) }

        val first = save(0L, 2L, "a heart please").obj!!.single()
        // The id is read as Number and widened to Long, since the parsed entity may hold it as any
        // numeric type.
        val edited = save((first.id as Number).toLong(), 3L, "a crown for my birthday").obj!!.single()
        // The edit keeps the id and takes the new gift, so the expected values are the same id,
        // gift 3 and coin 99.
        assertEquals(listOf(first.id as Number, 3, 99).map { it.toLong() }, listOf<Number?>(edited.id, edited.giftId, edited.coin).map { it!!.toLong() })
        // After the edit there is one wish, so the four adds return lists of 2, 3, 4 and 5.
        repeat(4) { assertEquals(it + 2, save(0L, 1L, "rose $it").obj!!.size) }
        val sixth = save(0L, 1L, "one too many")
        // The sixth wish is refused with a code other than 1 and a limit message.
        assertNotEquals(1, sixth.code)
        assertEquals("You can have at most 5 wishes", sixth.msg)

        assertEquals(1, s.list<MuaUserGiftWishEntity> { GradeNoticeApi.requestGiftWish(null, (first.id as Number).toLong(), roomId, it) }.code)
        val history = s.post("/gateway/org/room/getRoomHistoryMessage", "roomId" to roomId, uid = host.uid, token = host.token)
            .getJSONArray("retArr")
        // The room's history must hold the request as a public-screen line naming the user, gift 3
        // as Crown, and the wish text; the whole array is the failure message.
        assertTrue(history.toString(), texts(history).contains("Host wishes for a Crown: a crown for my birthday"))
        // only in a room one is in
        val other = s.signUp("5550704")
        s.actAs(other.uid)
        val mine = save(0L, 1L, "mine").obj!!.single()
        // The other user never joined the host's room, so asking for a wish there is refused.
        assertNotEquals(1, s.list<MuaUserGiftWishEntity> { GradeNoticeApi.requestGiftWish(null, (mine.id as Number).toLong(), roomId, it) }.code)
    }

    @Test
    fun aBlankWishAfterASavedOneIsNotSentWithTheGiftPickedBefore() {
        val me = s.signUp("5550707", "Me")
        // The dialog gets an empty Bundle of arguments. s.pause lets the show complete before any
        // view is looked up.
        val dialog = MuaInteractiveInvitationDialog().apply { arguments = Bundle() }
        dialog.show(s.launch(AppCompatActivity::class.java).supportFragmentManager, "mInteractiveInvitationDialog")
        s.pause()
        fun view(id: Int) = dialog.requireDialog().findViewById<View>(id)
        val confirm = view(com.garvolio.room.R.id.tv_confirm) as TextView
        val text = view(com.garvolio.room.R.id.et_add_wish_conent) as EditText
        // The confirm button reads this count string with n/5, so its text shows how many wishes
        // the dialog has loaded.
        fun count(n: Int) = s.app.getString(com.garvolio.resource.R.string.new_setting_count, "$n/5")
        fun wishes() = s.post("/api/giftWish/getUserWishes", uid = me.uid, token = me.token).getJSONArray("retArr").length()
        s.awaitThat("no wishes yet") { confirm.text.toString() == count(0) }
        // the first wish: its text and the gift the picker opens on
        s.tap(confirm)
        text.setText("a heart please")
        s.tap(view(com.garvolio.room.R.id.iv_wish_gift_select))
        s.awaitThat("the gifts to pick from") { (view(com.garvolio.room.R.id.rv_gift_select) as RecyclerView).adapter!!.itemCount > 0 }
        // The first tap confirms the gift the picker opened on, and the second saves the wish.
        s.tap(confirm)
        s.tap(confirm)
        s.awaitThat("the wish saved") { confirm.text.toString() == count(1) }
        // a new, blank one with no gift picked
        s.tap(confirm)
        text.setText("a rose")
        s.tap(confirm)
        // The pick-a-gift toast and a count still at one show the earlier pick was not carried
        // over.
        s.awaitToast(s.app.getString(com.garvolio.resource.R.string.select_wish_gift_tip))
        assertEquals(1, wishes())
    }

    /** The wish dialog, opened on a plain screen once it lists [count] wishes; its views by id, its confirm button first. */
    private fun openWishes(count: Int): Pair<TextView, (Int) -> View> {
        val dialog = MuaInteractiveInvitationDialog().apply { arguments = Bundle() }
        dialog.show(s.launch(AppCompatActivity::class.java).supportFragmentManager, "mInteractiveInvitationDialog")
        s.pause()
        val view = { id: Int -> dialog.requireDialog().findViewById<View>(id) }
        // the dialog's own button, not the one of a wish row
        val root = view(com.garvolio.room.R.id.fl_wish_root).parent as ViewGroup
        // Only the root's direct children are searched, because findViewById walks depth first and
        // could return a row's view with the same id; single fails if the root holds none or two.
        val confirm = (0 until root.childCount).map(root::getChildAt).single { it.id == com.garvolio.room.R.id.tv_confirm } as TextView
        // Waiting on the count also waits for the wishes to load, so callers can tap rows straight
        // away.
        s.awaitThat("$count wishes") { confirm.text.toString() == s.app.getString(com.garvolio.resource.R.string.new_setting_count, "$count/5") }
        return confirm to view
    }

    private fun openGiftPicker(view: (Int) -> View) {
        s.tap(view(com.garvolio.room.R.id.iv_wish_gift_select))
        // The picker's list fills after the tap, so it is awaited before anything in it is
        // confirmed.
        s.awaitThat("the gifts to pick from") { (view(com.garvolio.room.R.id.rv_gift_select) as RecyclerView).adapter!!.itemCount > 0 }
    }

    @Test
    fun aNewWishIsNotSentWithAGiftFromAPickerClosedUnconfirmed() {
        val me = s.signUp("5550708", "Me")
        val (confirm, view) = openWishes(0)
        s.tap(confirm)
        (view(com.garvolio.room.R.id.et_add_wish_conent) as EditText).setText("a heart please")
        openGiftPicker(view)
        // This tap closes the picker without confirming the gift it had open.
        s.tap(view(com.garvolio.room.R.id.v_gift_select))
        s.tap(confirm)
        s.awaitToast(s.app.getString(com.garvolio.resource.R.string.select_wish_gift_tip))
        assertEquals(0, s.post("/api/giftWish/getUserWishes", uid = me.uid, token = me.token).getJSONArray("retArr").length())
    }

    @Test
    fun aSavedWishKeepsItsGiftWhenThePickerIsConfirmedUntouched() {
        val me = s.signUp("5550709", "Me")
        s.list<MuaUserGiftWishEntity> { GradeNoticeApi.requestWishSubmit(null, 0L, 2L, "a heart please", it) }
        val (confirm, view) = openWishes(1)
        val wishes = view(com.garvolio.room.R.id.rv_send_gift_wish) as RecyclerView
        // Tapping the first row loads the saved wish into the editor, so the save below edits it
        // rather than adding one.
        s.tap(wishes.findViewHolderForAdapterPosition(0)!!.itemView)
        (view(com.garvolio.room.R.id.et_add_wish_conent) as EditText).setText("a heart for my birthday")
        openGiftPicker(view)
        // The first tap confirms the picker without choosing anything, and the second saves.
        s.tap(confirm)
        s.tap(confirm)
        fun saved() = s.post("/api/giftWish/getUserWishes", uid = me.uid, token = me.token).getJSONArray("retArr").getJSONObject(0)
        s.awaitThat("the wish saved") { saved().getString("content") == "a heart for my birthday" }
        // The wish keeps gift 2 even though the picker was opened and confirmed.
        assertEquals(2L, saved().getLong("giftId"))
    }

    @Test
    fun theWishPopupShowsTheWishItIsShownFor() {
        val screen = s.launch(AppCompatActivity::class.java)
        val anchor = TextView(screen).also { screen.setContentView(it) }
        // s.pause lets the anchor be attached and laid out before the popup is placed against it.
        s.pause()
        val popup = GiftWishPopup(screen)
        popup.show(screen, anchor, "a crown for my birthday")
        assertTrue(popup.isShowing)
        assertEquals("a crown for my birthday", popup.contentView.findViewById<TextView>(com.garvolio.room.R.id.tv_wish_content).text.toString())
    }

    /**
     * Each history entry holds its message as a JSON string, and the text is read from
     * apiSimpleMsgRoom inside it.
     */
    private fun texts(history: JSONArray) = (0 until history.length()).map {
        org.json.JSONObject(history.getJSONObject(it).getString("content")).getJSONObject("apiSimpleMsgRoom").getString("content")
    }
}
