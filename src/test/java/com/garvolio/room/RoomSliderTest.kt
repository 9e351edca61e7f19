/*
 * Drives a real room screen by taps, either as its owner through ownRoom or as a guest through
 * guestIn. The right-hand slider is a DrawerLayout that only moves as frames are drawn, so drawn
 * advances the main looper and paints the decor view into a bitmap, and most waits poll through
 * it. Dialogs are reached by fragment tag with inDialog, and rows and tiles by exact text with
 * find. Outcomes are checked either on screen or by posting to the server as another user. stop
 * runs after every test to leave the room and unregister the IM status listener that ownRoom
 * added.
 */
package com.garvolio.room

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.aimainpage.activity.MuaH5Activity
import com.garvolio.basis.AppRig
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.socket.IMUtil
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.mediatools.activity.MuaPicPreviewActivity
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.room.activity.MuaRoomBGActivity
import com.garvolio.room.activity.MuaRoomMainActivity2
import com.garvolio.room.fragment.MuaPublicMsgListFragment
import com.garvolio.room.fragment.MuaRoomFragment
import com.garvolio.room.template.MuaBaseStageFragment
import com.garvolio.room.template.MuaCpStageFragment
import com.garvolio.room.template.MuaNormalStageFragment
import com.garvolio.roomboard.entity.RedRuleEntity
import com.garvolio.views.application.MuaCommonApplication
import com.google.android.material.tabs.TabLayout
import io.rong.imlib.IRongCoreListener
import io.rong.imlib.IRongCoreListener.ConnectionStatusListener.ConnectionStatus
import io.rong.imlib.RongCoreClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The room's "More" slider (room tools, PK, cross-room links), its online list and the Room tab's ranking icon, as a
 * room owner meets them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MuaCommonApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RoomSliderTest {
    @get:Rule
    val rig = AppRig()
    @Volatile private var status: ConnectionStatus? = null
    /**
     * Keeps only the latest status; ownRoom waits for it to read CONNECTED.
     */
    private val statusListener = IRongCoreListener.ConnectionStatusListener { status = it }

    /**
     * Runs after each test, pass or fail. The room is left and settled first, then the listener is
     * removed, so no earlier test's listener still writes status once the next test's ownRoom
     * registers its own.
     */
    @After
    fun stop() {
        RoomBundle.getInstance().sendMessage(RoomEventConfig.leaveRoomEvent, true)
        rig.settle()
        RongCoreClient.removeConnectionStatusListener(statusListener)
    }

    /** The owner of a live room in it, as RoomEntryTest enters one. */
    private fun ownRoom(): MuaRoomMainActivity2 {
        ZegoEngineManager.instance.initEngine(rig.app, true, "")
        // Clearing the init flag lets IMUtil.init run again in every test, instead of being
        // skipped after the first.
        IMUtil.resetInitFlag()
        IMUtil.init(rig.app, false, "", "")
        RongCoreClient.addConnectionStatusListener(statusListener)
        val host = rig.signUp("5550701", "Hostess")
        val roomId = rig.post("/api/httpvoice/openVoiceLive", "title" to "Tools", uid = host.uid, token = host.token)
            .getJSONObject("retObj").getLong("roomId")
        // Connects only after the host has signed up and opened the room; the wait below ends on
        // the CONNECTED status.
        IMUtil.connectWithToken()
        rig.awaitThat("the IM connection") { status == ConnectionStatus.CONNECTED }
        val from = rig.launch(AppCompatActivity::class.java)
        VoiceLiveRouter.INSTANCE.enterRoom(from, roomId, 5, 0L, false, false, false, 0L)
        val room = rig.launch(MuaRoomMainActivity2::class.java, shadowOf(from).nextStartedActivity)
        // All three must hold: the holder view is gone, the current room is the one just opened,
        // and the current role is OWNER.
        rig.awaitThat("the room joined as its owner") {
            room.holderView?.visibility == View.GONE && RoomEventConfig.currentRoomId == roomId
                && RoomEventConfig.currentRole == RoomEventConfig.RoomRole.OWNER
        }
        return room
    }

    /** Frames drawn as the display draws them, as its clock runs (the drawer slides as it is drawn: real drawing). */
    private fun drawn(room: MuaRoomMainActivity2, done: () -> Boolean): Boolean {
        // Each poll advances the looper by 50 ms, then paints one frame. createBitmap rejects a
        // zero width or height, so coerceAtLeast(1) keeps a not-yet-laid-out window drawable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        val view = room.window.decorView
        view.draw(Canvas(Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
        return done()
    }

    @Test
    fun moreOpensTheSliderAndAToolClosesIt() {
        val room = ownRoom()
        val slider = room.findViewById<DrawerLayout>(R.id.dl_right_slider)
        // the room settles first (its template, once known, closes the slider)
        repeat(30) { drawn(room) { false } }
        rig.tap(room.findViewById(R.id.iv_botton_more))
        // isDrawerOpen turns true only once the drawer has fully slid in, which takes several
        // drawn frames.
        rig.awaitThat("the slider open") { drawn(room) { slider.isDrawerOpen(GravityCompat.END) } }

        val tools = room.findViewById<RecyclerView>(R.id.rv_tools)
        val background = rig.app.getString(com.garvolio.resource.R.string.room_background)
        // Tool rows are matched by their exact visible text, here the localized room-background
        // label.
        rig.awaitThat("the owner's tools") { (0 until tools.childCount).any { find(tools.getChildAt(it), background) } }
        val row = (0 until tools.childCount).map { tools.getChildAt(it) }.first { find(it, background) }
        rig.tap(row.findViewById(R.id.cl_root))
        // Tapping the row must start the room-background screen, read from the application's
        // recorded started intents.
        assertEquals(MuaRoomBGActivity::class.java.name, shadowOf(rig.app).nextStartedActivity?.component?.className)
        // isDrawerVisible turns false only once the drawer is entirely off screen, so this waits
        // for the whole closing slide.
        rig.awaitThat("the slider closed") { drawn(room) { !slider.isDrawerVisible(GravityCompat.END) } }
    }

    /** The slider opened from "More" and its fun-play tile named [title] tapped as a user taps it. */
    private fun funPlay(room: MuaRoomMainActivity2, title: String) {
        val slider = room.findViewById<DrawerLayout>(R.id.dl_right_slider)
        // Thirty rounds of drawn advance 1.5 s of looper time (30 × 50 ms) and paint each frame,
        // giving the room time to settle before More is tapped.
        repeat(30) { drawn(room) { false } }
        rig.tap(room.findViewById(R.id.iv_botton_more))
        rig.awaitThat("the slider open") { drawn(room) { slider.isDrawerOpen(GravityCompat.END) } }
        rig.awaitThat("the fun-play tile $title") { tile(room, title) != null }
        // The tile is looked up again at tap time rather than reused from the wait, because the
        // grid may rebind its child views in between.
        rig.tap(tile(room, title)!!.findViewById(R.id.cl_root))
    }

    /**
     * Only rows the RecyclerView currently has attached are searched. The result is null when the
     * grid is absent or when no row shows the exact title.
     */
    private fun tile(room: MuaRoomMainActivity2, title: String): View? =
        room.findViewById<RecyclerView>(R.id.rv_fun_play)?.let { grid -> (0 until grid.childCount).map { grid.getChildAt(it) }.firstOrNull { find(it, title) } }

    /** The view [id] in the dialog shown under [tag], once laid out. */
    private fun <T : View> inDialog(room: MuaRoomMainActivity2, tag: String, id: Int): T {
        var view: T? = null
        rig.awaitThat("$tag showing its view") {
            // The fragment under the tag is cast to DialogFragment; the wait ends only once the
            // view exists and isShown, meaning it and all its ancestors are visible.
            drawn(room) { view = (room.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dialog?.window?.decorView?.findViewById(id); view?.isShown == true }
        }
        return view!!
    }

    @Test
    fun theFunPlayRowOpensARoomPk() {
        val room = ownRoom()
        funPlay(room, "Room PK")
        // getGlobalVisibleRect returns true only when some part of the PK panel lies within the
        // visible screen area.
        rig.awaitThat("the PK panel on the screen") { drawn(room) { room.findViewById<View>(R.id.cl_room_pk_root).getGlobalVisibleRect(Rect()) } }
    }

    @Test
    fun theTeamFightTileSetsAFightUpThatTheTileThenShowsOn() {
        val room = ownRoom()
        val title = rig.app.getString(com.garvolio.resource.R.string.room_setting_team_fight)
        funPlay(room, title)
        rig.tap(inDialog<View>(room, "MuaTeamFightOpen", R.id.tv_confirm))
        // The setup dialog's removal from the fragment manager is taken as the sign that the setup
        // was saved.
        rig.awaitThat("the setup saved") { room.supportFragmentManager.findFragmentByTag("MuaTeamFightOpen") == null }
        funPlay(room, title)
        val on = rig.app.getString(com.garvolio.resource.R.string.room_pk_open_yes)
        // The slider is opened afresh, and the tile's state label must then read the localized
        // open text.
        rig.awaitThat("the tile on") { tile(room, title)?.findViewById<TextView>(R.id.tv_state)?.text.toString() == on }
    }

    @Test
    fun aRedPacketFromTheFunPlayRowIsSentAndGrabbed() {
        val room = ownRoom()
        funPlay(room, rig.app.getString(com.garvolio.resource.R.string.room_setting_redpackage))
        // The count is typed before the rules are cached; the value is typed only once the rule
        // list sits in shared preferences.
        inDialog<EditText>(room, "MuaRedPacketSendDialog", R.id.etAmount).setText("2")
        rig.awaitThat("the red packet rules") { SharedPrefsUtil.getInstance().getList("key_redpacket_rule", RedRuleEntity::class.java) != null }
        inDialog<EditText>(room, "MuaRedPacketSendDialog", R.id.etValue).setText("600")
        rig.tap(inDialog(room, "MuaRedPacketSendDialog", R.id.tvConfirm))
        rig.awaitThat("the packet's entrance") { room.findViewById<View>(R.id.redpacketLayout).visibility == View.VISIBLE }
        rig.tap(room.findViewById(R.id.redpacketLayout))
        rig.tap(inDialog(room, "MuaRedPacketGroupOpenDialog", R.id.ivOpen))
        val share = inDialog<TextView>(room, "MuaRedPacketGroupOpenDialog", R.id.tv_open_get_balance)
        // 600 over 2 shares gives 300, the share the owner expects to see after opening the
        // packet.
        rig.awaitThat("the sender's share") { share.text.toString() == "300" }
    }

    @Test
    fun theCrossLinkTileAsksAnotherRoomToLink() {
        val bob = rig.signUp("5550711", "Bob")
        // Bob's room is opened before the owner enters hers, so the link dialog has a room to
        // apply to.
        rig.post("/api/httpvoice/openVoiceLive", "title" to "Bob's room", uid = bob.uid, token = bob.token)
        val room = ownRoom()
        funPlay(room, rig.app.getString(com.garvolio.resource.R.string.cross_link_dialog_title))
        rig.tap(inDialog(room, "MuaCrossRoomLinkDialog", R.id.tvApplyLink))
        rig.awaitThat("Bob's room asked") {
            // Polled as Bob: exactly one type-1 application must reach his room.
            rig.post("/gateway/auth/crossRoomMic/getRoomApply", "type" to 1, uid = bob.uid, token = bob.token).getJSONArray("retArr").length() == 1
        }
    }

    @Test
    fun theGiftDetailsToolListsTheGiftsReceived() {
        val fan = rig.signUp("5550703", "Fan")
        val room = ownRoom()
        // The fan sends two of gift 1 to MuaHttpClient.getUid(), the uid the app holds after
        // ownRoom signed the hostess up.
        rig.post("/api/gift/sendGift", "giftId" to 1, "number" to 2, "toUids" to MuaHttpClient.getUid(), uid = fan.uid, token = fan.token)
        repeat(30) { drawn(room) { false } }
        rig.tap(room.findViewById(R.id.iv_botton_more))
        val tools = room.findViewById<RecyclerView>(R.id.rv_tools)
        val details = rig.app.getString(com.garvolio.resource.R.string.gift_detail_entrance)
        // below the fun-play grid: the user scrolls the slider down to it
        rig.awaitThat("the gift details tool") { drawn(room) { (0 until tools.childCount).any { find(tools.getChildAt(it), details) }.also { if (!it) tools.scrollBy(0, 60) } } }
        rig.tap((0 until tools.childCount).map { tools.getChildAt(it) }.first { find(it, details) }.findViewById(R.id.cl_root))
        rig.awaitThat("the received gift from Fan") {
            // The dialog is found by tag, and the test passes once any text view in its window
            // reads exactly "Fan".
            val dialog = room.supportFragmentManager.findFragmentByTag("MuaUserGiftRecordDialog") as DialogFragment?
            dialog?.dialog?.window?.decorView?.let { find(it, "Fan") } == true
        }
    }

    @Test
    fun aHostAskedToLinkAcceptsInTheCrossLinkDialog() {
        val bob = rig.signUp("5550712", "Bob")
        rig.post("/api/httpvoice/openVoiceLive", "title" to "Bob's room", uid = bob.uid, token = bob.token)
        val room = ownRoom()
        // Bob sends a type-2 request to the owner's current room before the owner opens the
        // dialog, so it is already pending there.
        rig.post("/gateway/auth/crossRoomMic/initiateCrossMic", "toRoomId" to RoomEventConfig.currentRoomId, "type" to 2, uid = bob.uid, token = bob.token)
        funPlay(room, rig.app.getString(com.garvolio.resource.R.string.cross_link_dialog_title))
        // Tab index 1 holds the pending request that the next tap accepts.
        rig.tap(inDialog<TabLayout>(room, "MuaCrossRoomLinkDialog", R.id.tabLayout).getTabAt(1)!!.view)
        rig.tap(inDialog(room, "MuaCrossRoomLinkDialog", R.id.tv_link_state_pending_accept))
        rig.awaitThat("Bob's invite accepted") {
            // Polled as Bob: his first application must reach status 3 after the accept.
            rig.post("/gateway/auth/crossRoomMic/getRoomApply", "type" to 2, uid = bob.uid, token = bob.token).getJSONArray("retArr").getJSONObject(0).getInt("status") == 3
        }
    }

    /** Room manager (a tool in the slider) -> stage model, [row] picked and confirmed as a user does. */
    private fun pickStage(room: MuaRoomMainActivity2, row: Int) {
        repeat(30) { drawn(room) { false } }
        rig.tap(room.findViewById(R.id.iv_botton_more))
        val tools = room.findViewById<RecyclerView>(R.id.rv_tools)
        val manager = rig.app.getString(com.garvolio.resource.R.string.room_manager)
        rig.awaitThat("the room manager tool") { drawn(room) { (0 until tools.childCount).any { find(tools.getChildAt(it), manager) } } }
        rig.tap((0 until tools.childCount).map { tools.getChildAt(it) }.first { find(it, manager) }.findViewById(R.id.cl_root))
        // The room manager dialog opens the stage-template dialog, where the row is picked and
        // confirmed. A final platform dialog then asks once more, and its confirm button is
        // tapped.
        rig.tap(inDialog(room, "MuaAnchorRoomManagerDialog", R.id.tv_room_stage_model))
        rig.tap(inDialog(room, "MuaRoomStageTemplateSettingDialog", row))
        rig.tap(inDialog(room, "MuaRoomStageTemplateSettingDialog", R.id.tv_confirm))
        rig.awaitThat("the confirmation") { ShadowDialog.getLatestDialog()?.isShowing == true }
        rig.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm))
    }

    @Test
    fun theStageModelSwitchesTheRoomToCpAndBack() {
        val guest = rig.signUp("5550721", "Gus")
        val room = ownRoom()
        // Gus joins through the server and takes assistant seat 1, so either stage template has a
        // seated guest to show.
        rig.post("/api/httpvoice/joinVoiceRoom", "roomId" to RoomEventConfig.currentRoomId, uid = guest.uid, token = guest.token)
        rig.post("/api/httpvoice/authUpAssistan", "roomId" to RoomEventConfig.currentRoomId, "assistantNo" to 1, uid = guest.uid, token = guest.token)
        // A lambda rather than a value, because switching the template replaces the fragment in
        // this container.
        val stage = { room.supportFragmentManager.findFragmentById(R.id.roomStageFragmentContainer) }
        pickStage(room, R.id.ll_cp_template_check)
        rig.awaitThat("the CP stage with Gus on its first seat") {
            (stage() as? MuaCpStageFragment)?.view?.findViewById<View>(R.id.userStageView1)?.let { find(it, "Gus") } == true
        }
        pickStage(room, R.id.ll_normal_template_check)
        // The normal template only has to show Gus somewhere in its view.
        rig.awaitThat("the normal stage with Gus") { (stage() as? MuaNormalStageFragment)?.view?.let { find(it, "Gus") } == true }
    }

    @Test
    fun theAudienceCountOpensTheOnlineListWithTheOwner() {
        val room = ownRoom()
        rig.tap(room.findViewById(R.id.audienceNumTv))
        rig.awaitThat("the online list showing the owner") {
            // The audience count opens the dialog tagged MuaRoomGiftRankDialog; the owner's own
            // name must appear there.
            val dialog = room.supportFragmentManager.findFragmentByTag("MuaRoomGiftRankDialog") as DialogFragment?
            dialog?.dialog?.window?.decorView?.let { find(it, "Hostess") } == true
        }
    }

    @Test
    fun theRoomTabsRankingIconOpensTheRankingPage() {
        // A signed-up user with no room is enough: the Room tab is hosted alone, not inside a room
        // screen.
        rig.signUp("5550702")
        val tab = rig.host(MuaRoomFragment())
        rig.tap(tab.requireView().findViewById(R.id.iv_room_rankings))
        val page = shadowOf(rig.app).nextStartedActivity
        assertEquals(MuaH5Activity::class.java.name, page?.component?.className)
        // The ranking page opens in the H5 screen, with the ranking path inside the key_url extra.
        assertTrue(page!!.getStringExtra("key_url")!!.contains("/h5-page/#/rankingList"))
    }

    /** [owner]'s live room entered by the user signed in last, as a guest enters it (RoomEntryTest). */
    private fun guestIn(owner: AppRig.Session, roomId: Long): MuaRoomMainActivity2 {
        // Unlike ownRoom, no IM connection is made, and the wait does not check the role.
        ZegoEngineManager.instance.initEngine(rig.app, true, "")
        val from = rig.launch(AppCompatActivity::class.java)
        VoiceLiveRouter.INSTANCE.enterRoom(from, roomId, 5, 0L, false, false, false, 0L)
        val room = rig.launch(MuaRoomMainActivity2::class.java, shadowOf(from).nextStartedActivity)
        rig.awaitThat("${owner.name}'s room joined") { room.holderView?.visibility == View.GONE && RoomEventConfig.currentRoomId == roomId }
        return room
    }

    @Test
    fun aGuestSendsTheHostsQuickSendGiftFromHisCard() {
        val gus = rig.signUp("5550731", "Gus")
        // Gus keeps a music gift for quick sending (MuaQuickSendGiftView.requestSendGift saves it so)
        rig.post("/gateway/org/room/user/config/save", "type" to 2, "value" to 2, uid = gus.uid, token = gus.token)
        // Gus opens his own room, so he is its host.
        val roomId = rig.post("/api/httpvoice/openVoiceLive", "title" to "Gus's room", uid = gus.uid, token = gus.token).getJSONObject("retObj").getLong("roomId")
        // Fan is signed up after Gus, which makes Fan the user guestIn enters as.
        val fan = rig.signUp("5550732", "Fan")
        val room = guestIn(gus, roomId)
        // single() fails unless the screen holds exactly one stage fragment.
        val stage = room.supportFragmentManager.fragments.filterIsInstance<MuaBaseStageFragment>().single()
        // componentList[0] is the host seat; the test waits for Gus to be on it before tapping his
        // card.
        rig.awaitThat("Gus on the host seat") { stage.componentList[0].mStageViewHolder.micUser?.uid == gus.uid }
        rig.tap(stage.componentList[0].mStageViewHolder.rootView!!.findViewById(R.id.frame))
        rig.tap(inDialog<View>(room, "MuaUserinfoCardDialog", R.id.tv_send_gift))
        rig.awaitThat("the confirmation") { ShadowDialog.getLatestDialog()?.isShowing == true }
        rig.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm))
        // Fan must end up as the only sender in Gus's contribution list.
        received(gus, roomId, fan.uid)
    }

    /** Waits until the room counts one sender, [sender] (its contribution list as [viewer] reads it). */
    private fun received(viewer: AppRig.Session, roomId: Long, sender: Long) = rig.awaitThat("the gift of $sender") {
        // Passes only when the list holds exactly one entry and that entry's userId is the
        // sender's.
        rig.post("/api/room/contributionList", "roomId" to roomId, uid = viewer.uid, token = viewer.token).getJSONArray("retArr").let { it.length() == 1 && it.getJSONObject(0).getLong("userId") == sender }
    }

    /** The room's public screen, laid out to show its lines. */
    private fun publicScreen(room: MuaRoomMainActivity2): RecyclerView {
        val list = room.supportFragmentManager.fragments.filterIsInstance<MuaPublicMsgListFragment>().single().recyclerView!!
        // The list is measured and laid out at 1080 × 1600 on every call, so newly arrived
        // messages get row views that findViewById can reach.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1600)
        return list
    }

    @Test
    fun theHostSendsAGuestTheGiftHeWishesForFromHisWishLine() {
        val gus = rig.signUp("5550734", "Gus")
        val room = ownRoom()
        val roomId = RoomEventConfig.currentRoomId
        rig.post("/api/httpvoice/joinVoiceRoom", "roomId" to roomId, uid = gus.uid, token = gus.token)
        // The id of the saved wish comes from the first entry of retArr; requestWish then posts
        // that wish into the owner's room.
        val wish = rig.post("/api/giftWish/saveWish", "id" to 0, "giftId" to 2, "content" to "a heart", uid = gus.uid, token = gus.token).getJSONArray("retArr").getJSONObject(0).getLong("id")
        rig.post("/api/giftWish/requestWish", "wishId" to wish, "roomId" to roomId, uid = gus.uid, token = gus.token)
        var send: View? = null
        rig.awaitThat("Gus's wish line") { send = publicScreen(room).findViewById(R.id.tv_send_wish_gift); send?.isShown == true }
        // Tapping the wish line's send button raises a confirmation, and the gift is sent only
        // after confirming it.
        rig.tap(send!!)
        rig.awaitThat("the confirmation") { ShadowDialog.getLatestDialog()?.isShowing == true }
        rig.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm))
        // The owner sends as the app's own uid, so that uid must be Gus's sole contributor.
        received(gus, roomId, MuaHttpClient.getUid())
    }

    @Test
    fun aPictureAGuestSendsShowsOnThePublicScreen() {
        val fan = rig.signUp("5550733", "Fan")
        val room = ownRoom()
        rig.post("/api/httpvoice/joinVoiceRoom", "roomId" to RoomEventConfig.currentRoomId, uid = fan.uid, token = fan.token)
        // the fan's app uploads the picture, then sends its URL to the room (MuaRoomPublicMsgComponent.sendChatPicMsg)
        val url = rig.backend.baseUrl() + "/oss/stub-bucket/room/pic.png"
        // A small PNG body is PUT to the object path first; the response is closed and not
        // otherwise checked.
        OkHttpClient().newCall(Request.Builder().url(url).put(ByteArray(8).toRequestBody("image/png".toMediaType())).build()).execute().close()
        // The picture's URL goes out as the message content, with type 4 and no @-mentions.
        rig.post("/api/live/sendMsgRoom", "content" to url, "roomId" to RoomEventConfig.currentRoomId, "atUids" to "", "type" to 4, uid = fan.uid, token = fan.token)
        var picture: View? = null
        rig.awaitThat("the picture on the public screen") { picture = publicScreen(room).findViewById(R.id.iv_pic_result); picture?.isShown == true }
        rig.tap(picture!!)
        assertEquals(MuaPicPreviewActivity::class.java.name, shadowOf(rig.app).nextStartedActivity?.component?.className)
    }

    /**
     * Needs an exact text match. EditText extends TextView, so typed fields match too; any other
     * leaf view never matches.
     */
    private fun find(view: View, text: String): Boolean = when (view) {
        is android.widget.TextView -> view.text.toString() == text
        is android.view.ViewGroup -> (0 until view.childCount).any { find(view.getChildAt(it), text) }
        else -> false
    }
}
