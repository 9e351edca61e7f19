package com.garvolio.room

import api.GradeNoticeApi
import app.sellatro.request.SellaTroRequests
import com.alibaba.fastjson.JSON
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.AppRig
import com.garvolio.basis.http.TimeCallback
import com.garvolio.dreamyjourney.entity.MuaDreamyJourneyEntity
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.games.SudGameApi
import com.garvolio.games.entity.MuaHotGameEntity
import com.garvolio.giftnobility.model.MuaGiftSenderInfo
import com.garvolio.muacommon.model.MuaRedPacketEntity
import com.garvolio.muacommon.modelvo.MuaGiftSenderBean
import com.garvolio.roomboard.RedPacketApi
import com.garvolio.roomboard.RoomApi
import com.garvolio.roomboard.modelvo.MuaRedPacketRecRecordEntity
import com.garvolio.roomboard.modelvo.MuaRoomGameplayVo
import com.garvolio.stealhat.entity.MuaStealHatEntity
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
import org.robolectric.annotation.Config
import java.net.URL

/**
 * A room's gameplay against the backend stand-in, through the app's own API objects: the gameplay tiles, steal-hat,
 * red packets, the game list and the effect of a big gift.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class RoomPlayTest {
    @get:Rule
    val s = AppRig()

    private class Host(val session: AppRig.Session, val roomId: Long)

    private fun host(tel: String, name: String): Host {
        val session = s.signUp(tel, name)
        val room = s.post("/api/httpvoice/openVoiceLive", "title" to "$name's room", uid = session.uid, token = session.token)
        return Host(session, room.getJSONObject("retObj").getLong("roomId"))
    }

    private fun enter(who: AppRig.Session, roomId: Long, seat: Boolean = false) {
        s.post("/api/httpvoice/joinVoiceRoom", "roomId" to roomId, uid = who.uid, token = who.token)
        if (seat) s.post("/api/httpvoice/authUpAssistan", "roomId" to roomId, "assistantNo" to 1, uid = who.uid, token = who.token)
    }

    private fun gift(giftId: Long, to: Long, roomId: Long): List<MuaGiftSenderBean?> {
        var beans: List<MuaGiftSenderBean?>? = null
        val info = MuaGiftSenderInfo().apply { taggerUserId = to; this.roomId = roomId }
        GradeNoticeApi.sendGift(0, giftId, listOf(info), 1, 0, 2, 0, null, 0) { code, _, _, list -> beans = if (code == 1) list else emptyList() }
        s.awaitThat("the gift") { beans != null }
        return beans!!
    }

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

    private fun gameplay(roomId: Long): MuaRoomGameplayVo = suspended { RoomApi.getRoomGameplay(roomId)!!.firstOrNull() }

    private fun journey(roomId: Long): MuaDreamyJourneyEntity {
        var journey: MuaDreamyJourneyEntity? = null
        DreamyDetailLoader.fetch(null, roomId) { code, _, _, data -> if (code == 1) journey = data }
        s.awaitThat("the journey") { journey != null }
        return journey!!
    }

    @Test
    fun theStealHatTileStartsAGameTheMicGiftsDecide() {
        val a = host("5557401", "Alice")
        val singer = s.signUp("5557402", "Singer")
        enter(singer, a.roomId, seat = true)
        s.actAs(a.session.uid)
        val before = gameplay(a.roomId)
        // every tile of the host's slider is offered: spaceship, steal-hat and team fight, none running
        assertEquals(0, before.sellaTroRoomStatusVo!!.switchValue)
        assertNotNull(before.spaceshipRoomStatusVo)
        assertEquals(0, before.battleRoomVo!!.switchValue)
        val time = before.sellaTroRoomStatusVo!!.gameTime!!.first().time
        assertEquals(1, s.call<String?> { SellaTroRequests.startGame(this, a.roomId, time, a.session.uid, it) }.code)
        assertEquals(1, gameplay(a.roomId).sellaTroRoomStatusVo!!.switchValue)
        assertTrue(hat(a.roomId).isStart())
        gift(3, singer.uid, a.roomId)
        assertEquals(singer.uid, hat(a.roomId).maxScoreUserInfo!!.single().userId)
        // only the owner and admins start one
        s.actAs(singer.uid)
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
        val rule = suspended { RedPacketApi.getRedRules().firstOrNull() }.first { it.useScene == 1 }
        val sent = s.call<String> { RedPacketApi.sendRedPacket(101, rule.id, a.roomId, 2, 1, callback = it) }
        assertEquals(1, sent.code)
        // the amount and its fee are paid: 1000 - 101 - 5
        assertEquals(894, s.post("/api/balance/getUserBalance", uid = a.session.uid, token = a.session.token).getJSONObject("retObj").getInt("coin"))
        val id = sent.obj!!.toLong()
        s.actAs(b.uid)
        val first = s.call<MuaRedPacketEntity> { RedPacketApi.openRedPacket(id, it) }.obj!!
        assertEquals(1, first.hasReceive)
        assertEquals(51.0, first.myReceivedValue, 0.0)
        assertEquals(2, s.call<MuaRedPacketEntity> { RedPacketApi.openRedPacket(id, it) }.obj!!.hasReceive)
        s.actAs(c.uid)
        assertEquals(50.0, s.call<MuaRedPacketEntity> { RedPacketApi.openRedPacket(id, it) }.obj!!.myReceivedValue, 0.0)
        s.actAs(a.session.uid)
        assertEquals("none left", 3, s.call<MuaRedPacketEntity> { RedPacketApi.openRedPacket(id, it) }.obj!!.hasReceive)
        val records = s.list<MuaRedPacketRecRecordEntity> { RedPacketApi.getRedPacketRecords(id, it) }.obj!!
        assertEquals(listOf("Bob", "Cat"), records.map { it.userName })
        // a listener may not send one, and the rule's limits hold
        s.actAs(b.uid)
        assertEquals(false, s.call<Boolean> { RedPacketApi.checkRedPacketAuth(a.roomId, it) }.obj)
        s.actAs(a.session.uid)
        assertEquals(0, s.call<String> { RedPacketApi.sendRedPacket(rule.amountMin - 1, rule.id, a.roomId, 1, 1, callback = it) }.code)
    }

    @Test
    fun aGameIsListedAndABigGiftCarriesAnEffectThePlayerLoads() {
        val a = host("5557421", "Alice")
        val games = s.call<List<MuaHotGameEntity>> { SudGameApi.getSudGameList(this, a.roomId, it) }.obj!!
        assertTrue(games.isNotEmpty() && games.none { it.play })
        val fan = s.signUp("5557422", "Fan")
        enter(fan, a.roomId)
        val effect = gift(4, a.session.uid, a.roomId).single()!!.giftswf!!
        assertTrue(effect.endsWith(".svga"))
        var movie: SVGAVideoEntity? = null
        SVGAParser(s.app).decodeFromURL(URL(effect), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) { movie = videoItem }
            override fun onError() {}
        })
        s.awaitThat("the effect") { movie != null }
        assertEquals("no effect for a small gift", "", gift(1, a.session.uid, a.roomId).single()!!.giftswf ?: "")
    }

    /** The spaceship tile's switch (the slider's room-config call) starts the room's journey and ends it again. */
    @Test
    fun theSpaceshipSwitchStartsAndEndsTheRoomsJourney() {
        val a = host("5557431", "Alice")
        s.actAs(a.session.uid)
        assertTrue("no journey before the switch", journey(a.roomId).isUnStart())
        for (on in listOf(1L, 0L)) {
            val config = JSON.toJSONString(mapOf("spaceship" to on, "roomId" to a.roomId))
            assertEquals(1, s.call<MuaHttpNone> { RoomApi.updateRoomConfig(this, config, it) }.code)
            assertEquals(on == 1L, journey(a.roomId).isStart())
        }
    }
}
