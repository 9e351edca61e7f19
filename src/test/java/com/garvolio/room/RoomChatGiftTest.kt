/*
 * Checks chat and gifts inside a live voice room under Robolectric, with the guest as the app's
 * user. Before each test a host account opens a room over HTTP. Each test then enters through the
 * router, drives the room screen's widgets and the server's endpoints, and waits for what the
 * public screen, gift panel, seats and dialogs show. State is shared through fields set in start
 * and enter: host and me sign requests and match rows by uid, roomId is the room every call
 * targets, and room is the launched room screen. stop leaves the room after each test. Helpers
 * walk view trees, lay out lists so their rows exist, and tap views with dispatched touch events.
 */
package com.garvolio.room

import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garvolio.basis.AppRig
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.getClickInterval
import com.garvolio.framework.utils.getLastClickTime
import com.garvolio.gift.adapter.LiveGiftAdapter
import com.garvolio.muacommon.modeldo.MuaRoomMsg
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.room.activity.MuaRoomMainActivity2
import com.garvolio.room.dialog.MuaAtOnlineUsersSelectDialog
import com.garvolio.room.fragment.MuaGiftFlowFragment
import com.garvolio.room.fragment.MuaPublicMsgListFragment
import com.garvolio.room.template.MuaBaseStageFragment
import com.garvolio.roomcommon.adapter.SendGiftRecordAdapter
import com.garvolio.roomcommon.dialog.MuaGiftSendRecordDialog
import com.garvolio.roomcommon.dialog.MuaUserinfoCardDialog
import com.garvolio.views.adapter.GiftPersonAdapter
import com.garvolio.views.utils.RoomMikeCache
import com.garvolio.views.view.MuaSendGiftView
import com.opensource.svgaplayer.SVGAImageView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Chat and gifts in an entered voice room (entered through VoiceLiveRouter, as a guest), against the backend stand-in:
 * the public screen shows one's own text and another user's (relayed through the IM stand-in as the server's room
 * command), refuses blank and muted text, empties when the host clears it, @s a sender picked from it or an online
 * user picked after an @; a gift to the
 * seated host takes the coins and its line shows on the public screen and the gift flow, which opens the gift record;
 * a seat the host takes next counts it, the sender's none. A custom-text gift goes from its dialog with the typed text
 * and shows on the public screen, its effect playing.
 * A title the host publishes shows in the header; a seated guest the host mutes shows the mute mark, his mic closed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class RoomChatGiftTest {
    @get:Rule
    val rig = AppRig()
    /**
     * The room owner's session. The app runs as the guest, so this session only signs server calls
     * made as the host and is matched by uid in rows.
     */
    private lateinit var host: AppRig.Session
    private lateinit var me: AppRig.Session
    /**
     * Set in start from the openVoiceLive answer, and 0 until then.
     */
    private var roomId = 0L
    /**
     * Only enter sets this, so stop checks isInitialized before leaving. The record-dialog test
     * never enters and leaves it unset.
     */
    private lateinit var room: MuaRoomMainActivity2

    @Before
    fun start() {
        // The second argument is the display name. Host and Guest are later matched as text in
        // rows and on the card.
        host = rig.signUp("5550601", "Host")
        me = rig.signUp("5550602", "Guest")
        // Opens the room over HTTP as the host and reads its id from retObj.roomId in the answer.
        roomId = rig.post("/api/httpvoice/openVoiceLive", "title" to "Evening talk", uid = host.uid, token = host.token)
            .getJSONObject("retObj").getLong("roomId")
        // Makes the guest the app's user before any screen opens, so every screen below acts as
        // the guest.
        rig.enter(me.uid)
    }

    @After
    fun stop() {
        // the room is left as its close button leaves it, so that the next test enters anew
        if (::room.isInitialized && !room.isDestroyed) RoomBundle.getInstance().sendMessage(RoomEventConfig.leaveRoomEvent, true)
    }

    /** Enters the room as the app does: VoiceLiveRouter joins and opens the room screen, which comes up joined. */
    private fun enter() {
        // The router needs an existing screen to start from. Robolectric only records the room
        // screen it asks for and does not launch it.
        val from = rig.launch(AppCompatActivity::class.java)
        VoiceLiveRouter.INSTANCE.enterRoom(from, roomId, 0, 0L, false, false, false, 0L)
        // The recorded intent is read back, checked to target the room screen, and then launched
        // by the rig with the router's extras intact.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(MuaRoomMainActivity2::class.java.name, intent.component?.className)
        room = rig.launch(MuaRoomMainActivity2::class.java, intent)
        // Waits for two things: the screen has joined this room, and the public screen has the
        // adapter that shown() relies on. It passes 30 where other waits take the rig's default.
        rig.awaitThat("the room joined", 30) { room.joinRoomEntity?.roomId == roomId && publicScreen().adapter != null }
        rig.settle(600)
    }

    /**
     * single() fails the test if the room has no public screen or more than one.
     */
    private fun publicScreen() = room.supportFragmentManager.fragments.filterIsInstance<MuaPublicMsgListFragment>().single()

    private fun giftFlow() = room.supportFragmentManager.fragments.filterIsInstance<MuaGiftFlowFragment>().single()

    /**
     * Reads the adapter's data rather than its rows, so it sees every message whether or not a row
     * is laid out. The !! relies on enter having waited for the adapter.
     */
    private fun shown(): List<MuaRoomMsg> = publicScreen().adapter!!.getData()

    /** The texts the public screen's rows show. */
    private fun rowTexts(list: RecyclerView): List<String> {
        // A RecyclerView creates rows only once it is measured and laid out. The fixed 1080 by
        // 1600 size binds as many rows as fit, and only those rows' texts are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1600)
        return (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }
    }

    /**
     * Depth-first, in child order: the text of every TextView in the subtree. Other leaf views add
     * nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Depth-first search for the first view of the given type, the view itself included. Returns
     * null when there is none.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    /** Taps [view] as a finger does: a touch at its middle on the screen, which reaches it only where it shows. */
    private fun touch(view: View) {
        // Waits out the rest of the view's click interval since its last click. For example, a
        // last click at 1000 with an interval of 500 and the time now at 1200 sleeps 300 ms. A
        // wait of zero or less sleeps not at all.
        val wait = view.getLastClickTime() + view.getClickInterval() - System.currentTimeMillis()
        if (wait > 0) Thread.sleep(wait)
        rig.pause()
        // getGlobalVisibleRect is false when no part of the view is visible. A hidden or
        // scrolled-away view then fails here, with its id name, instead of the touch landing on
        // something else.
        assertTrue("${view.resources.getResourceEntryName(view.id)} on the screen", view.getGlobalVisibleRect(Rect()))
        // Window coordinates, matching the root view that the events are dispatched to.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val now = SystemClock.uptimeMillis()
        // A down and then an up at the same time and spot, with no movement between them. They are
        // dispatched from the root, so a view covering the target would take the tap instead.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        }
        rig.pause()
    }

    /** The room's text input, opened from the bottom bar. */
    private fun openInput(): EditText {
        // The bottom bar's send button opens the input panel, and the text field lives inside that
        // panel.
        rig.tap(room.findViewById<View>(R.id.tv_send_to_room))
        return room.findViewById<View>(R.id.mridv_input_view).findViewById(R.id.et_input)
    }

    @Test
    fun aTextFromTheInputAndAnotherUsersTextShowOnThePublicScreen() {
        enter()
        val input = openInput()
        // The text has spaces around it, and the row expected below carries it trimmed.
        input.setText("  hello room  ")
        // Sends the way the keyboard's send key does, through the editor action.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        rig.awaitThat("my message on the public screen") { shown().any { it.userId == me.uid && it.content == "hello room" } }
        // Once the text is sent the field is empty.
        assertEquals("", input.text.toString())

        // The host sends over HTTP, so this text can only reach the guest's screen as a room
        // message from the server, not from the local input.
        rig.post("/api/live/sendMsgRoom", "roomId" to roomId, "content" to "welcome, guest", "type" to 1, uid = host.uid, token = host.token)
        rig.awaitThat("the host's message on the public screen") { shown().any { it.userId == host.uid && it.content == "welcome, guest" } }
        // The guest's text was sent first, so it sits above the host's in the adapter's list.
        assertTrue(shown().indexOfFirst { it.content == "hello room" } < shown().indexOfFirst { it.content == "welcome, guest" })
        // Both texts must also appear in laid-out rows, not only in the adapter's data.
        val rows = rowTexts(publicScreen().recyclerView!!)
        assertTrue(rows.toString(), rows.any { "hello room" in it } && rows.any { "welcome, guest" in it })
    }

    @Test
    fun blankOrMutedTextStaysOffThePublicScreenAndTheHostsClearEmptiesIt() {
        enter()
        val input = room.findViewById<View>(R.id.mridv_input_view)
        val field = input.findViewById<EditText>(R.id.et_input)
        // Each send reopens the input from the bottom bar, types and sends. It then settles 600 so
        // that a send which did happen shows up before the count is compared.
        fun send(text: String) {
            rig.tap(room.findViewById<View>(R.id.tv_send_to_room))
            field.setText(text)
            field.onEditorAction(EditorInfo.IME_ACTION_SEND)
            rig.settle(600)
        }
        val before = shown().size
        // blank text is not sent: the input stays open for another try
        send(" \n\t ")
        assertEquals(before, shown().size)
        assertEquals(View.VISIBLE, input.visibility)

        // the server refuses a muted user's text: its answer is shown and the input closes
        assertEquals(1, rig.post("/api/room/shutUp", "roomId" to roomId, "touid" to me.uid, uid = host.uid, token = host.token).getInt("code"))
        send("can you hear me")
        rig.awaitToast("You are muted in this room")
        assertEquals(View.GONE, input.visibility)
        // The refused text never reaches the list.
        assertTrue(shown().none { it.content == "can you hear me" })

        rig.post("/api/live/sendMsgRoom", "roomId" to roomId, "content" to "house rules", "type" to 1, uid = host.uid, token = host.token)
        rig.awaitThat("the host's message") { shown().any { it.content == "house rules" } }
        // the host clears the room's history: everyone's public screen empties
        assertEquals(1, rig.post("/gateway/org/room/clearRoomHistoryMessage", "roomId" to roomId, uid = host.uid, token = host.token).getInt("code"))
        // Waits for the adapter's list to be fully empty, the host's line included.
        rig.awaitThat("the public screen cleared") { shown().isEmpty() }
    }

    @Test
    fun aSendersCardFromThePublicScreenAtsThemInTheNextText() {
        enter()
        rig.post("/api/live/sendMsgRoom", "roomId" to roomId, "content" to "who likes jazz?", "type" to 1, uid = host.uid, token = host.token)
        rig.awaitThat("the host's message") { shown().any { it.content == "who likes jazz?" } }
        val list = publicScreen().recyclerView!!
        // Lays the list out only so that its rows exist; the texts it returns are not used.
        rowTexts(list)
        // The row holding the host's question, found by its text among the laid-out children.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { "who likes jazz?" in texts(it) }
        row.findViewById<View>(R.id.iv_avatar).performClick()
        rig.pause()
        val card = room.supportFragmentManager.findFragmentByTag("MuaUserinfoCardDialog") as MuaUserinfoCardDialog
        // The card's name fills in after it loads, so the test waits for Host instead of reading
        // the name at once.
        rig.awaitThat("the host's card") { card.dialog!!.findViewById<TextView>(R.id.tv_info_name).text.toString() == "Host" }

        // The card's @ button opens the input with the host already @-ed. append below keeps
        // whatever the button put in the field.
        rig.tap(card.dialog!!.findViewById<View>(R.id.tvUserAt))
        val input = room.findViewById<View>(R.id.mridv_input_view)
        assertEquals(View.VISIBLE, input.visibility)
        val field = input.findViewById<EditText>(R.id.et_input)
        field.append("me!")
        field.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // The sent message must carry exactly one @ user, and that user is the host.
        rig.awaitThat("my @ message") { shown().any { it.userId == me.uid && it.atUsers?.map { at -> at.uid } == listOf(host.uid) } }
    }

    @Test
    fun anOnlineUserPickedAfterAnAtGoesWithTheNextText() {
        enter()
        val field = openInput()
        // Typing a lone @ is what opens the online-user picker.
        field.setText("@")
        rig.pause()
        val picker = room.supportFragmentManager.findFragmentByTag("MuaAtOnlineUsersSelectDialog") as MuaAtOnlineUsersSelectDialog
        val users = picker.dialog!!.findViewById<RecyclerView>(R.id.rvOnlineUserList)
        // Lays out the picker's list again on each check, since its rows arrive only after
        // loading.
        rig.awaitThat("the host among the online users") { "Host" in rowTexts(users) }
        val row = (0 until users.childCount).map { users.getChildAt(it) }.first { "Host" in texts(it) }
        // Taps the host's row, then the picker's confirm button.
        rig.tap(row.findViewById(R.id.layoutLinkApply))
        rig.tap(picker.dialog!!.findViewById(R.id.tvConfirm))
        // append, not setText, so the field keeps its existing text, which starts with the @ typed
        // above.
        field.append("jazz tonight?")
        field.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // atType above 0 and the host as the only @ user show that the pick went out with the
        // text.
        rig.awaitThat("my @ message") { shown().any { it.userId == me.uid && it.atType > 0 && it.atUsers?.map { at -> at.uid } == listOf(host.uid) } }
    }

    @Test
    fun aGiftToTheSeatedHostTakesTheCoinsAndShowsOnThePublicScreenAndTheGiftFlow() {
        enter()
        rig.tap(room.findViewById<View>(R.id.iv_botton_gift))
        // The panel is found by type anywhere under the decor view, since it has no fixed place in
        // the room layout.
        val panel = find(room.window.decorView, MuaSendGiftView::class.java)!!
        // The RecyclerView pages currently attached to the pager. A ViewPager keeps only some of
        // its pages as children.
        fun pages() = panel.findViewById<ViewPager>(R.id.vp_gift_panel).let { pager -> (0 until pager.childCount).mapNotNull { pager.getChildAt(it) as? RecyclerView } }
        fun coins() = panel.findViewById<TextView>(R.id.tv_gift_coin).text.toString()
        // Ready when a laid-out page lists the Heart gift and the balance reads 1000 in the app's
        // number format.
        rig.awaitThat("the gift panel with the host as receiver") {
            pages().any { page -> (page.adapter as LiveGiftAdapter).getData().any { it?.giftname == "Heart" } && page.childCount > 0 } &&
                coins() == StringUtils.doubleToString(1000.0)
        }
        // a user who has not topped up sees the first top-up banner above the panel, and the panel below it
        rig.awaitThat("the first top-up banner") { panel.findViewById<ViewGroup>(R.id.fl_activity_banner_root).let { it.isShown && it.childCount == 1 } }
        // from the room's gift button the seated host is offered, not chosen
        val receiverList = panel.findViewById<RecyclerView>(R.id.rv_gift_receiver)
        // From the room's gift button the list holds just the host, at selected 0 until someone
        // touches him.
        val receivers = (receiverList.adapter as GiftPersonAdapter).getData()
        assertEquals(listOf(host.uid to 0), receivers.map { it.taggerUserId to it.selected })
        // A real touch on the host's entry takes his selected value from 0 to 1.
        touch(receiverList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.layoutPerson))
        assertEquals(1, receivers.single().selected)

        // Finds the attached page that holds Heart, and Heart's position on it, so its select
        // button can be touched.
        val page = pages().first { page -> (page.adapter as LiveGiftAdapter).getData().any { it?.giftname == "Heart" } }
        val index = (page.adapter as LiveGiftAdapter).getData().indexOfFirst { it?.giftname == "Heart" }
        touch(page.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(R.id.rb_gift_select))
        // Sends with both the host and Heart chosen.
        touch(panel.findViewById<View>(R.id.tv_gift_send))

        rig.awaitThat("the gift's line on the public screen") { shown().any { it.type == 3 && it.giftName == "Heart" && it.anchorId == host.uid } }
        // Heart costs 10 here, so the balance goes from 1000 to 990, shown in the same format.
        assertEquals(StringUtils.doubleToString(1000.0 - 10), coins())
        // the host's seat shows its new count
        val seats = room.supportFragmentManager.fragments.filterIsInstance<MuaBaseStageFragment>().single().componentList
        // The host's seat must show 10, the price of the Heart just paid.
        rig.awaitThat("the host seat's count") { seats[0].mStageViewHolder.votesView?.text.toString() == "10" }
        // The gift flow's data must hold a Heart from the guest before its rows are read.
        rig.awaitThat("the gift flow") { giftFlow().adapter!!.getData().any { it.giftName == "Heart" && it.userId == me.uid } }
        val flow = rowTexts(giftFlow().recyclerView!!)
        // A single laid-out row must name the sender, the receiver and the gift together.
        assertTrue(flow.toString(), flow.any { "Guest" in it && "Host" in it && "Heart" in it })

        // a line of the gift flow opens the room's gift record
        giftFlow().recyclerView!!.getChildAt(0).findViewById<View>(R.id.ll_root).performClick()
        rig.pause()
        // The first laid-out flow row was clicked through its listener directly, with no touch,
        // and that opens this dialog under its tag.
        val record = room.supportFragmentManager.findFragmentByTag("MuaGiftSendRecordDialog") as MuaGiftSendRecordDialog
        val records = (record.dialog!!.findViewById<RecyclerView>(R.id.rv_gift_record).adapter as SendGiftRecordAdapter).getData()
        // distinct collapses repeated rows, so this checks that every record is a Heart to the
        // host, however many rows there are.
        assertEquals(listOf("Heart" to host.uid), records.map { it.giftName to it.anchorId }.distinct())

        // a seat counts what its user received: the host moving to seat 1 keeps his gift, I take seat 2 with none of mine
        rig.post("/api/httpvoice/authUpAssistan", "roomId" to roomId, "assistantNo" to 1, uid = host.uid, token = host.token)
        // Each user asks for his own seat with his own token: the host for seat 1, the guest for
        // seat 2.
        rig.post("/api/httpvoice/authUpAssistan", "roomId" to roomId, "assistantNo" to 2, uid = me.uid, token = me.token)
        // Both seats are compared at once as uid-and-count pairs, so the wait ends only when both
        // have updated.
        rig.awaitThat("the seats' counts") { listOf(1, 2).map { seats[it].mStageViewHolder.let { s -> s.micUser?.uid to s.votesView?.text.toString() } } == listOf(host.uid to "10", me.uid to "0") }
    }

    @Test
    fun theGiftRecordOpenWhenTheScreenTurnsShowsTheRoomsRecordsAgain() {
        // RoomMikeCache.roomMsgs is shared process state. It is cleared, filled with one Heart
        // row, and cleared again in finally so no other test sees it.
        RoomMikeCache.roomMsgs.clear()
        RoomMikeCache.roomMsgs += MuaRoomMsg().apply { type = 3; giftName = "Heart"; anchorId = host.uid }
        try {
            // Opened through the rig's controller so the screen can be recreated below.
            val screen = rig.open(AppCompatActivity::class.java)
            // The dialog is built from the shared list and shown under the tag that is looked up
            // after recreation.
            MuaGiftSendRecordDialog(RoomMikeCache.roomMsgs).show(screen.get().supportFragmentManager, "MuaGiftSendRecordDialog")
            rig.pause()
            // Recreating the activity makes the fragment manager restore the dialog as a new
            // instance, so the check below shows the records still come through after that.
            screen.recreate()
            rig.pause()
            // Looked up again by tag, because the instance shown before belonged to the destroyed
            // screen.
            val record = screen.get().supportFragmentManager.findFragmentByTag("MuaGiftSendRecordDialog") as MuaGiftSendRecordDialog
            val records = (record.requireDialog().findViewById<RecyclerView>(R.id.rv_gift_record).adapter as SendGiftRecordAdapter).getData()
            assertEquals(listOf("Heart" to host.uid), records.map { it.giftName to it.anchorId })
        } finally {
            RoomMikeCache.roomMsgs.clear()
        }
    }

    @Test
    fun aCustomTextGiftGoesFromItsDialogWithTheTypedTextAndPlaysInTheRoom() {
        enter()
        rig.tap(room.findViewById<View>(R.id.iv_botton_gift))
        val panel = find(room.window.decorView, MuaSendGiftView::class.java)!!
        val pager = panel.findViewById<ViewPager>(R.id.vp_gift_panel)
        val receiverList = panel.findViewById<RecyclerView>(R.id.rv_gift_receiver)
        // The first attached, laid-out page whose gifts include Banner, or null until there is
        // one.
        fun page() = (0 until pager.childCount).mapNotNull { pager.getChildAt(it) as? RecyclerView }
            .firstOrNull { page -> page.childCount > 0 && (page.adapter as LiveGiftAdapter).getData().any { it?.giftname == "Banner" } }
        // Both must be ready: the Banner page and a single receiver row.
        rig.awaitThat("the custom-text gift and the host on the panel") { page() != null && receiverList.childCount == 1 }
        // Picks the receiver before the gift, in the same order as the Heart test.
        touch(receiverList.getChildAt(0).findViewById<View>(R.id.layoutPerson))
        val page = page()!!
        val index = (page.adapter as LiveGiftAdapter).getData().indexOfFirst { it?.giftname == "Banner" }
        touch(page.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(R.id.rb_gift_select))
        // For this gift, the send opens a text dialog instead of sending at once.
        touch(panel.findViewById<View>(R.id.tv_gift_send))

        // Found by tag as a plain DialogFragment, since only its dialog's views are used.
        val dialog = (room.supportFragmentManager.findFragmentByTag("MuaCustomTextGiftDialog") as DialogFragment).dialog!!
        dialog.findViewById<EditText>(R.id.et_content).setText("Happy birthday")
        // The dialog's own send button sends the gift together with the typed text.
        touch(dialog.findViewById<View>(R.id.ll_send_gift))
        rig.awaitThat("the gift's line on the public screen") { shown().any { it.type == 3 && it.giftName == "Banner" && it.anchorId == host.uid } }
        // The room's SVGA view must be animating, which shows the gift's effect has started.
        rig.awaitThat("its effect playing in the room") { room.findViewById<SVGAImageView>(R.id.gif_type_svga).isAnimating }
        // The text dialog has closed after sending.
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun aNewTitleThatTheHostPublishesShowsInTheRoomsHeader() {
        enter()
        // The header title, which first shows the title the room was opened with.
        val title = room.findViewById<TextView>(R.id.tvCylaRaTitle)
        rig.awaitThat("the room's title") { title.text.toString() == "Evening talk" }
        // the host publishes a new title from the room's notice editor
        assertEquals(1, rig.post("/api/room/publishNotice", "roomId" to roomId, "notice" to "", "title" to "Late jazz", uid = host.uid, token = host.token).getInt("code"))
        // The new title, published with an empty notice, reaches the guest's header with no action
        // on his side.
        rig.awaitThat("the new title in the header") { title.text.toString() == "Late jazz" }
    }

    @Test
    fun aSeatedGuestTheHostMutesShowsTheMuteMarkAndHisMicCloses() {
        enter()
        // The guest takes seat 2 over HTTP with his own token.
        rig.post("/api/httpvoice/authUpAssistan", "roomId" to roomId, "assistantNo" to 2, uid = me.uid, token = me.token)
        val stage = room.supportFragmentManager.fragments.filterIsInstance<MuaBaseStageFragment>().single()
        // componentList index 2 is seat 2, because the host's seat counts as 0.
        val seat = stage.componentList[2].mStageViewHolder
        // Waits until the seat holds the guest with onOffState 1, the value this test reads as the
        // mic being open.
        rig.awaitThat("me on seat 2 with my mic open") { seat.micUser?.uid == me.uid && seat.micUser?.onOffState == 1 }
        // the host mutes me from my seat's menu
        assertEquals(1, rig.post("/api/httpvoice/addNoTalking", "roomId" to roomId, "touid" to me.uid, uid = host.uid, token = host.token).getInt("code"))
        // Two effects are awaited together: the seat's onOffState turns 0 and
        // RoomEventConfig.isMicMuted turns true.
        rig.awaitThat("my seat's mic closed") { seat.micUser?.onOffState == 0 && RoomEventConfig.isMicMuted }
        // isShown requires the cover and every one of its parents to be visible.
        assertTrue(seat.rootView!!.findViewById<View>(R.id.v_mike_false_cover).isShown)
    }
}
