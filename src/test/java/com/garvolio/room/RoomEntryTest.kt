/*
 * Checks entering a voice room and the life of its mic seats, both in what the app's user sees and
 * in the server's own records. Before each test the host opens a room over HTTP and a guest signs
 * up. Each test then chooses who runs the app with signIn, opens the room screen through the
 * router with openRoom or enter, and drives seat taps, dialogs and server calls while waiting for
 * the stage to show the expected users. Seats are read two ways: shown reads the stage's view
 * holders and seats reads the server's join answer, and both count index 0 as the host's seat.
 * stop leaves the room after each test.
 */
package com.garvolio.room

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.AppRig
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.im.activity.MuaImChatActivity
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.room.activity.MuaRoomMainActivity2
import com.garvolio.room.fragment.MuaAudienceOnlineFragment
import com.garvolio.room.fragment.MuaPublicMsgListFragment
import com.garvolio.room.fragment.MuaRoomApplyMicListFragment
import com.garvolio.room.template.MuaBaseStageFragment
import com.garvolio.views.application.MuaCommonApplication
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * Entering a voice room as the router opens it (the room screen with its components, joined at the backend stand-in,
 * in the room's IM chat room and the voice stand-in), and the mic seats: taking and leaving one, and the host's
 * lock, invite and kick.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MuaCommonApplication::class)
class RoomEntryTest {
    /**
     * A JUnit rule wrapping each test. Its app property is the application used here for
     * permission grants and strings.
     */
    @get:Rule
    val rig = AppRig()
    private lateinit var host: AppRig.Session
    private lateinit var guest: AppRig.Session
    /**
     * Set in start. Every request and every router call below targets it.
     */
    private var roomId = 0L

    @Before
    fun start() {
        // Initialises the voice engine on the rig's application before any room opens. Later tests
        // await its roomState.
        ZegoEngineManager.instance.initEngine(rig.app, true, "")
        host = rig.signUp("5550601", "Hostess")
        // The host opens the room before the guest exists, so the room id is ready for every
        // screen and request.
        roomId = rig.post("/api/httpvoice/openVoiceLive", "title" to "Evening songs", uid = host.uid, token = host.token)
            .getJSONObject("retObj").getLong("roomId")
        guest = rig.signUp("5550602", "Guest")
    }

    /** [user] becomes the app's user: its session and its IM connection, as the main screen makes it. */
    private fun signIn(user: AppRig.Session) {
        rig.enter(user.uid)
    }

    @After
    fun stop() {
        // leaves the room as its exit does, so that the next test enters afresh (the room state is the process's)
        RoomBundle.getInstance().sendMessage(RoomEventConfig.leaveRoomEvent, true)
        // Settles so that the leave completes before the next test's setup runs.
        rig.settle()
    }

    /** The room screen the router starts from another screen to enter the room. */
    private fun openRoom(): MuaRoomMainActivity2 {
        val from = rig.launch(AppCompatActivity::class.java)
        VoiceLiveRouter.INSTANCE.enterRoom(from, roomId, 5, 0L, false, false, false, 0L)
        // The intent Robolectric recorded for the router's start. A missing intent fails the
        // class-name check through the safe call instead of throwing.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(MuaRoomMainActivity2::class.java.name, intent?.component?.className)
        // Launches the recorded intent, so the room screen gets the extras the router put in.
        return rig.launch(MuaRoomMainActivity2::class.java, intent)
    }

    /** Enters the room: its screen, once the room shows (the loading cover gone). */
    private fun enter(): MuaRoomMainActivity2 {
        val room = openRoom()
        // Returns as soon as holderView is GONE. Joining may still be under way, so tests wait for
        // the join on their own.
        rig.awaitThat("the room shows") { room.holderView?.visibility == View.GONE }
        return room
    }

    /**
     * single() requires exactly one stage fragment on the room screen.
     */
    private fun stage(room: MuaRoomMainActivity2) =
        room.supportFragmentManager.fragments.filterIsInstance<MuaBaseStageFragment>().single()

    /** The user a seat of the stage shows (null: an empty seat). */
    private fun shown(room: MuaRoomMainActivity2, no: Int) =
        stage(room).componentList[no].mStageViewHolder.micUser?.takeIf { it.status == 1 }?.uid

