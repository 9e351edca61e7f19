/*
 * Exercises room gameplay through the app's own request objects and checks the server's answers.
 * Each test signs users up, opens a room with host, brings listeners in with enter, and then calls
 * the API under test as whichever user AppRig.actAs last chose. A callback-style call becomes a
 * plain value by letting its callback fill a local, then polling until that local is set. The
 * polling uses AppRig.awaitThat, or inRoom, which also runs the main looper's clock, and
 * suspending calls go through suspended on the main dispatcher. The one screen test builds the
 * real room activity with roomScreen, which pauses choreographer frames, so its finally block must
 * leave the room and lift that pause.
 */
package com.garvolio.room

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import api.GradeNoticeApi
import app.sellatro.request.SellaTroRequests
import com.alibaba.fastjson.JSON
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.AppRig
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.TimeCallback
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.dreamyjourney.entity.MuaDreamyJourneyEntity
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.games.SudGameApi
import com.garvolio.games.entity.MuaHotGameEntity
import com.garvolio.giftnobility.model.MuaGiftSenderInfo
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.muacommon.model.MuaRedPacketEntity
import com.garvolio.muacommon.modelvo.MuaGiftSenderBean
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.room.activity.MuaRoomMainActivity2
import com.garvolio.room.views.MuaDreamyJourneyMinView
import com.garvolio.room.views.MuaDreamyJourneyPanelView
import com.garvolio.roomboard.RedPacketApi
import com.garvolio.roomboard.RoomApi
import com.garvolio.roomboard.modelvo.MuaRedPacketRecRecordEntity
import com.garvolio.roomboard.modelvo.MuaRoomGameplayVo
import com.garvolio.stealhat.entity.MuaStealHatEntity
import com.garvolio.views.application.MuaCommonApplication
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import detail.DreamyDetailLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import sud.model.SudErrorUtils
import java.net.ConnectException
import java.net.SocketException
import java.net.URL
import java.time.Duration

