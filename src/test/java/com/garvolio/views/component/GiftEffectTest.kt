/*
 * Runs the app end to end through the AppRig rule. A host opens a live room over the HTTP API, and
 * a second user enters it through the router. A gift sent to that host is then awaited until the
 * room's SVGA player starts and stops animating. A second test builds a banner view on a bare
 * activity and reads its text back. The @After step sends the leave-room event after each test.
 */
package com.garvolio.views.component

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import api.GradeNoticeApi
import com.garvolio.basis.AppRig
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.giftnobility.model.MuaGiftSenderInfo
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.room.activity.MuaRoomMainActivity2
import com.garvolio.views.R
import com.garvolio.views.application.MuaCommonApplication
import com.garvolio.views.entity.MuaBannerBroadcastEntity
import com.garvolio.views.view.MuaRoomBannerView
import com.opensource.svgaplayer.SVGAImageView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A big gift sent in a room reaches the room's effect player, which plays its effect once and ends. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MuaCommonApplication::class)
class GiftEffectTest {
    @get:Rule
    val rig = AppRig()

    @After
    fun stop() {
        // This runs after both tests, including the banner test, which never joins a room; settle
        // follows so the event is handled before the rig is torn down.
        RoomBundle.getInstance().sendMessage(RoomEventConfig.leaveRoomEvent, true)
        rig.settle()
    }

    @Test
    fun aRocketSentInTheRoomPlaysItsEffectToTheEnd() {
        // The engine is set up first, before any room activity is launched below.
        ZegoEngineManager.instance.initEngine(rig.app, true, "")
        val host = rig.signUp("5557431", "Hostess")
        // The host's uid and token go with the request, and the new room's id is read from retObj
        // of the JSON reply.
        val roomId = rig.post("/api/httpvoice/openVoiceLive", "title" to "Rockets", uid = host.uid, token = host.token)
            .getJSONObject("retObj").getLong("roomId")
        val fan = rig.signUp("5557432", "Fan")
        rig.enter(fan.uid)
        // This plain activity is only the launcher that the router starts the room from.
        val from = rig.launch(AppCompatActivity::class.java)
        VoiceLiveRouter.INSTANCE.enterRoom(from, roomId, 5, 0L, false, false, false, 0L)
        // Robolectric records started intents instead of running them, so the room activity is
        // launched by hand from the intent the router started.
        val room = rig.launch(MuaRoomMainActivity2::class.java, shadowOf(from).nextStartedActivity)
        // The room counts as joined once its holder view is gone and the global current room id
        // matches.
        rig.awaitThat("the room joined") { room.holderView?.visibility == View.GONE && RoomEventConfig.currentRoomId == roomId }

        var sent = 0
        val to = MuaGiftSenderInfo().apply { taggerUserId = host.uid; this.roomId = roomId }
        // The callback stores the result code in sent, which stays 0 until it fires; the wait
        // below polls for that, and the test then expects 1.
        GradeNoticeApi.sendGift(0, 4, listOf(to), 1, 0, 2, 0, null, 0) { code, _, _, _ -> sent = code }
        rig.awaitThat("the gift sent") { sent != 0 }
        assertEquals(1, sent)
        val player = room.findViewById<SVGAImageView>(R.id.gif_type_svga)
        rig.awaitThat("the effect playing") { player.isAnimating }
        // pause runs on every check, so time can pass until the player stops.
        rig.awaitThat("the effect ended") { rig.pause(); !player.isAnimating }
    }

    @Test
    fun aBannerBroadcastShowsItsText() {
        val banner = MuaRoomBannerView(rig.launch(AppCompatActivity::class.java))
        banner.showBanner(MuaBannerBroadcastEntity().apply { text = "Party in room 7 tonight" })
        assertEquals("Party in room 7 tonight", banner.findViewById<TextView>(R.id.tv_banner).text.toString())
    }
}