    /**
     * Taps the seat's frame view through the rig, the way a user picks that seat.
     */
    private fun tapSeat(room: MuaRoomMainActivity2, no: Int) =
        rig.tap(stage(room).componentList[no].mStageViewHolder.rootView!!.findViewById(R.id.frame))

    /** The seats at the backend: uid per seat, 0 for an empty one. */
    private fun seats(): List<Long> {
        // Always asked as the host, whoever runs the app. The answer gives the host's seat
        // separately from the numbered ones.
        val entity = rig.post("/api/httpvoice/getApiJoinRoom", "roomId" to roomId, uid = host.uid, token = host.token).getJSONObject("retObj")
        val list = entity.getJSONArray("assistanList")
        // Index 0 is presenterAssistant's uid, followed by assistanList in order. So seats()[3] is
        // the third entry of assistanList.
        return listOf(entity.getJSONObject("presenterAssistant").getLong("uid")) + (0 until list.length()).map { list.getJSONObject(it).getLong("uid") }
    }

    @Test
    fun aGuestEntersTakesAnEmptySeatLeavesItAndIsRemovedByTheHost() {
        signIn(guest)
        val room = enter()
        // joinRoomEntity holds the room that the screen joined.
        assertEquals(roomId, room.joinRoomEntity!!.roomId)
        // the room's components are up: the head shows the room's title
        rig.awaitThat("the room's title") { room.findViewById<TextView>(R.id.tvCylaRaTitle)?.text?.toString() == "Evening songs" }
        // Both the app's current room id and the engine's roomState must reach the awaited values;
        // neither one alone ends the wait.
        rig.awaitThat("the voice room and its IM chat room joined") {
            RoomEventConfig.currentRoomId == roomId && ZegoEngineManager.instance.roomState == 3
        }
        // The server's own online list must reach 2 entries.
        rig.awaitThat("the guest is in the room at the backend") {
            rig.post("/api/room/onlineUsers", "roomId" to roomId, uid = guest.uid, token = guest.token)
                .getJSONArray("retArr").length() == 2
        }
        rig.awaitThat("the host on the host's seat") { shown(room, 0) == host.uid }
        // Seats 1 to 8 must all be empty, which gives eight nulls.
        assertEquals((1..8).map { null }, (1..8).map { shown(room, it) })

        // the first tap asks for the microphone; the user's grant, as the system answers it, seats the guest with no second tap
        tapSeat(room, 3)
        // Robolectric records the permission request as an activity started for a result, and its
        // action shows that a permission was asked for.
        val ask = shadowOf(room).nextStartedActivityForResult
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.intent.action)
        // The grant comes first. The result is then fed back in the platform's own extras format,
        // so the screen's permission callback sees RECORD_AUDIO granted.
        shadowOf(rig.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        shadowOf(room).receiveResult(ask.intent, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(Manifest.permission.RECORD_AUDIO))
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(PackageManager.PERMISSION_GRANTED)))
        rig.awaitThat("the guest on seat 3") { shown(room, 3) == guest.uid }
        // The server's record agrees with the stage: the guest is on seat 3.
        assertEquals(guest.uid, seats()[3])

        // Tapping his own seat now opens the leave-seat dialog instead of asking for the mic.
        tapSeat(room, 3)
        val dialog = room.supportFragmentManager.findFragmentByTag("MuaDownToMikeDialog") as DialogFragment
        rig.tap(dialog.requireDialog().findViewById(R.id.tv_down_mike))
        rig.awaitThat("seat 3 empty again") { shown(room, 3) == null }
        assertEquals(0L, seats()[3])

        // the host removes the guest from the room: the guest's room screen closes
        rig.post("/api/room/kickOut", "roomId" to roomId, "touid" to guest.uid, uid = host.uid, token = host.token)
        // The screen finishes when the kick arrives, with no tap from the guest.
        rig.awaitThat("the guest's room closed") { room.isFinishing }
        // After the kick the app's current room id is back to 0.
        assertEquals(0L, RoomEventConfig.currentRoomId)
        // and cannot come back: the join is refused with the server's reason and the room screen closes
        val again = openRoom()
        // This second router start of the same room gives a new screen, and the server refuses its
        // join.
        rig.awaitToast("You have been removed from this room")
        rig.awaitThat("the refused room closed") { again.isFinishing }
    }

    @Test
    fun theHostLocksASeatTakesAGuestOffAndInvitesOne() {
        // The host runs the app here, and the guest acts only over HTTP.
        signIn(host)
        val room = enter()
        rig.awaitThat("the host on the host's seat") { shown(room, 0) == host.uid }
        // The guest joins and asks for seat 1 over HTTP. The host's screen learns of it only
        // through the room's messages.
        rig.post("/api/httpvoice/joinVoiceRoom", "roomId" to roomId, uid = guest.uid, token = guest.token)
        rig.post("/api/httpvoice/authUpAssistan", "roomId" to roomId, "assistantNo" to 1, uid = guest.uid, token = guest.token)
        rig.awaitThat("the guest on seat 1 (a command through the room's chat room)") { shown(room, 1) == guest.uid }

        // Taps a seat and returns the host's seat menu, the dialog tagged MuaAnchorClickMicDialog.
        fun seatDialog(no: Int): android.app.Dialog {
            tapSeat(room, no)
            return (room.supportFragmentManager.findFragmentByTag("MuaAnchorClickMicDialog") as DialogFragment).requireDialog()
        }
        // A retireState of 0 is read as locked, and the server's seat record is checked for the
        // same value below.
        fun locked(no: Int) = stage(room).componentList[no].mStageViewHolder.micUser?.retireState == 0

        rig.tap(seatDialog(2).findViewById(R.id.tvLockMic))
        rig.awaitThat("seat 2 locked") { locked(2) }
        // getJSONObject(1) is the second entry of assistanList, which is seat 2, because seat 1
        // comes first.
        val seat2 = rig.post("/api/httpvoice/getApiJoinRoom", "roomId" to roomId, uid = host.uid, token = host.token)
            .getJSONObject("retObj").getJSONArray("assistanList").getJSONObject(1)
        assertEquals(0, seat2.getInt("retireState"))
        // a locked seat refuses a guest
        assertEquals("This mic seat is locked",
            rig.post("/api/httpvoice/authUpAssistan", "roomId" to roomId, "assistantNo" to 2, uid = guest.uid, token = guest.token).getString("msg"))

        // Through the same menu, the host takes the guest off seat 1.
        rig.tap(seatDialog(1).findViewById(R.id.tvDropMic))
        rig.awaitThat("seat 1 empty after the host took the guest off") { shown(room, 1) == null }
        assertEquals(0L, seats()[1])

        // The guest's birthday is set to exactly 20 years before today, so his row's age must read
        // 20.
        rig.post("/api/user/userUpdate", "birthday" to java.time.LocalDate.now().minusYears(20).toString(), uid = guest.uid, token = guest.token)
        // Invite on the empty seat 3 opens the host's user lists.
        rig.tap(seatDialog(3).findViewById(R.id.tvInviteToMic))
        val users = room.supportFragmentManager.findFragmentByTag("MuaAnchorOperaUserDialog") as DialogFragment
        // Waits until the listeners tab has its list and that list has a row. A null count counts
        // as 0.
        rig.awaitThat("the room's listeners") {
            users.childFragmentManager.fragments.filterIsInstance<MuaAudienceOnlineFragment>().singleOrNull()?.view
                ?.let { findList(it) }?.let { it.adapter?.itemCount ?: 0 > 0 } == true
        }
        val list = findList(users.childFragmentManager.fragments.filterIsInstance<MuaAudienceOnlineFragment>().single().requireView())!!
        // measure(0, 0) passes unspecified specs, and the fixed layout that follows binds the rows
        // so each position has a holder.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // the guest's row offers the invitation (the host's own row does not)
        val invites = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.tvInviteUser) }
        // One invite view per row in adapter order: hidden on the host's row, visible on the
        // guest's.
        assertEquals(listOf(View.GONE, View.VISIBLE), invites.map { it.visibility })
        // and shows his age
        assertEquals("20", list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_age).text.toString().substringAfterLast(' '))
        // Taps the guest's invite, on row 1.
        rig.tap(invites[1])
        rig.awaitToast("Invitation sent")
    }

    @Test
    fun theHostAgreesAGuestsApplicationFromTheApplyListAndSeatsHimOnTheSeatAsked() {
        // With isAuto 0 the guest's request for seat 5 below is expected to wait in the apply
        // list, not seat him.
        rig.post("/api/httpvoice/setAutoUpAssistant", "roomId" to roomId, "isAuto" to 0, uid = host.uid, token = host.token)
        rig.post("/api/httpvoice/joinVoiceRoom", "roomId" to roomId, uid = guest.uid, token = guest.token)
        // The guest asks for seat 5 before the host has even opened the app.
        rig.post("/api/httpvoice/authUpAssistan", "roomId" to roomId, "assistantNo" to 5, uid = guest.uid, token = guest.token)
        signIn(host)
        val room = enter()
        rig.awaitThat("the host on the host's seat") { shown(room, 0) == host.uid }
        // an empty seat's "invite" opens the host's user lists; its "Apply mic" tab holds the applications
        tapSeat(room, 2)
        // Seat 2's menu is only a way into the user lists; which seat the guest gets depends on
        // his own request.
        rig.tap((room.supportFragmentManager.findFragmentByTag("MuaAnchorClickMicDialog") as DialogFragment).requireDialog().findViewById(R.id.tvInviteToMic))
        val users = room.supportFragmentManager.findFragmentByTag("MuaAnchorOperaUserDialog") as DialogFragment
        val tabs = users.requireDialog().findViewById<android.view.ViewGroup>(R.id.linkIndicator)
        // Finds the tab by its resource text, not its position. single() fails if no tab matches
        // or several do.
        rig.tap((0 until tabs.childCount).map { tabs.getChildAt(it) as TextView }.single { it.text == rig.app.getString(com.garvolio.resource.R.string.apply_mic) })
        fun applyList() = users.childFragmentManager.fragments.filterIsInstance<MuaRoomApplyMicListFragment>().singleOrNull()?.view?.let { findList(it) }
        rig.awaitThat("the guest's application") { applyList()?.adapter?.itemCount == 1 }
        val list = applyList()!!
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        rig.tap(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.tvAgree))
        // Agreed, the guest lands on seat 5, the one he asked for, not on seat 2 whose menu opened
        // the lists.
        rig.awaitThat("the guest on seat 5, the one he asked for") { shown(room, 5) == guest.uid }
        assertEquals(guest.uid, seats()[5])
    }

    @Test
    fun theHostTapsTheApplyReminderTheApplyListOpensAndSheKeepsTheHostSeat() {
        // Automatic seating is off, so the guest's request becomes an application. The mic
        // permission is granted before the host enters.
        rig.post("/api/httpvoice/setAutoUpAssistant", "roomId" to roomId, "isAuto" to 0, uid = host.uid, token = host.token)
        shadowOf(rig.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        signIn(host)
        val room = enter()
        rig.awaitThat("the host on the host's seat") { shown(room, 0) == host.uid }
        rig.post("/api/httpvoice/joinVoiceRoom", "roomId" to roomId, uid = guest.uid, token = guest.token)
        rig.post("/api/httpvoice/authUpAssistan", "roomId" to roomId, "assistantNo" to 1, uid = guest.uid, token = guest.token)
        // the popup over the room's bottom bar (its own window)
        fun reminder() = windows().firstNotNullOfOrNull { it.findViewById<View>(R.id.cl_apply_link) }
        // The reminder is looked up across every window root, because it is a popup outside the
        // room screen's view tree.
        rig.awaitThat("the reminder of one application") { reminder() != null }
        rig.tap(reminder()!!)
        rig.awaitThat("the host's user lists") { room.supportFragmentManager.findFragmentByTag("MuaAnchorOperaUserDialog") != null }
        rig.settle()
        // Once the lists open, the host is still on seat 0 on screen and at the server, and seats
        // 1 to 8 are all 0, so the application seated no one.
        assertEquals(host.uid, shown(room, 0))
        assertEquals(listOf(host.uid) + (1..8).map { 0L }, seats())
    }

    @Test
    fun theOnlineCountFollowsAGuestInAndOut() {
        signIn(host)
        val room = enter()
        val count = room.findViewById<TextView>(R.id.audienceNumTv)
        // The count starts at 1, the host alone.
        rig.awaitThat("one in the room") { count.text.toString() == "1" }
        // The guest joining and then leaving over HTTP moves the host's count from 1 to 2 and back
        // to 1.
        rig.post("/api/httpvoice/joinVoiceRoom", "roomId" to roomId, uid = guest.uid, token = guest.token)
        rig.awaitThat("two in the room") { count.text.toString() == "2" }
        rig.post("/api/httpvoice/leaveVoiceRoomOpt", "roomId" to roomId, uid = guest.uid, token = guest.token)
        rig.awaitThat("one again") { count.text.toString() == "1" }
    }

    @Test
    fun theHostLeavingHerSeatSeesItEmpty() {
        signIn(host)
        val room = enter()
        rig.awaitThat("the host on the host's seat") { shown(room, 0) == host.uid }
        // The host's own seat opens the same leave-seat dialog that a guest's seat does.
        tapSeat(room, 0)
        val dialog = room.supportFragmentManager.findFragmentByTag("MuaDownToMikeDialog") as DialogFragment
        rig.tap(dialog.requireDialog().findViewById(R.id.tv_down_mike))
        rig.awaitThat("the host's seat empty") { shown(room, 0) == null }
        assertEquals(0L, seats()[0])
    }

    @Test
    fun theHostClosingHerRoomOnAPhoneWithArabicDigitsIsAskedToConfirm() {
        signIn(host)
        val room = enter()
        // The default locale is saved and restored in finally, so the Arabic setting cannot spill
        // into later tests in the same process.
        val locale = java.util.Locale.getDefault()
        // Changed only after entering, so the room loads under the usual locale and only the
        // closing steps run under Arabic.
        java.util.Locale.setDefault(java.util.Locale("ar"))
        try {
            // the back key asks how to leave; the host picks closing the room
            RoomBundle.getInstance().sendMessage(RoomEventConfig.backPressEvent, null)
            // as? returns null until the dialog has been added, so the wait below can poll it.
            fun close() = room.supportFragmentManager.findFragmentByTag("MuaCloseRoomDialog") as? DialogFragment
            rig.awaitThat("the leave dialog") { close()?.dialog?.isShowing == true }
            rig.tap(close()!!.requireDialog().findViewById(R.id.tvCloseRoom))
            // The latest showing dialog that has a tvConfirm button. The close question is found
            // this way, not by a fragment tag.
            fun confirm() = org.robolectric.shadows.ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.tvConfirm) != null }
            // Passes once that dialog shows any non-empty content text.
            rig.awaitThat("the question to close the room") { confirm()?.findViewById<TextView>(R.id.tvContent)?.text?.isNotEmpty() == true }
        } finally {
            java.util.Locale.setDefault(locale)
        }
    }

    @Test
    fun aListenersRequestToHostReachesTheHostsDialogAndAgreedSeatsHer() {
        signIn(host)
        val room = enter()
        rig.awaitThat("the host on the host's seat") { shown(room, 0) == host.uid }
        // downPresenter empties the host seat, so a listener can ask for it.
        rig.post("/api/presenter/downPresenter", "roomId" to roomId, uid = host.uid, token = host.token)
        rig.awaitThat("the host's seat empty") { shown(room, 0) == null }
        // the guest's own app asks, as her tap on the empty host seat does
        rig.post("/api/httpvoice/joinVoiceRoom", "roomId" to roomId, uid = guest.uid, token = guest.token)
        rig.post("/api/presenter/applyToBePresenter", "roomId" to roomId, uid = guest.uid, token = guest.token)
        // dialog stays null until the fragment shows, so the wait can poll it.
        fun ask() = (room.supportFragmentManager.findFragmentByTag("MuaAdminToHostDialog") as? DialogFragment)?.dialog
        // The dialog fills in the guest's name once her request reaches the host.
        rig.awaitThat("the guest's request in the host's dialog") { ask()?.findViewById<TextView>(R.id.tvHeadName)?.text?.toString() == guest.name }
        rig.tap(ask()!!.findViewById(R.id.tvAgreeConfirm))
        rig.awaitThat("the guest on the host's seat") { shown(room, 0) == guest.uid }
        assertEquals(guest.uid, seats()[0])
    }

    @Test
    fun theHostsRequestDialogClosesAtTheEndOfItsCountdownWhileTheRoomIsInTheBackground() {
        signIn(host)
        val from = rig.launch(AppCompatActivity::class.java)
        VoiceLiveRouter.INSTANCE.enterRoom(from, roomId, 5, 0L, false, false, false, 0L)
        // Opened through open instead of launch, so the test holds a controller it can pause,
        // stop, restart and resume.
        val screen = rig.open(MuaRoomMainActivity2::class.java, shadowOf(from).nextStartedActivity)
        val room = screen.get()
        rig.awaitThat("the room shows") { room.holderView?.visibility == View.GONE }
        // the dialog's countdown runs on a clock the test moves
        val clock = TestScheduler()
        // Every computation scheduler RxJava hands out becomes this clock, so the dialog's
        // countdown only moves when the clock is advanced.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            rig.post("/api/httpvoice/joinVoiceRoom", "roomId" to roomId, uid = guest.uid, token = guest.token)
            rig.post("/api/presenter/applyToBePresenter", "roomId" to roomId, uid = guest.uid, token = guest.token)
            rig.awaitThat("the guest's request in the host's dialog") { room.supportFragmentManager.findFragmentByTag("MuaAdminToHostDialog") != null }
        } finally {
            // The handler is restored once the dialog exists, so only work scheduled in the
            // meantime runs on the test clock.
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
        // the host goes to another app; the request's 15 seconds run out meanwhile
        screen.pause().stop()
        // 20 s is more than the request's 15, and it passes while the screen is stopped.
        clock.advanceTimeBy(20, TimeUnit.SECONDS)
        rig.settle()
        // The dialog fragment is gone from the manager, not merely hidden.
        assertEquals(null, room.supportFragmentManager.findFragmentByTag("MuaAdminToHostDialog"))
        screen.restart().resume()
    }

    @Test
    fun aPacketForEveryRoomIsOpenedFromItsReminder() {
        // A third user with a room of his own. The guest follows his packet there.
        val bob = rig.signUp("5550603", "Bob")
        val bobRoom = rig.post("/api/httpvoice/openVoiceLive", "title" to "Bob's room", uid = bob.uid, token = bob.token)
            .getJSONObject("retObj").getLong("roomId")
        signIn(guest)
        val from = rig.launch(AppCompatActivity::class.java)
        VoiceLiveRouter.INSTANCE.enterRoom(from, roomId, 5, 0L, false, false, false, 0L)
        val screen = rig.open(MuaRoomMainActivity2::class.java, shadowOf(from).nextStartedActivity)
        val room = screen.get()
        // The guest must be in the first room before the packet is sent.
        rig.awaitThat("the room's IM chat room joined") { RoomEventConfig.currentRoomId == roomId && ZegoEngineManager.instance.roomState == 3 }
        // The packet is sent for Bob's room, not the guest's, and retObj is read as its id in
        // string form.
        val packetId = rig.post("/gateway/org/RedPacket/sendRedPacket", "redAmount" to 500, "redId" to 2, "redNum" to 1,
            "roomId" to bobRoom, "useScene" to 2, uid = bob.uid, token = bob.token).getString("retObj").toLong()
        // the public screen's line of the packet, and its "to open" words
        val toOpen = rig.app.getString(com.garvolio.resource.R.string.screen_red_packet_to_open)
        // Depth-first search for the first TextView whose text contains the to-open words.
        fun line(v: View): TextView? = if (v is TextView && v.text.contains(toOpen)) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { line(g.getChildAt(it)) } }
        val publicScreen = room.supportFragmentManager.fragments.filterIsInstance<MuaPublicMsgListFragment>().single()
        // Matched by packet id, so only this packet's line counts.
        rig.awaitThat("the packet's line") { publicScreen.adapter!!.getData().any { it.redPacketEntity?.redPacketId == packetId } }
        val list = publicScreen.recyclerView!!
        // A fixed size, so the rows exist before they are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1600)
        // The TextView holding the to-open words. Its text is a Spanned, and its last
        // ClickableSpan is clicked directly, as a tap on the link would.
        val text = line(list)!!
        (text.text as android.text.Spanned).let { it.getSpans(0, it.length, android.text.style.ClickableSpan::class.java).last().onClick(text) }
        rig.pause()
        val remind = room.supportFragmentManager.findFragmentByTag("MuaRedPacketRemindDialog") as DialogFragment
        // The reminder's button leads to a new start of the room screen.
        rig.tap(remind.requireDialog().findViewById(R.id.tv_before_open_time))
        // the room screen is single-task: the room shown takes the new intent, as Android hands it on
        val next = shadowOf(room).nextStartedActivity ?: shadowOf(rig.app).nextStartedActivity
        // The start may be recorded on the room screen or on the application, so both are checked
        // in turn.
        assertEquals(MuaRoomMainActivity2::class.java.name, next.component?.className)
        // Delivers the intent to the running screen instead of launching a second one.
        screen.newIntent(next)
        // leaving this room for Bob's is confirmed
        fun confirm() = org.robolectric.shadows.ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.tvConfirm) != null }
        rig.awaitThat("the question to leave this room") { confirm() != null }
        rig.tap(confirm()!!.findViewById(R.id.tvConfirm))
        // Both conditions: the current room is Bob's, and the same screen shows the packet area in
        // its header.
        rig.awaitThat("in Bob's room, its packet in the header") {
            RoomEventConfig.currentRoomId == bobRoom && room.findViewById<View>(R.id.redpacketLayout).isShown
        }
        // the followed packet opens by itself in Bob's room (its dialog counts down, on the rig's clock left standing)
        fun open() = room.supportFragmentManager.findFragmentByTag("MuaRedPacketOpenDialog") as? DialogFragment
        rig.awaitThat("the followed packet's open button") { open()?.dialog?.findViewById<View>(R.id.ivOpen)?.isShown == true }
        val open = open()!!
        // Opening adds the guest's share to the packet's record at the server.
        rig.tap(open.requireDialog().findViewById(R.id.ivOpen))
        // The record must hold exactly one entry, and it must be the guest's.
        rig.awaitThat("the guest's share") {
            rig.post("/gateway/org/RedPacket/redPacketRecord", "redPacketId" to packetId, uid = guest.uid, token = guest.token)
                .getJSONArray("retArr").let { it.length() == 1 && it.getJSONObject(0).getLong("userId") == guest.uid }
        }
    }

    @Test
    fun aGuestEntersTheRoomFromTheHostsInvitationInTheirChat() {
        // the host, in her room, taps "Enter room to her" in her chat with the guest (what her app sends)
        rig.post("/gateway/org/room/privateChatInviteEnterRoom", "invitedUid" to guest.uid, "roomId" to roomId, uid = host.uid, token = host.token)
        signIn(guest)
        // The guest's private chat with the host, opened with the host's uid.
        val chat = rig.launch(MuaImChatActivity::class.java, Intent(rig.app, MuaImChatActivity::class.java)
            .putExtra("key_userId", host.uid).putExtra("key_is_private", true))
        // The adapter's message list, into which the invitation arrives from the server.
        val rows = MuaImChatActivity.getAdapter(chat)!!.messages
        // The invitation is matched by messageType 1104, here and again when its row is picked
        // below.
        rig.awaitThat("the invitation") { rows.any { it.jsonMsg?.getIntValue("messageType") == 1104 } }
        val list = chat.findViewById<RecyclerView>(com.garvolio.im.R.id.rvImContent)!!
        // Laid out with unspecified specs and a fixed size, so every row binds a holder.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(rows.indexOfFirst { it.jsonMsg?.getIntValue("messageType") == 1104 })!!.itemView
        // The invitation row shows the room's title.
        assertEquals("Evening songs", row.findViewById<TextView>(com.garvolio.im.R.id.tvContent)!!.text.toString())
        // Tapping the row starts the room screen with the room id and the host as the followed
        // user.
        rig.tap(row.findViewById(com.garvolio.im.R.id.layoutChatMsgContent))
        val intent = shadowOf(chat).nextStartedActivity
        assertEquals(MuaRoomMainActivity2::class.java.name, intent?.component?.className)
        assertEquals(roomId, intent.getLongExtra("roomId", 0))
        assertEquals(host.uid, intent.getLongExtra("key_followed_user_id", 0))
    }

    /** The root views of the windows shown: the screens', their dialogs' and popups'. */
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> = Class.forName("android.view.WindowManagerGlobal").let { global ->
        global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<View>
    }

    /**
     * Depth-first: the first RecyclerView found, the view itself included, or null.
     */
    private fun findList(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }
}
