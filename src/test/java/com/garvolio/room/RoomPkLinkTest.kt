package com.garvolio.room

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import api.GradeNoticeApi
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.AppRig
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.TimeCallback
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.crossroom.bean.MuaCrossMic
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.giftnobility.model.MuaGiftSenderInfo
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.pk.entity.MuaPkConfigEntity
import com.garvolio.pk.entity.MuaPkEntity
import com.garvolio.pk.entity.MuaPkJoinEntity
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.room.activity.MuaRoomMainActivity2
import com.garvolio.room.adpater.CrossLinkedRoomAdapter
import com.garvolio.room.adpater.CrossLinkingRoomAdapter
import com.garvolio.room.dialog.MuaCrossRoomLinkDialog
import com.garvolio.room.fragment.MuaCrossLinkingRoomFragment
import com.garvolio.room.template.MuaNormalStageFragment
import com.garvolio.room.template.MuaTeamFightStageFragment
import com.garvolio.room.viewmodel.MuaCrossLinkingRoomViewModel
import com.garvolio.room.viewmodel.MuaTeamFightViewModel
import com.garvolio.roomboard.RoomApi
import com.garvolio.roomboard.modelvo.MuaSwitchRoomModeVo
import com.garvolio.teamfight.TeamFightApi
import com.garvolio.teamfight.entity.FightCodeHolder
import com.garvolio.teamfight.entity.ResultStateHolder
import com.garvolio.views.application.MuaCommonApplication
import com.garvolio.views.utils.SudAppConfig
import com.lzy.okgo.OkGo
import com.opensource.svgaplayer.SVGAImageView
import kotlinx.coroutines.launch
import messaging.MessageListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import pk.PkApi
import tech.renlefen.gip.SudGIPWrapper.decorator.SudFSMMGCache
import java.time.Duration
import java.util.concurrent.CountDownLatch