/**
 * A room's gameplay against the backend stand-in, through the app's own API objects: the gameplay tiles, steal-hat,
 * red packets, the game list and the effect of a big gift.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class RoomPlayTest {
    @get:Rule
    val s = AppRig()

    /**
     * Pairs a signed-up user with the id of the room that user opened, so tests can act as the
     * owner and address the room together.
     */
    private class Host(val session: AppRig.Session, val roomId: Long)

    /**
     * The room title is always "<name>'s room"; roomScreen waits for exactly that text in the
     * title view, so the two must change together.
     */
    private fun host(tel: String, name: String): Host {
        val session = s.signUp(tel, name)
        val room = s.post("/api/httpvoice/openVoiceLive", "title" to "$name's room", uid = session.uid, token = session.token)
        return Host(session, room.getJSONObject("retObj").getLong("roomId"))
    }

    /**
     * With seat set, the user also takes assistant seat 1 through authUpAssistan, as the steal-hat
     * test needs for a gift receiver on the mic.
     */
    private fun enter(who: AppRig.Session, roomId: Long, seat: Boolean = false) {
        s.post("/api/httpvoice/joinVoiceRoom", "roomId" to roomId, uid = who.uid, token = who.token)
        if (seat) s.post("/api/httpvoice/authUpAssistan", "roomId" to roomId, "assistantNo" to 1, uid = who.uid, token = who.token)
    }

    /**
     * The callback stores the list on code 1 and an empty list on any other code, so every answer
     * ends the wait and a refused gift reaches the caller as an empty list. inRoom keeps the
     * room's clock running meanwhile, and the numeric arguments are passed as they stand.
     */
    private fun gift(giftId: Long, to: Long, roomId: Long): List<MuaGiftSenderBean?> {
        var beans: List<MuaGiftSenderBean?>? = null
        val info = MuaGiftSenderInfo().apply { taggerUserId = to; this.roomId = roomId }
        GradeNoticeApi.sendGift(0, giftId, listOf(info), 1, 0, 2, 0, null, 0) { code, _, _, list -> beans = if (code == 1) list else emptyList() }
        inRoom("the gift") { beans != null }
        return beans!!
    }

    /**
     * An answer with no entity is replaced by an empty MuaStealHatEntity, so the wait ends on any
     * answer and the caller's assertions fail instead of timing out.
     */
    private fun hat(roomId: Long): MuaStealHatEntity {
        var hat: MuaStealHatEntity? = null
        SellaTroRequests.getHatInfo(this, roomId, TimeCallback { _, _, _, it -> hat = it ?: MuaStealHatEntity() })
        s.awaitThat("the steal-hat game") { hat != null }
        return hat!!
    }

    /** The answer of one of the app's suspending calls, run on the main thread as the room screens run them. */
    private fun <T> suspended(block: suspend () -> T?): T {
        var value: T? = null
        val job = CoroutineScope(Dispatchers.Main).launch { value = block() }
        s.awaitThat("an answer") { job.isCompleted }
        return value!!
    }

    /**
     * Takes only the flow's first emission; a null flow from getRoomGameplay fails at !! before
     * anything is collected.
     */
    private fun gameplay(roomId: Long): MuaRoomGameplayVo = suspended { RoomApi.getRoomGameplay(roomId)!!.firstOrNull() }

    /**
     * Only code 1 stores data; any other code leaves journey null, so awaitThat runs to its
     * timeout rather than returning a failure.
     */
    private fun journey(roomId: Long): MuaDreamyJourneyEntity {
        var journey: MuaDreamyJourneyEntity? = null
        DreamyDetailLoader.fetch(null, roomId) { code, _, _, data -> if (code == 1) journey = data }
        s.awaitThat("the journey") { journey != null }
        return journey!!
    }

    /** [a]'s room screen, entered by its owner as the router opens it (the main screen connects the IM first). */
    private fun roomScreen(a: Host): MuaRoomMainActivity2 {
        s.close(s.enter(a.session.uid))
        // frames only as the clock moves (the spaceship panel's tips scroll on and on)
        ShadowChoreographer.setPaused(true)
        // The engine is initialised before the router opens the room screen.
        ZegoEngineManager.instance.initEngine(s.app, true, "")
        val from = s.launch(AppCompatActivity::class.java)
        // Robolectric does not start activities by itself, so the router starts from a plain host
        // activity, and the intent it records is read back from that activity's shadow and
        // launched.
        VoiceLiveRouter.INSTANCE.enterRoom(from, a.roomId, 5, 0L, false, false, false, 0L)
        val room = s.launch(MuaRoomMainActivity2::class.java, shadowOf(from).nextStartedActivity)
        val title = room.findViewById<TextView>(R.id.tvCylaRaTitle)
        inRoom("the room's title (now: ${title.text})") { title.text.toString() == "${a.session.name}'s room" }
        // its parts, once they know the room, tell each other where they sit (posts a moment later)
        s.pause()
        return room
    }

    /**
     * Depth-first and pre-order: the view itself is tested before its children, and the first
     * match in that order is returned, or null when none matches.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> view.children.firstNotNullOfOrNull { find(it, type) }
        else -> null
    }

    /** Waits as [AppRig.awaitThat] does, with the room's clock running (its timers and delayed posts). */
    private fun inRoom(what: String, done: () -> Boolean) {
        // The deadline is 20 seconds of wall time. Each round advances the main looper by 50 ms of
        // its own clock, then sleeps 10 ms of real time so network threads can deliver their
        // answers.
        val end = System.nanoTime() + 20_000_000_000L
        while (!done() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        // done() is checked once more, so a condition met during the last round still passes.
        assertTrue("timed out waiting for: $what", done())
    }

    @Test
    fun theStealHatTileStartsAGameTheMicGiftsDecide() {
        val a = host("5557401", "Alice")
        val singer = s.signUp("5557402", "Singer")
        enter(singer, a.roomId, seat = true)
        s.actAs(a.session.uid)
        // Read as the owner, because actAs has just switched to the host.
        val before = gameplay(a.roomId)
        // every tile of the host's slider is offered: spaceship, steal-hat and team fight, none running
        assertEquals(0, before.sellaTroRoomStatusVo!!.switchValue)
        assertNotNull(before.spaceshipRoomStatusVo)
        assertEquals(0, before.battleRoomVo!!.switchValue)
        // The first offered game time is reused for the refused attempt below, so only the caller
        // differs between the two startGame requests.
        val time = before.sellaTroRoomStatusVo!!.gameTime!!.first().time
        assertEquals(1, s.call<String?> { SellaTroRequests.startGame(this, a.roomId, time, a.session.uid, it) }.code)
        assertEquals(1, gameplay(a.roomId).sellaTroRoomStatusVo!!.switchValue)
        assertTrue(hat(a.roomId).isStart())
        // Gift 3 goes to the seated singer; the next assertion expects the singer as the single
        // top scorer in the hat's state.
        gift(3, singer.uid, a.roomId)
        assertEquals(singer.uid, hat(a.roomId).maxScoreUserInfo!!.single().userId)
        // only the owner and admins start one
        s.actAs(singer.uid)
        // The same request, made by the seated singer, is refused with code 0.
        assertEquals(0, s.call<String?> { SellaTroRequests.startGame(this, a.roomId, time, singer.uid, it) }.code)
    }

    @Test
    fun aRedPacketIsSentAndGrabbedInShares() {
        val a = host("5557411", "Alice")
        val b = s.signUp("5557412", "Bob")
        val c = s.signUp("5557413", "Cat")
        enter(b, a.roomId)
        enter(c, a.roomId)
        s.actAs(a.session.uid)
        assertEquals(true, s.call<Boolean> { RedPacketApi.checkRedPacketAuth(a.roomId, it) }.obj)
        // Among the red-packet rules, the one with useScene 1 is the one this room send uses.
        val rule = suspended { RedPacketApi.getRedRules().firstOrNull() }.first { it.useScene == 1 }
        // 101 is the amount that the balance check below subtracts, together with its fee.
        val sent = s.call<String> { RedPacketApi.sendRedPacket(101, rule.id, a.roomId, 2, 1, callback = it) }
        assertEquals(1, sent.code)
        // the amount and its fee are paid: 1000 - 101 - 5
        assertEquals(894, s.post("/api/balance/getUserBalance", uid = a.session.uid, token = a.session.token).getJSONObject("retObj").getInt("coin"))
        // The answer's obj carries the packet id as a string.
        val id = sent.obj!!.toLong()
        s.actAs(b.uid)
        val first = s.call<MuaRedPacketEntity> { RedPacketApi.openRedPacket(id, it) }.obj!!
        assertEquals(1, first.hasReceive)
        // Bob takes 51 of the 101; Cat then takes 50, so the two shares add up to the whole amount
        // (51 + 50 = 101).
        assertEquals(51.0, first.myReceivedValue, 0.0)
        // A second open by the same user reports hasReceive 2 instead of another share.
        assertEquals(2, s.call<MuaRedPacketEntity> { RedPacketApi.openRedPacket(id, it) }.obj!!.hasReceive)
        s.actAs(c.uid)
        assertEquals(50.0, s.call<MuaRedPacketEntity> { RedPacketApi.openRedPacket(id, it) }.obj!!.myReceivedValue, 0.0)
        s.actAs(a.session.uid)
        assertEquals("none left", 3, s.call<MuaRedPacketEntity> { RedPacketApi.openRedPacket(id, it) }.obj!!.hasReceive)
        val records = s.list<MuaRedPacketRecRecordEntity> { RedPacketApi.getRedPacketRecords(id, it) }.obj!!
        // Records come back in grab order: Bob first, then Cat.
        assertEquals(listOf("Bob", "Cat"), records.map { it.userName })
        // a listener may not send one, and the rule's limits hold
        s.actAs(b.uid)
        assertEquals(false, s.call<Boolean> { RedPacketApi.checkRedPacketAuth(a.roomId, it) }.obj)
        s.actAs(a.session.uid)
        // One coin under the rule's amountMin is refused with code 0.
        assertEquals(0, s.call<String> { RedPacketApi.sendRedPacket(rule.amountMin - 1, rule.id, a.roomId, 1, 1, callback = it) }.code)
    }

    @Test
    fun aGameIsListedAndABigGiftCarriesAnEffectThePlayerLoads() {
        val a = host("5557421", "Alice")
        // The room's game list must be non-empty, with no game marked as playing yet.
        val games = s.call<List<MuaHotGameEntity>> { SudGameApi.getSudGameList(this, a.roomId, it) }.obj!!
        assertTrue(games.isNotEmpty() && games.none { it.play })
        val fan = s.signUp("5557422", "Fan")
        enter(fan, a.roomId)
        // Gift 4 yields a single sender bean, whose giftswf is the URL of the effect.
        val effect = gift(4, a.session.uid, a.roomId).single()!!.giftswf!!
        assertTrue(effect.endsWith(".svga"))
        var movie: SVGAVideoEntity? = null
        // onError leaves movie null, so a failed download or decode ends in the awaitThat timeout
        // below.
        SVGAParser(s.app).decodeFromURL(URL(effect), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) { movie = videoItem }
            override fun onError() {}
        })
        s.awaitThat("the effect") { movie != null }
        // A null and an empty giftswf both compare equal to "" through the elvis operator.
        assertEquals("no effect for a small gift", "", gift(1, a.session.uid, a.roomId).single()!!.giftswf ?: "")
    }

    /** A game's network failure maps to its own code: a refused connection is not taken for a socket error. */
    @Test
    fun aRefusedConnectionGetsTheGameConnectionCode() {
        // ConnectException extends SocketException, so these two assertions together show that the
        // subclass is not folded into the socket code.
        assertEquals(-10406, SudErrorUtils.toErrorCode(ConnectException("Connection refused")))
        assertEquals(-10403, SudErrorUtils.toErrorCode(SocketException("Connection reset")))
    }

    /** The spaceship tile's switch (the slider's room-config call) starts the room's journey and ends it again. */
    @Test
    fun theSpaceshipSwitchStartsAndEndsTheRoomsJourney() {
        val a = host("5557431", "Alice")
        s.actAs(a.session.uid)
        // Checked as the owner before any config change.
        assertTrue("no journey before the switch", journey(a.roomId).isUnStart())
        // Turns the switch on (1) and then off (0); the journey must report started only on the
        // pass with 1.
        for (on in listOf(1L, 0L)) {
            val config = JSON.toJSONString(mapOf("spaceship" to on, "roomId" to a.roomId))
            assertEquals(1, s.call<MuaHttpNone> { RoomApi.updateRoomConfig(this, config, it) }.code)
            assertEquals(on == 1L, journey(a.roomId).isStart())
        }
    }

    /** With the spaceship on and its panel closed to the small view, each gift moves the small view on; the panel stays closed. */
    @Test
    @Config(application = MuaCommonApplication::class)
    fun giftsMoveTheSpaceshipsSmallViewWhileItsPanelStaysClosed() {
        val a = host("5557441", "Alice")
        val fan = s.signUp("5557442", "Fan")
        enter(fan, a.roomId)
        try {
            val room = roomScreen(a)
            val config = JSON.toJSONString(mapOf("spaceship" to 1, "roomId" to a.roomId))
            var switched = -1
            // switched stays at -1 until the callback fires; the wait below accepts only code 1.
            RoomApi.updateRoomConfig(this, config) { code, _, _ -> switched = code }
            inRoom("the spaceship switched on") { switched == 1 }
            // The panel is found by type anywhere under the decor view, and the room clock keeps
            // running until it turns visible.
            inRoom("the spaceship panel") { find(room.window.decorView, MuaDreamyJourneyPanelView::class.java)?.visibility == View.VISIBLE }
            val panel = find(room.window.decorView, MuaDreamyJourneyPanelView::class.java)!!
            // Closing the panel should leave only the small view, which the next assertion checks.
            s.tap(panel.findViewById(R.id.iv_close))
            val small = room.findViewById<MuaDreamyJourneyMinView>(R.id.mdjmv_min)
            val progress = small.findViewById<TextView>(R.id.tv_cur_stage_progress)
            assertEquals(View.VISIBLE, small.visibility)
            gift(1, fan.uid, a.roomId)
            // The Rose, gift 1, moves the stage progress to 1%.
            inRoom("the Rose's 1% (now: ${progress.text})") { progress.text.toString() == "1%" }
            gift(2, fan.uid, a.roomId)
            // The Heart, gift 2, brings it to 11%, so this gift adds 10 points on top of the
            // first.
            inRoom("the Heart's 11% (now: ${progress.text})") { progress.text.toString() == "11%" }
            // a moment on, with the room's clock running: whatever the gift brings in has come
            val later = System.nanoTime() + 2_000_000_000L
            // Two seconds of wall time with the looper clock advancing, so timers and delayed
            // posts set off by the gifts get to run.
            inRoom("a moment on") { System.nanoTime() > later }
            assertEquals(View.VISIBLE, small.visibility)
            assertEquals(View.GONE, panel.visibility)
            assertEquals("11%", progress.text.toString())
        } finally {
            // Runs even when an assertion fails. It leaves the room, lets pending work finish, and
            // lifts the static choreographer pause that roomScreen set.
            RoomBundle.getInstance().sendMessage(RoomEventConfig.leaveRoomEvent, true)
            s.settle()
            ShadowChoreographer.setPaused(false)
        }
    }
}
