package com.garvolio.roomcommon

import com.garvolio.basis.AppRig
import com.garvolio.dreamyjourney.entity.MuaDreamyJourneyEntity
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.useropera.model.MuaContributionEntity
import contribution.ContributionRequestApi
import detail.DreamyDetailLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * What the gifts sent in a room add up to: the room's contribution ranking and its spaceship journey, whose stage
 * the coins sent reach.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class RoomRankingTest {
    @get:Rule
    val s = AppRig()

    @Test
    fun giftsInARoomRankTheSendersAndMoveTheSpaceshipOn() {
        val host = s.signUp("5550801", "Host")
        val roomId = s.post("/api/httpvoice/openVoiceLive", uid = host.uid, token = host.token).getJSONObject("retObj").getLong("roomId")
        val big = s.signUp("5550802", "Big")
        val small = s.signUp("5550803", "Small")
        for ((fan, gift) in listOf(small to 1, big to 4)) {
            s.post("/api/httpvoice/joinVoiceRoom", "roomId" to roomId, uid = fan.uid, token = fan.token)
            assertEquals(1, s.post("/api/gift/sendGift", "giftId" to gift, "number" to 1, "toUids" to host.uid, "roomId" to roomId,
                uid = fan.uid, token = fan.token).getInt("code"))
        }

        // the ranking: the biggest sender first, with what each sent
        val ranking = s.list<MuaContributionEntity> { ContributionRequestApi.fetchContributions(roomId, 4, -1, null, 0, it) }.obj!!
        assertEquals(listOf("Big" to 520.0, "Small" to 1.0), ranking.map { it.username to it.delta })

        // the journey: 521 coins pass the stage at 500, the small sender's own part is 1
        var journey: MuaDreamyJourneyEntity? = null
        DreamyDetailLoader.fetch(null, roomId) { code, _, _, data -> if (code == 1) journey = data }
        s.awaitThat("the journey") { journey != null }
        assertTrue(journey!!.hasData())
        assertEquals(listOf(2L, 521L, 1L), listOf<Number?>(journey!!.level, journey!!.totalValue, journey!!.userVal).map { it!!.toLong() })
        assertEquals(500L - 521L, journey!!.getLackingValue(2))
        assertEquals(2000L - 521L, journey!!.getLackingValue(3))
    }
}