/**
 * Room PKs, cross-room links, team fights and the game stage against the backend stand-in, through the app's own
 * API objects, view models and the room screen: hosts, each in a live room of their own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class RoomPkLinkTest {
    @get:Rule
    val s = AppRig()

    @After
    fun stop() {
        // a room entered is left as the app leaves it (the room screens clear the app's "in a room" state)
        if (entered) {
            RoomBundle.getInstance().sendMessage(RoomEventConfig.leaveRoomEvent, true)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        ShadowChoreographer.setPaused(false)
    }

    private class Host(val session: AppRig.Session, val roomId: Long)

    /** An account with a live room of its own, opened as the app's open-room call does. */
    private fun host(tel: String, name: String): Host {
        val session = s.signUp(tel, name)
        val room = s.post("/api/httpvoice/openVoiceLive", "title" to "$name's room", "channelId" to 1, uid = session.uid, token = session.token)
        assertEquals(room.toString(), 1, room.getInt("code"))
        return Host(session, room.getJSONObject("retObj").getLong("roomId"))
    }

    private fun <T> timed(block: (TimeCallback<T>) -> Unit): AppRig.Result<T> {
        val result = AppRig.Result<T>()
        block { code, msg, _, obj -> result.code = code; result.msg = msg; result.obj = obj; result.done = true }
        s.awaitThat("an answer") { result.done }
        return result
    }

    /** Waits as [AppRig.awaitThat] does, with the room's clock running (its timers and delayed posts). */
    private fun inRoom(what: String, seconds: Long = 20, done: () -> Boolean) {
        val end = System.nanoTime() + seconds * 1_000_000_000L
        while (!done() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue("timed out waiting for: $what", done())
    }

    /** The host of [a] ends the room's PK now, with the room's clock running; the answer's code. */
    private fun endPk(a: Host): Int {
        val pkId = s.post("/gateway/gamemulti/pk/getPkInfo", "roomId" to a.roomId, uid = a.session.uid, token = a.session.token)
            .getJSONObject("retObj").getLong("pkId")
        var ended = -1
        PkApi.finishPk(this, pkId) { code, _, _ -> ended = code }
        inRoom("the PK ended") { ended != -1 }
        return ended
    }

    private fun <T> valueOf(data: LiveData<T>, what: String, done: (T) -> Boolean = { true }): T {
        s.awaitThat(what) { data.value?.let(done) == true }
        return data.value!!
    }

    @Test
    fun twoRoomsMatchForAPkThatTheGiftsDecide() {
        val a = host("5554001", "Alice")
        val b = host("5554002", "Bob")
        val fan = s.signUp("5554003", "Fan")

        // the host may run PKs; switching PK on shows in the room's PK settings
        s.actAs(a.session.uid)
        assertEquals(true, s.call<Boolean> { PkApi.queryPkPermission(this, a.roomId, it) }.obj)
        assertEquals(false, timed<MuaPkConfigEntity> { PkApi.getPkConfig(this, a.roomId, it) }.obj!!.isOpenPk)
        assertEquals(1, s.call<MuaHttpNone> { PkApi.openPk(this, a.roomId, it) }.code)
        assertEquals(true, timed<MuaPkConfigEntity> { PkApi.getPkConfig(this, a.roomId, it) }.obj!!.isOpenPk)

        // alone, the room waits for a rival; asking again says so
        val waiting = s.call<MuaPkJoinEntity> { PkApi.joinPk(this, a.roomId, it) }
        assertEquals(1, waiting.code)
        assertEquals(1001, waiting.obj!!.messageType)
        assertEquals(20002, s.call<MuaPkJoinEntity> { PkApi.joinPk(this, a.roomId, it) }.code)
        assertTrue(timed<MuaPkEntity> { PkApi.getPkInfo(this, a.roomId, it) }.obj!!.isPkMatching())

        // the second room to join is matched with the first
        s.actAs(b.session.uid)
        assertEquals(1, s.call<MuaHttpNone> { PkApi.openPk(this, b.roomId, it) }.code)
        val matched = s.call<MuaPkJoinEntity> { PkApi.joinPk(this, b.roomId, it) }
        assertEquals(1002, matched.obj!!.messageType)
        assertEquals(waiting.obj!!.pkId, matched.obj!!.pkId)
        s.actAs(a.session.uid)
        val underway = timed<MuaPkEntity> { PkApi.getPkInfo(this, a.roomId, it) }.obj!!
        assertTrue(underway.isPkUnderway())
        assertEquals("Bob's room", underway.getRivalPkRoom(a.roomId)!!.roomName)
        assertEquals("a PK underway cannot be left", 0, s.call<MuaHttpNone> { PkApi.exitPk(this, a.roomId, it) }.code)

        // a gift in Bob's room counts for Bob's room and ranks its sender
        s.actAs(fan.uid)
        val gift = MuaGiftSenderInfo().apply { taggerUserId = b.session.uid; roomId = b.roomId }
        var sent = -1
        GradeNoticeApi.sendGift(0, 2, listOf(gift), 3, 0, 2, 0, null, 0) { code, _, _, _ -> sent = code }
        s.awaitThat("the gift") { sent != -1 }
        assertEquals(1, sent)
        s.actAs(a.session.uid)
        val scored = timed<MuaPkEntity> { PkApi.getPkInfo(this, a.roomId, it) }.obj!!
        assertEquals(30L, scored.getRivalPkRoom(a.roomId)!!.totalScore)
        assertEquals(0L, scored.getOurPkRoom(a.roomId)!!.totalScore)
        assertEquals(fan.uid, scored.getRivalTopThreeUserList(a.roomId)[0]!!.userId)

        // the host ends it: the room with more points wins, and the result stays readable
        val ended = s.call<MuaPkEntity> { PkApi.finishPk(this, underway.pkId, it) }
        assertEquals(1, ended.code)
        val result = s.call<MuaPkEntity> { PkApi.getPkFinishInfo(this, a.roomId, it) }.obj!!
        assertTrue(result.isPkFinish())
        assertEquals(2, result.getOurPkRoom(a.roomId)!!.winState)
        assertEquals(1, result.getRivalPkRoom(a.roomId)!!.winState)
        assertTrue(timed<MuaPkEntity> { PkApi.getPkInfo(this, a.roomId, it) }.obj!!.isPkIDLE())

        // after the PK the host may switch PK off; a listener in the room may do neither
        assertEquals(1, s.call<MuaHttpNone> { PkApi.exitPk(this, a.roomId, it) }.code)
        s.actAs(fan.uid)
        assertEquals(false, s.call<Boolean> { PkApi.queryPkPermission(this, b.roomId, it) }.obj)
        assertEquals(0, s.call<MuaHttpNone> { PkApi.openPk(this, b.roomId, it) }.code)
        assertEquals(0, s.call<MuaPkJoinEntity> { PkApi.joinPk(this, b.roomId, it) }.code)
    }

    /**
     * With another room waiting for a rival, the host's Start in the room's PK panel matches the two at once: the PK
     * runs as frames are drawn, a gift scores it and the host's ending it brings the result.
     */
    @Test
    @Config(application = MuaCommonApplication::class)
    fun startingAPkWithARoomWaitingMatchesThemAndThePkRunsToItsResult() {
        val b = host("5554021", "Bob")
        val fan = s.signUp("5554023", "Fan")
        val a = host("5554022", "Alice")
        s.post("/gateway/gamemulti/pk/openPk", "roomId" to b.roomId, uid = b.session.uid, token = b.session.token)
        s.post("/gateway/gamemulti/pk/joinPk", "roomId" to b.roomId, uid = b.session.uid, token = b.session.token)
        assertEquals(1, s.call<MuaHttpNone> { PkApi.openPk(this, a.roomId, it) }.code)
        val room = enter(a.roomId)
        inRoom("the PK panel set up") { room.findViewById<TextView>(R.id.tv_pk_name).text.toString() == "Room PK" }
        var result: MuaPkEntity? = null
        val resultListener = MessageListener { result = it as MuaPkEntity? }
        RoomBundle.getInstance().addListener(RoomEventConfig.pkResultEvent, resultListener)
        try {
            s.tap(room.findViewById(R.id.iv_pk_start))
            val rival = room.findViewById<TextView>(R.id.tv_rival_room_name)
            inRoom("the rival shows (now: ${rival.text})") { rival.text.toString() == "Bob's room" }
            // the first stage's tip tells the time it has left
            val tip = room.findViewById<TextView>(R.id.tv_pk_stage_tip_text)
            inRoom("the first stage's time left (now: ${tip.text})") { Regex("\\(\\d\\d:\\d\\d\\)$").containsMatchIn(tip.text) && !tip.text.endsWith("(00:00)") }
            // frames drawn as the display draws them: the PK's animations come to their end (an endless one never
            // lets the screen idle)
            ShadowChoreographer.setPaused(false)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            ShadowChoreographer.setPaused(true)

            s.post("/api/gift/sendGift", "giftId" to 2, "number" to 1, "roomId" to a.roomId, "toUids" to a.session.uid, uid = fan.uid, token = fan.token)
            val ours = room.findViewById<TextView>(R.id.tv_our_points)
            inRoom("our points (now: ${ours.text})") { ours.text.toString() == "10" }
            assertEquals(1, endPk(a))
            inRoom("the result") { result != null }
            assertEquals(1, result!!.getOurPkRoom(a.roomId)!!.winState)
        } finally {
            RoomBundle.getInstance().removeListener(RoomEventConfig.pkResultEvent, resultListener)
        }
    }

    @Test
    fun aHostInvitesAnotherRoomToLinkAndItAccepts() {
        val a = host("5554101", "Alice")
        val b = host("5554102", "Bob")
        val links = MuaCrossLinkingRoomViewModel()

        // Alice sees Bob's room among the rooms she may link with and invites it
        s.actAs(a.session.uid)
        links.loadCrossRoomMics()
        s.awaitThat("the room lists") { links.micSwitchData.value == true }
        val candidate = valueOf(links.moreCrossMicListData, "the other rooms").single()
        assertEquals(b.roomId, candidate.roomId)
        var invite: MuaCrossMic? = null
        links.viewModelScope.launch { invite = links.fetchCrossMic(candidate.id, candidate.roomId, 2) }
        s.awaitThat("the invite") { invite != null }

        // Bob refuses it: his room is among those Alice may link with again, and she invites it once more
        s.actAs(b.session.uid)
        val bobs = MuaCrossLinkingRoomViewModel()
        var refused: Boolean? = null
        bobs.viewModelScope.launch { refused = bobs.checkCrossMicState(invite!!.id, a.roomId, 4) }
        s.awaitThat("the refusal") { refused == true }
        s.actAs(a.session.uid)
        links.micSwitchData.value = null
        links.loadCrossRoomMics()
        s.awaitThat("the room lists after the refusal") { links.micSwitchData.value == true }
        val asked = links.moreCrossMicListData.value!!.single()
        invite = null
        links.viewModelScope.launch { invite = links.fetchCrossMic(asked.id, asked.roomId, 2) }
        s.awaitThat("the second invite") { invite != null }

        // Bob finds the new invite among those his room received, and accepts it
        s.actAs(b.session.uid)
        bobs.loadMicList(1)
        val received = valueOf(bobs.inviteMicListData, "the received invites") { it.isNotEmpty() }.first()
        assertEquals(a.roomId, received.roomId)
        assertEquals(2, received.status)
        var accepted: Boolean? = null
        bobs.viewModelScope.launch { accepted = bobs.checkCrossMicState(received.id, received.roomId, 3) }
        s.awaitThat("the answer") { accepted != null }
        assertEquals(true, accepted)
        var again: Boolean? = null
        bobs.viewModelScope.launch { again = bobs.checkCrossMicState(received.id, received.roomId, 4) }
        s.awaitThat("the second answer") { again != null }
        assertEquals("an answered invite cannot be answered again", false, again)

        // both rooms are linked now, Alice's as the main room
        s.actAs(a.session.uid)
        links.loadMyCrossStage(a.roomId)
        val stage = valueOf(links.myCrossStageData, "Alice's links") { it.crossMic?.size == 2 }
        assertEquals(a.roomId, stage.crossMic!!.single { it.mainRoom }.roomId)
        links.micSwitchData.value = null
        links.loadCrossRoomMics()
        s.awaitThat("the room lists again") { links.micSwitchData.value == true }
        assertEquals(listOf(b.roomId to 3), links.crossMicListData.value!!.map { it.roomId to it.status })
        assertTrue(links.moreCrossMicListData.value!!.isEmpty())

        // Alice unlinks: both rooms are on their own again
        var cancelled: Boolean? = null
        links.viewModelScope.launch { cancelled = links.requestCrossMic(invite!!.id, a.roomId, b.roomId, 5) }
        s.awaitThat("the unlink") { cancelled != null }
        assertEquals(true, cancelled)
        s.actAs(b.session.uid)
        bobs.loadMyCrossStage(b.roomId)
        valueOf(bobs.myCrossStageData, "Bob's links") { it.crossMic?.isEmpty() == true }
    }

    /**
     * Alice's link dialog, open in her room, follows Bob's answers: after his refusal the apply word is usable again,
     * and his ending the link they then made reloads her lists.
     */
    @Test
    @Config(application = MuaCommonApplication::class)
    fun theOpenLinkDialogFollowsTheOtherRoomsRefusalAndItsEndingTheLink() {
        val b = host("5554502", "Bob")
        val a = host("5554501", "Alice")
        val room = enter(a.roomId)
        RoomBundle.getInstance().sendMessage(RoomEventConfig.openCrossRoomLinkEvent, 0)
        var links: MuaCrossLinkingRoomFragment? = null
        inRoom("the link dialog's rooms") {
            links = (room.supportFragmentManager.findFragmentByTag("MuaCrossRoomLinkDialog") as? MuaCrossRoomLinkDialog)
                ?.childFragmentManager?.fragments?.filterIsInstance<MuaCrossLinkingRoomFragment>()?.firstOrNull()
            links?.view != null
        }
        val rooms = links!!.requireView().findViewById<RecyclerView>(R.id.rv_cross_linking_room_list)
        val linked = links!!.requireView().findViewById<RecyclerView>(R.id.rv_cross_room_linked_list)
        fun applyWord(): TextView? = rooms.takeIf { (it.adapter as CrossLinkingRoomAdapter).getData().any { m -> m?.roomId == b.roomId } }
            ?.findViewHolderForAdapterPosition(0)?.itemView?.findViewById(R.id.tvApplyLink)
        inRoom("Bob's room to link") { applyWord() != null }
        // Bob answers from his own phone
        fun bob(path: String, vararg params: Pair<String, Any>) = s.post("/gateway/auth/crossRoomMic/$path", *params, uid = b.session.uid, token = b.session.token)
        fun bobAnswers(op: Int): Long {
            var invite: org.json.JSONObject? = null
            inRoom("Bob's invite", 40) { invite = bob("getRoomApply", "type" to 1).getJSONArray("retArr").optJSONObject(0)?.takeIf { it.getInt("status") == 2 }; invite != null }
            assertEquals(1, bob("opCrossMicApply", "recordId" to invite!!.getLong("id"), "type" to op).getInt("code"))
            return invite!!.getLong("id")
        }

        // Bob refuses: his room is back among those to link, its apply word usable as it is
        s.tap(applyWord()!!)
        bobAnswers(4)
        inRoom("the apply word usable again", 40) { applyWord()?.isEnabled == true }

        // asked again, Bob accepts, then ends the link: the open dialog reloads its lists
        s.tap(applyWord()!!)
        val invite = bobAnswers(3)
        inRoom("the link", 40) { (linked.adapter as CrossLinkedRoomAdapter).getData().map { it.status } == listOf(3) }
        assertEquals(1, bob("cancelCrossMic", "recordId" to invite, "type" to 5).getInt("code"))
        inRoom("the lists reloaded", 40) { (linked.adapter as CrossLinkedRoomAdapter).getData().isEmpty() && applyWord()?.isEnabled == true }
    }

    /**
     * The host sets a team fight up in the room screen: the room takes the team-fight stage, a gift to the guest on
     * seat 1 scores for the red side, the host calls the fight off and puts the room back on the normal stage.
     */
    @Test
    @Config(application = MuaCommonApplication::class)
    fun theHostOpensATeamFightAndCallsItOff() {
        val a = host("5554201", "Alice")
        val listener = s.signUp("5554202", "Listener")
        s.post("/api/httpvoice/joinVoiceRoom", "roomId" to a.roomId, uid = listener.uid, token = listener.token)
        s.post("/api/httpvoice/authUpAssistan", "roomId" to a.roomId, "assistantNo" to 1, uid = listener.uid, token = listener.token)
        s.actAs(a.session.uid)
        val room = enter(a.roomId)
        val fight = ViewModelProvider(room)[MuaTeamFightViewModel::class.java]
        val stage = { room.supportFragmentManager.findFragmentById(R.id.roomStageFragmentContainer) }

        // the host sets the fight up (10 minutes, first kill on): the room takes the team-fight stage
        var saved: Int? = null
        room.lifecycleScope.launch { saved = TeamFightApi.setRoomBattleConfig(true, 10, a.roomId)?.pkDuration }
        inRoom("the setup") { saved == 10 }
        inRoom("the team-fight stage") { stage() is MuaTeamFightStageFragment }
        inRoom("the saved setup") { fight.configLiveData.value?.pkDuration == 10 }
        assertTrue(fight.configLiveData.value!!.firstKill())
        fight.startBattle(10, 1, a.roomId)
        inRoom("the fight") { fight.currentStatus() == ResultStateHolder.INSTANCE.success }
        val running = fight.infoLiveData.value!!
        assertEquals(FightCodeHolder.INSTANCE.running, running.battleNoticeType)
        assertEquals(a.roomId, running.roomId)

        // a listener can start none
        s.actAs(listener.uid)
        var refused: Any? = Unit
        room.lifecycleScope.launch { refused = TeamFightApi.startRoomBattle(5, 1, a.roomId) }
        inRoom("the refusal") { refused != Unit }
        assertNull(refused)
        s.actAs(a.session.uid)

        // the host's gift to the listener on seat 1 (a red seat) is the first kill: it counts twice for red
        val gift = MuaGiftSenderInfo().apply { taggerUserId = listener.uid; roomId = a.roomId }
        var sent = -1
        GradeNoticeApi.sendGift(0, 2, listOf(gift), 3, 0, 2, 0, null, 0) { code, _, _, _ -> sent = code }
        inRoom("the gift") { sent != -1 }
        assertEquals(1, sent)
        val left = room.findViewById<TextView>(R.id.tv_team_fight_left_count)
        inRoom("red's score on the stage") { left.text.toString() == "60" }
        assertEquals("Alice", fight.infoLiveData.value!!.doubleRewardUserName)

        // calling it off ends it; then the room goes back to the normal stage
        fight.refreshTeamFightInfo(a.roomId)
        inRoom("the fight called off") { fight.currentStatus() == ResultStateHolder.INSTANCE.pending }
        assertEquals(FightCodeHolder.INSTANCE.cancelled, fight.infoLiveData.value!!.battleNoticeType)
        var normal: Int? = null
        room.lifecycleScope.launch { normal = TeamFightApi.switchToNormalMode(a.roomId)?.roomTemplate }
        inRoom("the normal room mode") { normal == 0 }
        inRoom("the normal stage") { stage() is MuaNormalStageFragment }
    }

    /** The app opened by the acting user (the main screen connects its IM), and [roomId] entered as the router opens it from another screen. */
    private fun enter(roomId: Long, dataLate: Boolean = false): MuaRoomMainActivity2 {
        // the main screen goes once it has connected (the connection stays): these tests follow the room alone
        s.close(s.enter(MuaHttpClient.getUid()))
        // frames only as the clock moves: the PK's "matching" tip blinks for ever (an infinite view animation), which
        // a choreographer that draws at once would run without end inside one idle()
        ShadowChoreographer.setPaused(true)
        ZegoEngineManager.instance.initEngine(s.app, true, "")
        val from = s.launch(AppCompatActivity::class.java)
        // with [dataLate], the room's hall data comes in only once its screen is up, as over a slow network
        val gate = CountDownLatch(if (dataLate) 1 else 0)
        val client = OkGo.getInstance().okHttpClient
        OkGo.getInstance().setOkHttpClient(client.newBuilder()
            .addInterceptor { if (it.request().url.encodedPath == "/api/home/getHomeDataInfo") gate.await(); it.proceed(it.request()) }.build())
        VoiceLiveRouter.INSTANCE.enterRoom(from, roomId, 5, 0L, false, false, false, 0L)
        val room = s.launch(MuaRoomMainActivity2::class.java, shadowOf(from).nextStartedActivity)
        gate.countDown()
        OkGo.getInstance().setOkHttpClient(client)
        entered = true
        // with the clock running: a room whose data comes in after it opened gets it through a post, which waits
        // behind the layout pass its views asked for
        inRoom("the room shows", 60) { room.holderView?.visibility == View.GONE }
        return room
    }

    private var entered = false

    /**
     * The PK panel of the room screen (MuaRoomPKComponent): the host starts a PK from it, the rival room's joining
     * shows the rival, and the host's ending it brings the result.
     */
    @Test
    @Config(application = MuaCommonApplication::class)
    fun theRoomsPkPanelFollowsAPkToItsResult() {
        val b = host("5554302", "Bob")
        val a = host("5554301", "Alice")
        assertEquals(1, s.call<MuaHttpNone> { PkApi.openPk(this, a.roomId, it) }.code)
        val room = enter(a.roomId)
        val panel = room.findViewById<View>(R.id.cl_room_pk_root)
        inRoom("the PK panel set up") { panel.visibility == View.VISIBLE && room.findViewById<TextView>(R.id.tv_pk_name).text.toString() == "Room PK" }
        var result: MuaPkEntity? = null
        val resultListener = MessageListener { result = it as MuaPkEntity? }
        RoomBundle.getInstance().addListener(RoomEventConfig.pkResultEvent, resultListener)
        try {
            s.tap(room.findViewById(R.id.iv_pk_start))
            inRoom("Alice's room waits for a rival") {
                s.post("/gateway/gamemulti/pk/getPkInfo", "roomId" to a.roomId, uid = a.session.uid, token = a.session.token)
                    .optJSONObject("retObj")?.optInt("pkStatus") == 1
            }
            s.post("/gateway/gamemulti/pk/openPk", "roomId" to b.roomId, uid = b.session.uid, token = b.session.token)
            s.post("/gateway/gamemulti/pk/joinPk", "roomId" to b.roomId, uid = b.session.uid, token = b.session.token)
            val rival = room.findViewById<TextView>(R.id.tv_rival_room_name)
            inRoom("the rival shows (now: ${rival.text})") { rival.text.toString() == "Bob's room" }

            assertEquals(1, endPk(a))
            inRoom("the result") { result != null }
            assertEquals(3, result!!.getOurPkRoom(a.roomId)!!.winState)
        } finally {
            RoomBundle.getInstance().removeListener(RoomEventConfig.pkResultEvent, resultListener)
        }
    }

    /**
     * The host turns the room into a Sud game stage (the game stand-in loads no game) and back, in a room whose data
     * came in after its screen was up (its components are then built in a resumed screen).
     */
    @Test
    @Config(application = MuaCommonApplication::class)
    fun theHostTurnsTheRoomIntoAGameStageAndBack() {
        val a = host("5554401", "Alice")
        SudAppConfig.cache = null
        val room = enter(a.roomId, dataLate = true)
        var mode: MuaSwitchRoomModeVo? = null
        room.lifecycleScope.launch { mode = RoomApi.switchRoomMode(a.roomId, 5, "1001") }
        inRoom("the game mode") { mode != null }
        assertEquals(1001L, mode!!.gameId)
        inRoom("the game stage takes the game") { SudAppConfig.cache != null }

        mode = null
        room.lifecycleScope.launch { mode = RoomApi.switchRoomMode(a.roomId, 0) }
        inRoom("the normal mode") { mode != null }
        inRoom("the game stage lets the game go") { SudAppConfig.cache == null }
    }

    /**
     * Alice plays her room's game and keeps effects masked (OK on its effects tip): a Crown plays hidden. Once the game
     * has ended, the next Crown's effect shows.
     */
    @Test
    @Config(application = MuaCommonApplication::class)
    fun aGiftSentAfterTheGameHasEndedShowsItsEffects() {
        val fan = s.signUp("5554501", "Fan")
        val a = host("5554502", "Alice")
        SudAppConfig.cache = null
        val room = enter(a.roomId)
        room.lifecycleScope.launch { RoomApi.switchRoomMode(a.roomId, 5, "1001") }
        inRoom("the game stage takes the game") { SudAppConfig.cache != null }
        // the game SDK's part (its stand-in loads no game): Alice is a player, and the game is ready
        @Suppress("UNCHECKED_CAST")
        (SudFSMMGCache::class.java.getDeclaredField("playersIn").apply { isAccessible = true }.get(SudAppConfig.cache) as MutableSet<String>)
            .add("${a.session.uid}")
        RoomBundle.getInstance().sendMessage(RoomEventConfig.sudGameToReadyEvent, null)
        inRoom("the effects tip") { ShadowDialog.getLatestDialog()?.isShowing == true }
        s.tap(ShadowDialog.getLatestDialog().findViewById(com.garvolio.basis.R.id.tv_confirm))
        val effect = room.findViewById<SVGAImageView>(R.id.gif_type_svga)
        val layer = effect.parent as View
        fun crown() = s.post("/api/gift/sendGift", "giftId" to 3, "roomId" to a.roomId, "toUids" to a.session.uid, uid = fan.uid, token = fan.token)
        crown()
        inRoom("the Crown plays hidden") { effect.isAnimating && layer.visibility == View.GONE }
        inRoom("the Crown ends") { !effect.isAnimating }

        room.lifecycleScope.launch { RoomApi.switchRoomMode(a.roomId, 0) }
        inRoom("the game stage lets the game go") { SudAppConfig.cache == null }
        crown()
        inRoom("the next Crown plays with its effects shown") { effect.isAnimating && layer.visibility == View.VISIBLE }
    }
}
