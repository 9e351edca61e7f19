/*
 * Exercises the room tab, the owner's room settings and the room music screens under Robolectric
 * by calling the app's own APIs and driving its real activities, fragments and dialogs. Most tests
 * sign up accounts and open rooms through API calls, tap views, and then check both what the views
 * show and what the same APIs return afterwards. Results that arrive later are polled through
 * labelled awaitThat calls rather than asserted at once. The private helpers at the end find
 * fragments, lay out RecyclerViews so their rows exist, and locate rows by text. Process-wide
 * state, such as RoomEventConfig.currentRoomId, the device's music list and the music player,
 * outlives a single test, so several tests reset it before or after use.
 */
package com.garvolio.room

import android.Manifest
import android.media.MediaMetadataRetriever
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import api.OnlineUserRequestApi
import app.cylara.api.CylaRaApi
import com.garvolio.aimainpage.activity.MuaMainActivity
import com.garvolio.aimainpage.activity.MuaSearchActivity
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.AppRig
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.infopage.activity.MuaUserInfoActivity
import com.garvolio.muacommon.MuaHomeHallEntity
import com.garvolio.music.MuaMusicApi
import com.garvolio.music.entity.MuaAppUserMusicDTO
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.room.activity.MuaMusicActivity
import com.garvolio.room.activity.MuaRoomBGActivity
import com.garvolio.room.activity.MuaRoomMainActivity2
import com.garvolio.room.adpater.EffectsAdapter
import com.garvolio.room.adpater.PartyRoomListAdapter
import com.garvolio.room.dialog.MuaClearPwdDialog
import com.garvolio.room.dialog.MuaRoomListVisibleSettingDialog
import com.garvolio.room.dialog.MuaSetPasswordDialog
import com.garvolio.room.dialog.MuaStartHotlineDialog
import com.garvolio.room.fragment.MuaCylaRaFragment
import com.garvolio.room.fragment.MuaCylaRaListFragment
import com.garvolio.room.fragment.MuaFollowCylaRaListFragment
import com.garvolio.room.fragment.MuaHotMusicFragment
import com.garvolio.room.fragment.MuaMyMusicFragment
import com.garvolio.room.fragment.MuaPartyRoomListFragment
import com.garvolio.room.fragment.MuaRoomFragment
import com.garvolio.room.music.MusicDbManager
import com.garvolio.room.music.MusicPlayerManager
import com.garvolio.room.widget.DownLoadProgressCircleView
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.roomboard.RoomApi
import com.garvolio.roomboard.entity.MuaRoomSettingEntity
import com.garvolio.roomcommon.dialog.MuaEditeAnnouncementDialog
import com.garvolio.sharestate.voicelive.VoiceLiveShareState
import com.garvolio.useropera.HomeApi
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.usercenter.modelvo.MuaAttentionEntity
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.useropera.model.MuaRoomManagerEntity
import com.garvolio.startup.MuaApp
import com.scwang.smart.refresh.layout.SmartRefreshLayout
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/**
 * The home room tab against the backend stand-in: the live rooms in its party list and channel
 * pages, opening one's own room from it, the owner's room settings (title, notice, password, list
 * visibility, admins) saved and read back, and the room music: songs added from the library to
 * one's own list and removed again, and the list of songs kept on the device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MuaApp::class)
class RoomListAndSettingsTest {
    /**
     * The get: use-site target puts the JUnit Rule annotation on the property's getter, where
     * JUnit looks for rules; without it, annotating a Kotlin val would not register the rule.
     */
    @get:Rule
    val s = AppRig()

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    fun stop() {
        // currentRoomId is set directly by one test and by entering a room in another, and it
        // outlives the test. Resetting it to 0 keeps a later test in the same process from
        // starting with this one's room.
        RoomEventConfig.currentRoomId = 0
    }

    /**
     * Two rooms are opened under separate accounts, one in channel 2 and one in channel 1, before
     * a third account views the tab. The test then checks the per-channel lists, the party list
     * and that a card opens its room.
     */
    @Test
    fun theRoomTabListsTheLiveRoomsOnItsPartyAndChannelPages() {
        openRoom("5553001", "Karaoke night", 2)
        openRoom("5553002", "Late chat", 1)
        s.signUp("5553003")
        val tab = roomTab()

        // the start page: the channels as labels, each with its own list of rooms
        val pages = tab.requireView().findViewById<ViewPager>(R.id.fragmentViewpager)
        // The tab's outer pager starts on index 1, the channels page; the party page is index 0.
        assertEquals(1, pages.currentItem)
        val channels = child<MuaCylaRaFragment>(tab)
        val labels = channels.requireView().findViewById<RecyclerView>(R.id.rv_room_type_labels)
        // Five label items are expected before any channel list is checked, so the channel pages
        // exist by then.
        s.awaitThat("the channel labels") { labels.adapter?.itemCount == 5 }
        // channelList picks the list fragment whose roomChannelId argument is 1, and only "Late
        // chat" was opened with channelId 1. Until that fragment exists, channelList gives null
        // and titles gives an empty list, so the wait simply goes on.
        s.awaitThat("the first channel's rooms") { titles(channelList(channels, 1L)) == listOf("Late chat") }
        // The channel pager moves to index 1 before channel 2's list is read, since that list is
        // only looked for among the list fragments that exist.
        channels.requireView().findViewById<ViewPager>(R.id.vp_tab_pages).currentItem = 1
        s.pause()
        s.awaitThat("the music channel's rooms") { titles(channelList(channels, 2L)) == listOf("Karaoke night") }

        // the party page lists every live room, its title on its card
        pages.currentItem = 0
        s.pause()
        val party = child<MuaPartyRoomListFragment>(tab).requireView().findViewById<RecyclerView>(R.id.rv_cylara_list)
        // Both rooms, from both channels, make up the party list.
        s.awaitThat("the party rooms") { party.adapter?.itemCount == 2 }
        // Compared as sets because the party list's order is not what this step checks.
        assertEquals(setOf("Karaoke night", "Late chat"), titles(party.adapter).toSet())
        lay(party)
        // lay runs first so the RecyclerView has bound child rows to read; with two items both
        // cards fit in the 1920-pixel layout height.
        val cards = (0 until party.childCount).map { party.getChildAt(it).findViewById<TextView>(R.id.tv_room_title).text.toString() }
        // The bound card titles must follow the adapter's data order exactly, row for row.
        assertEquals(titles(party.adapter), cards)

        // a card opens its room
        val screen = tab.requireActivity()
        s.tap(party.getChildAt(0).findViewById(R.id.cl_cylara_layout))
        // Robolectric records started activities instead of running them; nextStartedActivity
        // hands back the recorded Intent, or null if none was started.
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(MuaRoomMainActivity2::class.java.name, opened?.component?.className)
        // The Intent's roomId extra must equal the first adapter item's roomId; getLongExtra falls
        // back to 0 if the extra is missing, which fails this check.
        assertEquals((party.adapter as PartyRoomListAdapter).getItem(0)!!.roomId, opened.getLongExtra("roomId", 0))
    }

    /**
     * Three rooms are opened. The viewer follows one owner and enters another room, and leaves the
     * third untouched. The following page must show the followed room under one group title and
     * the entered room under another, with the third absent.
     */
    @Test
    fun theFollowingPageListsTheFollowedOwnersRoomsThenTheRoomsEnteredBefore() {
        openRoom("5553001", "Karaoke night", 2)
        val chat = openRoom("5553002", "Late chat", 1)
        openRoom("5553004", "Quiz time", 3)
        s.signUp("5553003")
        // single() fails unless this query yields exactly one room; that room's userId is the
        // owner followed on the next line.
        val karaokeOwner = s.list<MuaHomeHallEntity?> { HomeApi.INSTANCE.getRoomList(2, 1, 2, 0, 25, it) }.obj!!.single()!!.userId
        assertEquals(1, s.call<MuaAttentionEntity> { UserCenterApi.setAttention(this, 1, karaokeOwner, it) }.code)
        // An empty password joins "Late chat", so it counts as a room entered before.
        assertEquals(1, join(chat, "").code)

        val channels = child<MuaCylaRaFragment>(roomTab())
        // Waits until the channel fragment has added child fragments, so the pager has pages to
        // switch to.
        s.awaitThat("the channel labels") { channels.childFragmentManager.fragments.isNotEmpty() }
        channels.requireView().findViewById<ViewPager>(R.id.vp_tab_pages).currentItem = 4
        s.pause()
        val following = channels.childFragmentManager.fragments.filterIsInstance<MuaFollowCylaRaListFragment>().single()
        // At least four rows are awaited: two group titles and two rooms. The exact assertion
        // after it still fails if any further row, such as "Quiz time", shows up.
        s.awaitThat("the followed and the visited rooms") { (following.adapter?.data?.size ?: 0) >= 4 }
        val rows = following.adapter!!.data
        // Group-title rows are compared by groupTitle and room rows by title, so the expected list
        // mixes string resources and room titles in display order.
        assertEquals(listOf(s.app.getString(com.garvolio.resource.R.string.follow_the_room), "Karaoke night",
            s.app.getString(com.garvolio.resource.R.string.you_might_like), "Late chat"),
            rows.map { if (it.isGroupTitle) it.groupTitle else it.title })
    }

    /**
     * Starts one's own room from the tab's hotline button, then checks that a second tap starts
     * nothing while live and that another account sees the room.
     */
    @Test
    fun theRoomTabOpensOnesOwnRoomWithTheTitleTyped() {
        s.signUp("5553010", "Nora")
        shadowOf(s.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val tab = roomTab()
        s.tap(tab.requireView().findViewById(R.id.iv_start_hotline))
        val screen = tab.requireActivity()
        s.awaitThat("the start-hotline dialog") { screen.supportFragmentManager.findFragmentByTag("StartHotline") != null }
        // The dialog is looked up by its fragment tag "StartHotline", the same tag the wait above
        // polls.
        val dialog = screen.supportFragmentManager.findFragmentByTag("StartHotline") as MuaStartHotlineDialog
        val root = dialog.content()
        // the auth proposes the room's current title
        assertEquals("Nora's room", root.findViewById<EditText>(R.id.et_room_name).text.toString())
        root.findViewById<EditText>(R.id.et_room_name).setText("Nora sings")
        s.tap(root.findViewById(R.id.btn_create_hotline))
        s.awaitThat("the dialog to close") { screen.supportFragmentManager.findFragmentByTag("StartHotline") == null }
        // The start-hotline dialog must be gone and the room screen started before the live-state
        // checks that follow.
        s.assertOpened(screen, MuaRoomMainActivity2::class.java)

        // once live, another tap opens no second room: it says the user is live already
        val live = s.app.getString(com.garvolio.resource.R.string.state_living_hint)
        s.tap(tab.requireView().findViewById(R.id.iv_start_hotline))
        // The live hint may come as a toast or as text inside a dialog; either one passes, and
        // find searches the latest dialog's whole view tree for the exact string.
        s.awaitThat("the live hint") {
            s.latestToast() == live || ShadowDialog.getLatestDialog()?.window?.decorView?.let { find(it, live) } != null
        }
        // No new start-hotline dialog may have been added by the second tap.
        assertNull(screen.supportFragmentManager.findFragmentByTag("StartHotline"))

        // others now find it among the live rooms
        s.signUp("5553011")
        // Read as a newly signed-up account; the list must hold exactly one room, with the typed
        // title rather than the proposed one.
        val rooms = s.list<MuaHomeHallEntity?> { HomeApi.INSTANCE.getPartyRoomList(-1, 2, 0, 50, it) }
        assertEquals(listOf("Nora sings"), rooms.obj!!.map { it!!.title })
    }

    /**
     * Runs through, in order: title and notice, password set and cleared, visibility, and admins.
     * Owner actions and guest checks alternate with actAs calls, so each setting is made under
     * owner.uid and read back under guest.uid.
     */
    @Test
    fun theOwnersRoomSettingsAreSavedAndReadBack() {
        val owner = s.signUp("5553020", "Owner")
        // The room is opened directly through the API, and its returned entity is the one the
        // dialogs receive through withRoom.
        val room = s.call<MuaJoinRoomEntity> { CylaRaApi.instance.openVoiceLive("", 1, "", 0.0, 0.0, "", 0, "", "First title", 1, 0, it) }.obj!!
        // as entering the room leaves it
        RoomEventConfig.currentRoomId = room.roomId
        // A bare AppCompatActivity serves only as the host for the dialog fragments shown below.
        val screen = s.launch(AppCompatActivity::class.java)

        // title and notice, published together
        val notice = show(screen, MuaEditeAnnouncementDialog().withRoom(room)).content()
        notice.findViewById<EditText>(com.garvolio.roomcommon.R.id.et_edit_title).setText("Evening songs")
        notice.findViewById<EditText>(com.garvolio.roomcommon.R.id.et_announcement_content).setText("Be kind, take turns")
        s.tap(notice.findViewById(com.garvolio.roomcommon.R.id.btn_publish_announcement))
        val guest = s.signUp("5553021")
        // The new title is polled because it is published after the tap rather than before it
        // returns.
        s.awaitThat("the new title") { joined(room.roomId).title == "Evening songs" }
        assertEquals("Be kind, take turns", joined(room.roomId).notice)

        // a password: six digits, then guests need it
        s.actAs(owner.uid)
        // The owner is acted as again, since the guest was the last to sign up.
        val password = show(screen, MuaSetPasswordDialog("Evening songs")).content()
        val submit = password.findViewById<TextView>(R.id.tv_password_submit)
        password.findViewById<EditText>(R.id.etPassword).setText("12345")
        // Five digits leave the submit button disabled; only the sixth digit enables it.
        assertTrue(!submit.isEnabled)
        password.findViewById<EditText>(R.id.etPassword).setText("123456")
        s.tap(submit)
        s.actAs(guest.uid)
        // Waits until a join with no password stops succeeding, which shows the saved password is
        // in force.
        s.awaitThat("the password to hold") { join(room.roomId, "").code != 1 }
        // With a password set, a wrong one is refused with this exact message and the right one is
        // accepted.
        assertEquals("Wrong room password", join(room.roomId, "654321").msg)
        assertEquals(1, join(room.roomId, "123456").code)
        // single() also proves the room stays in the party list while locked; its roomType there
        // reads 1.
        assertEquals(1, s.list<MuaHomeHallEntity?> { HomeApi.INSTANCE.getPartyRoomList(-1, 2, 0, 50, it) }.obj!!.single()!!.roomType)

        // cleared again
        s.actAs(owner.uid)
        // Clearing needs no input, only the dialog's submit tap.
        s.tap(show(screen, MuaClearPwdDialog("Evening songs")).content().findViewById(R.id.tv_clear_password_submit))
        s.actAs(guest.uid)
        // Polled until a join with no password succeeds again.
        s.awaitThat("the room to open again") { join(room.roomId, "").code == 1 }

        // hidden from the room rankings
        s.actAs(owner.uid)
        VoiceLiveShareState.roomSettingFlow.resetReplayCache() // an earlier test's room setting stays in the process
        val visibility = show(screen, MuaRoomListVisibleSettingDialog().withRoom(room)).content()
        // the dialog shows the saved setting once loaded; a pick made before would be overwritten by it
        s.awaitThat("the saved setting") { visibility.findViewById<ImageView>(R.id.iv_all_people_visible_check).drawable != null }
        // The "no one" option is picked only after the saved setting has shown, then confirmed.
        s.tap(visibility.findViewById(R.id.ll_no_show_check))
        s.tap(visibility.findViewById(R.id.tv_confirm))
        s.awaitThat("the visibility setting") {
            // Read back through the room configuration rather than the dialog, until
            // isNoBodyVisible() turns true.
            s.call<MuaRoomSettingEntity> { RoomApi.getRoomConfig(this, room.roomId, it) }.obj?.isNoBodyVisible() == true
        }
        // and so off the room lists that others see
        s.actAs(guest.uid)
        val listed = s.list<MuaHomeHallEntity?> { HomeApi.INSTANCE.getPartyRoomList(-1, 2, 0, 50, it) }
        // The list call itself still succeeds with code 1; only its content is empty.
        assertEquals(1, listed.code)
        assertTrue(listed.obj.orEmpty().isEmpty())
        s.actAs(owner.uid)

        // an admin, listed and then removed; only the owner names them
        assertEquals(1, s.call<MuaHttpNone> { OnlineUserRequestApi.setAdmin(2, guest.uid, it) }.code)
        // admins queries by the owner's id, the anchorId parameter, and expects exactly the guest.
        assertEquals(listOf(guest.uid), admins(owner.uid).map { it.uid })
        s.actAs(guest.uid)
        // Once named, the guest's own view of the room reports role 2.
        assertEquals(2, joined(room.roomId).role)
        // The guest, though now listed as an admin, cannot name the owner; any code other than 1
        // passes.
        assertTrue(s.call<MuaHttpNone> { OnlineUserRequestApi.setAdmin(2, owner.uid, it) }.code != 1)
        s.actAs(owner.uid)
        assertEquals(1, s.call<MuaHttpNone> { OnlineUserRequestApi.cancelAdmin(2, guest.uid, it) }.code)
        // After cancelAdmin the owner's manager list is empty.
        assertTrue(admins(owner.uid).isEmpty())
    }

    /**
     * Searches for a user by display name on the search screen and checks the result row and the
     * profile it opens.
     */
    @Test
    fun theRoomTabsSearchFindsAUserAndOpensTheirProfile() {
        val bob = s.signUp("5553040", "Bobby")
        // A second account signs up so the search runs as someone other than the user searched
        // for.
        s.signUp("5553041")
        // the screen the room tab's search icon opens
        val screen = s.launch(MuaSearchActivity::class.java)
        val field = screen.findViewById<EditText>(com.garvolio.aimainpage.R.id.et_search)
        field.setText("Bobby")
        // TextView.onEditorAction runs the field's editor-action listener with the search action,
        // as the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val users = screen.findViewById<RecyclerView>(com.garvolio.aimainpage.R.id.rv_search_result)
        // Only "Bobby" may match, so exactly one result row is awaited.
        s.awaitThat("the user found") { users.adapter?.itemCount == 1 }
        s.pause()
        val row = users.getChildAt(0)
        assertEquals("Bobby", row.findViewById<TextView>(com.garvolio.aimainpage.R.id.tv_user_name).text.toString())
        // The id row reads "ID " followed by the user's uid.
        assertEquals("ID ${bob.uid}", row.findViewById<TextView>(com.garvolio.aimainpage.R.id.tv_user_id).text.toString())
        s.tap(row)
        val profile = shadowOf(screen).nextStartedActivity
        assertEquals(MuaUserInfoActivity::class.java.name, profile?.component?.className)
        // The profile Intent carries the uid under key_userId; the default 0 would fail this
        // check.
        assertEquals(bob.uid, profile.getLongExtra("key_userId", 0))
    }

    /**
     * Opens the background picker through the router, picks the third thumbnail, and reads the
     * room's new background back.
     */
    @Test
    fun theOwnerPicksARoomBackground() {
        s.signUp("5553050", "Owner")
        val room = s.call<MuaJoinRoomEntity> { CylaRaApi.instance.openVoiceLive("", 1, "", 0.0, 0.0, "", 0, "", "Backdrop", 1, 0, it) }.obj!!
        // as the room slider's background tool opens it
        val from = s.launch(AppCompatActivity::class.java)
        VoiceLiveRouter.INSTANCE.openRoomBackground(from, room.roomId)
        // The router's Intent is captured from the launching activity and used to launch the
        // picker, so the picker receives exactly the extras the router put in.
        val screen = s.launch(MuaRoomBGActivity::class.java, shadowOf(from).nextStartedActivity)
        val thumbs = screen.findViewById<RecyclerView>(R.id.rvRoomBg)
        // Four backgrounds are expected.
        s.awaitThat("the backgrounds") { thumbs.adapter?.itemCount == 4 }
        s.pause()
        // The child at index 2 is the third thumbnail, so the room's voiceThumb is expected to end
        // in background_3.png.
        s.tap(thumbs.getChildAt(2).findViewById(R.id.riv_bg))
        s.awaitThat("the room's new background") { joined(room.roomId).voiceThumb?.endsWith("/background_3.png") == true }
    }

    /**
     * Measures the ring with no size constraint and checks that its measured width follows its own
     * radius.
     */
    @Test
    fun aDownloadRingAtItsOwnSizeKeepsARingOfThatSize() {
        val ring = DownLoadProgressCircleView(s.launch(AppCompatActivity::class.java))
        // UNSPECIFIED with size 0 leaves the view free to choose its own size.
        val wrap = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        // measured twice, as a layout pass may
        repeat(2) { ring.measure(wrap, wrap) }
        assertTrue(ring.outsideRadius > 0)
        // The width is the ring's diameter plus one stroke width, truncated to an Int. For
        // example, an outsideRadius of 40 and a progressWidth of 6 give (80 + 6).toInt() = 86.
        assertEquals((2 * ring.outsideRadius + ring.progressWidth).toInt(), ring.measuredWidth)
    }

    /**
     * Follows one song from the library into one's own list, through download, playback and pause,
     * to its removal from both the server list and the device list. It ends with the
     * repeat-removal and repeat-add checks.
     */
    @Test
    fun songsAddedFromTheLibraryMakeUpOnesMusicListUntilRemoved() {
        s.signUp("5553030")
        // The device's music list outlives a test, so it is emptied first; the device-list checks
        // below then see only this test's rows.
        MusicDbManager.getInstance().clearMusic()
        // the room's music screen: one's own music, then the library
        var screen = s.launch(MuaMusicActivity::class.java)
        // Own music starts empty for this new account.
        assertTrue(page<MuaMyMusicFragment>(screen).mMyMusicAdapter!!.data.isEmpty())
        screen.findViewById<ViewPager>(R.id.music_viewpager).currentItem = 1
        s.pause()
        val library = page<MuaHotMusicFragment>(screen)
        val songs = library.requireView().findViewById<RecyclerView>(R.id.rv_my_music)
        // The library holds five songs.
        s.awaitThat("the music library") { library.mMusicAdapter?.data?.size == 5 }
        val paper = library.mMusicAdapter!!.data.first { it.name == "Paper Moon" }
        // paper is the adapter's own object, so its added field can be polled after the tap; it
        // goes from 0 to 1.
        assertEquals(0, paper.added)
        lay(songs)
        s.tap(rowOf(songs, "Paper Moon").findViewById(R.id.iv_music_add))
        s.awaitThat("the song to be added") { paper.added == 1 }
        // a search shows the matching songs only
        val search = library.requireView().findViewById<EditText>(R.id.et_search_bar)
        // The lowercase query "rain" must yield exactly "Slow Rain", so the match does not depend
        // on case.
        search.setText("rain")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        s.awaitThat("the search result") { library.mMusicAdapter?.data?.map { it.name } == listOf("Slow Rain") }

        // The screen is reopened so the own-music page reloads; the old screen and its fragments
        // are no longer used.
        screen = reopen(screen)
        var mine = page<MuaMyMusicFragment>(screen)
        s.awaitThat("one's own music") { mine.mMyMusicAdapter?.data?.map { it.name } == listOf("Paper Moon") }
        // The author comes back with the song, as set in the library.
        assertEquals("Ada Rivers", mine.mMyMusicAdapter!!.data[0].author)

        // a tap on a song not yet on the device downloads it and keeps it in the device's list
        var list = mine.requireView().findViewById<RecyclerView>(R.id.rv_my_music)
        lay(list)
        val entry = mine.mMyMusicAdapter!!.data[0]
        // Before the first tap the entry's downloadState is 0.
        assertEquals(0, entry.downloadState)
        // On a song not yet on the device, the play button downloads the song rather than playing
        // it.
        s.tap(rowOf(list, "Paper Moon").findViewById(R.id.iv_music_start_play))
        s.awaitThat("the download") { entry.downloadState == 3 }
        // The device row pairs the own-list entry's id with the library song's id as musicId, and
        // no other row may exist.
        assertEquals(listOf(entry.id to paper.id), MusicDbManager.getInstance().getMusicList()!!.map { it.id to it.musicId })
        val file = java.io.File(entry.musicFileAbsolutePath!!)
        // The file is named after the library song's id with an .mp3 extension.
        assertEquals("${paper.id}.mp3", file.name)
        // MD5 of the downloaded bytes, as lowercase hex. Formatting a Byte with %02x adds 256 to
        // negative values, so -1 becomes "ff", and every byte yields two digits.
        assertEquals(paper.md5, java.security.MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) })
        // opened again, the list knows it is on the device
        screen = reopen(screen)
        mine = page<MuaMyMusicFragment>(screen)
        s.awaitThat("one's own music again") { mine.mMyMusicAdapter?.data?.size == 1 }
        // After reopening, the list reports state 3 for the song at once, without another tap.
        assertEquals(3, mine.mMyMusicAdapter!!.data[0].downloadState)

        // played as background music: the screen shows the song, and its button pauses it
        ZegoEngineManager.instance.enableAux() // as the room screen does when it opens
        MusicPlayerManager.unregisterListener() // as the room's music component does: the player's states reach it
        // Robolectric's metadata retriever reports a duration of 180000 ms, three minutes, for
        // this file path, so the player gets a length when it reads the file.
        ShadowMediaMetadataRetriever.addMetadata(file.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "180000")
        // The RecyclerView is looked up again and laid out before the second tap.
        list = mine.requireView().findViewById(R.id.rv_my_music)
        lay(list)
        s.tap(rowOf(list, "Paper Moon").findViewById(R.id.iv_music_start_play))
        s.awaitThat("the song to play") { screen.findViewById<TextView>(R.id.tv_music_name).text.toString() == "Paper Moon" }
        assertTrue(ZegoEngineManager.instance.isBgmPlaying())
        // The screen's start-or-pause button pauses the background music that is playing.
        s.tap(screen.findViewById(R.id.iv_start_or_pause))
        assertTrue(ZegoEngineManager.instance.isBgmPaused())

        // removed through the row's menu, from the device's list too
        s.tap(rowOf(list, "Paper Moon").findViewById(R.id.iv_music_more))
        val menu = ShadowDialog.getLatestDialog()
        s.tap(find(menu.window!!.decorView, s.app.getString(com.garvolio.resource.R.string.music_delete))!!)
        s.awaitThat("the song to be removed") { mine.mMyMusicAdapter?.data?.none { it.name == "Paper Moon" } == true }
        // The server-side list for this user is empty afterwards.
        assertTrue(s.list<MuaAppUserMusicDTO> { MuaMusicApi.queryMusicList("", 0, 200, it) }.obj.isNullOrEmpty())
        // The device list loses the song too, not only the screen.
        assertTrue(MusicDbManager.getInstance().getMusicList()!!.isEmpty())
        // a song no longer in the list cannot be removed twice, nor one added twice
        assertTrue(s.call<MuaHttpNone> { MuaMusicApi.deleteMusic(paper.id, 2, it) }.code != 1)
        // Adding the removed song back succeeds once, and the identical second call must fail.
        assertEquals(1, s.call<MuaHttpNone> { MuaMusicApi.changeMusicState(paper.id, 1, it) }.code)
        assertTrue(s.call<MuaHttpNone> { MuaMusicApi.changeMusicState(paper.id, 1, it) }.code != 1)
    }

    /** Adds [names] from the library page to one's own list, then downloads each there with a tap; gives that page and its list. */
    private fun addedAndDownloaded(screen: MuaMusicActivity, names: List<String>): Pair<MuaMyMusicFragment, RecyclerView> {
        val pages = screen.findViewById<ViewPager>(R.id.music_viewpager)
        pages.currentItem = 1
        s.pause()
        val library = page<MuaHotMusicFragment>(screen)
        val songs = library.requireView().findViewById<RecyclerView>(R.id.rv_my_music)
        // Waits for all five library songs before any add button is tapped.
        s.awaitThat("the music library") { library.mMusicAdapter?.data?.size == 5 }
        for (name in names) {
            lay(songs)
            s.tap(rowOf(songs, name).findViewById(R.id.iv_music_add))
        }
        pages.currentItem = 0
        s.pause()
        val mine = page<MuaMyMusicFragment>(screen)
        // Compared as sets: own music must hold exactly the added names, in any order.
        s.awaitThat("the songs in one's own list") { mine.mMyMusicAdapter?.data?.map { it.name }?.toSet() == names.toSet() }
        val list = mine.requireView().findViewById<RecyclerView>(R.id.rv_my_music)
        for (name in names) {
            s.pause()
            lay(list)
            s.tap(rowOf(list, name).findViewById(R.id.iv_music_start_play))
        }
        // Returns only once every own-list entry reaches downloadState 3, so callers can play at
        // once.
        s.awaitThat("the downloads") { mine.mMyMusicAdapter!!.data.all { it.downloadState == 3 } }
        return mine to list
    }

    /**
     * Adds and downloads two songs with the music screen left open, plays one, and checks that the
     * screen's next button plays the other.
     */
    @Test
    fun songsAddedFromTheLibraryShowInOnesListAtOnceWhoseNextPlaysTheOther() {
        s.signUp("5553031")
        MusicDbManager.getInstance().clearMusic()
        val screen = s.launch(MuaMusicActivity::class.java)
        // back on one's own page, the screen still open: both songs are there, and download on a tap
        val (_, list) = addedAndDownloaded(screen, listOf("Golden Hour", "Summer Breeze"))

        // one plays (its file tells the player no length: it plays on until paused); the screen's next plays the other
        ZegoEngineManager.instance.enableAux()
        MusicPlayerManager.unregisterListener()
        val playing = screen.findViewById<View>(R.id.cl_music_layout).findViewById<TextView>(R.id.tv_music_name)
        s.pause()
        s.tap(rowOf(list, "Golden Hour").findViewById(R.id.iv_music_start_play))
        s.awaitThat("a song to play") { ZegoEngineManager.instance.isBgmPlaying() && playing.text.isNotEmpty() }
        // Whichever song the screen reports as playing, the other one is the one next must reach,
        // so the test does not rely on the order.
        val other = setOf("Golden Hour", "Summer Breeze").single { it != playing.text.toString() }
        s.tap(screen.findViewById(R.id.iv_music_next))
        s.awaitThat("the other song") { playing.text.toString() == other }
        // The same start-or-pause button then pauses the second song.
        s.tap(screen.findViewById(R.id.iv_start_or_pause))
        assertTrue(ZegoEngineManager.instance.isBgmPaused())
    }

    /**
     * Checks that a failed load-more, with no further page, leaves the list intact and lets a
     * later search still work.
     */
    @Test
    fun aSearchAfterLoadingMoreOfTheLibraryShowsTheMatchingSongs() {
        s.signUp("5553033")
        val screen = s.launch(MuaMusicActivity::class.java)
        screen.findViewById<ViewPager>(R.id.music_viewpager).currentItem = 1
        s.pause()
        val library = page<MuaHotMusicFragment>(screen)
        s.awaitThat("the music library") { library.mMusicAdapter?.data?.size == 5 }
        // more of the library is asked for: there is none
        library.requireView().findViewById<SmartRefreshLayout>(R.id.srl_music_layout).autoLoadMore()
        s.settle()
        // Five songs remain, neither duplicated nor cleared.
        assertEquals(5, library.mMusicAdapter!!.data.size)
        // a search then shows the matching song, from the first page
        val search = library.requireView().findViewById<EditText>(R.id.et_search_bar)
        search.setText("rain")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        s.awaitThat("the search result") { library.mMusicAdapter?.data?.map { it.name } == listOf("Slow Rain") }
    }

    /**
     * Removes the song that is playing and checks that playback moves on to the song after it in
     * the player's play list.
     */
    @Test
    fun removingTheSongThatPlaysPlaysTheOneAfterIt() {
        s.signUp("5553033")
        // The device list is emptied first so only this test's three downloads are in it.
        MusicDbManager.getInstance().clearMusic()
        val screen = s.launch(MuaMusicActivity::class.java)
        val names = listOf("Golden Hour", "Summer Breeze", "Slow Rain")
        val (mine, list) = addedAndDownloaded(screen, names)

        // the first song of the play list plays; removed, the one after it plays
        ZegoEngineManager.instance.enableAux()
        MusicPlayerManager.unregisterListener()
        // The order is read from the player's play list rather than assumed from the tap order,
        // since only the set of names is fixed.
        val order = MusicPlayerManager.playMusicList.map { it.name!! }
        assertEquals(names.toSet(), order.toSet())
        val playing = screen.findViewById<View>(R.id.cl_music_layout).findViewById<TextView>(R.id.tv_music_name)
        s.pause()
        lay(list)
        // The first song of the player's order is started from its own row.
        s.tap(rowOf(list, order[0]).findViewById(R.id.iv_music_start_play))
        s.awaitThat("the first song to play") { ZegoEngineManager.instance.isBgmPlaying() && playing.text.toString() == order[0] }
        lay(list)
        // The same row is deleted through its menu while it plays.
        s.tap(rowOf(list, order[0]).findViewById(R.id.iv_music_more))
        val menu = ShadowDialog.getLatestDialog()
        s.tap(find(menu.window!!.decorView, s.app.getString(com.garvolio.resource.R.string.music_delete))!!)
        s.awaitThat("the song to be removed") { mine.mMyMusicAdapter?.data?.none { it.name == order[0] } == true }
        // The player moves to the next song in its order, order[1], both on screen and as its
        // current music.
        s.awaitThat("the song after it") { playing.text.toString() == order[1] }
        assertEquals(order[1], MusicPlayerManager.currentMusic?.name)
    }

    /**
     * Enters one's own room through the router, opens the music panel, and checks the
     * sound-effects list and that a tap fetches the first effect.
     */
    @Test
    fun theRoomsMusicPanelListsTheSoundEffectsAndATapFetchesOneToPlay() {
        val owner = s.signUp("5553032", "Dee")
        // The room is opened through a direct POST, and its id is read from retObj in the
        // response.
        val roomId = s.post("/api/httpvoice/openVoiceLive", "title" to "Effects", uid = owner.uid, token = owner.token)
            .getJSONObject("retObj").getLong("roomId")
        val from = s.launch(AppCompatActivity::class.java)
        // Robolectric only records the Intent from enterRoom; the room activity is then launched
        // with that Intent.
        VoiceLiveRouter.INSTANCE.enterRoom(from, roomId, 5, 0L, false, false, false, 0L)
        val room = s.launch(MuaRoomMainActivity2::class.java, shadowOf(from).nextStartedActivity)
        // Waits until entering sets currentRoomId to this room, which the @After method resets.
        s.awaitThat("the room joined") { RoomEventConfig.currentRoomId == roomId }
        s.tap(room.findViewById(R.id.iv_music))
        val effects = room.findViewById<RecyclerView>(R.id.rv_music_effect)
        // the effects in place of the no-data text
        s.awaitThat("the sound effects") { effects.adapter?.itemCount == 4 && effects.childCount == 4 }
        assertEquals(View.GONE, room.findViewById<View>(R.id.sound_effect_nodata).visibility)
        // The first effect's data object is kept so its downloadState can be polled after the tap.
        val applause = (effects.adapter as EffectsAdapter).data[0]!!
        s.tap(effects.getChildAt(0).findViewById(R.id.cl_item_effect_layer))
        s.awaitThat("the effect fetched and played") { applause.downloadState == 3 }
    }

    /**
     * Exercises the device music list directly: saving upserts by id, a missing author reads back
     * empty, deleting goes by id, and clearing empties the list.
     */
    @Test
    fun theDeviceKeepsOneRowPerSongEntryAndDropsItById() {
        val db = MusicDbManager.getInstance()
        db.clearMusic()
        db.saveMusic(MuaAppUserMusicDTO().apply { id = 7; musicId = 70; name = "Slow Rain"; author = null })
        db.saveMusic(MuaAppUserMusicDTO().apply { id = 8; musicId = 80; name = "Golden Hour"; author = "Mira Vale" })
        // saved again under the same entry: updated in place
        db.saveMusic(MuaAppUserMusicDTO().apply { id = 7; musicId = 71; name = "Slow Rain (live)"; author = "The Lanterns" })
        // Sorted by id, since the list's own order is not what is checked.
        val rows = db.getMusicList()!!.sortedBy { it.id }
        assertEquals(listOf(7L to 71L, 8L to 80L), rows.map { it.id to it.musicId })
        assertEquals(listOf("Slow Rain (live)", "Golden Hour"), rows.map { it.name })
        db.saveMusic(MuaAppUserMusicDTO().apply { id = 9; musicId = 90 })
        // An entry saved without an author reads back with an empty-string author, not null.
        assertEquals("", db.getMusicList()!!.first { it.id == 9L }.author)
        // deleteMusic takes the entry id, 7, not its musicId.
        db.deleteMusic(7)
        assertEquals(listOf(8L, 9L), db.getMusicList()!!.map { it.id }.sorted())
        db.clearMusic()
        // getMusicList still returns a non-null list once cleared, since the !! above would
        // otherwise fail.
        assertTrue(db.getMusicList()!!.isEmpty())
    }

    // ---------------------------------------------------------------- helpers

    /** A live room of a new account, opened at the stand-in. */
    private fun openRoom(tel: String, title: String, channelId: Long): Long {
        val owner = s.signUp(tel)
        return s.post("/api/httpvoice/openVoiceLive", "title" to title, "channelId" to channelId, uid = owner.uid, token = owner.token)
            .getJSONObject("retObj").getLong("roomId")
    }

    /** The main screen (its tabs as MuaApp lists them) with the room tab, the third, chosen. */
    private fun roomTab(): MuaRoomFragment {
        // The main screen is launched fresh, and the third tab (index 2) of its tab group is
        // clicked to show the room tab.
        val screen = s.launch(MuaMainActivity::class.java)
        screen.findViewById<ViewGroup>(com.garvolio.aimainpage.R.id.tab_group).getChildAt(2).performClick()
        s.pause()
        // single() fails unless exactly one room fragment has been added by now.
        return screen.supportFragmentManager.fragments.filterIsInstance<MuaRoomFragment>().single()
    }

    /**
     * single() throws if no fragment of type F, or more than one, is in the activity's fragment
     * manager.
     */
    private inline fun <reified F : Fragment> page(screen: FragmentActivity): F =
        screen.supportFragmentManager.fragments.filterIsInstance<F>().single()

    /** The music screen closed and opened again. */
    private fun reopen(screen: MuaMusicActivity): MuaMusicActivity {
        // Finishes the screen, then launches a new one; callers must look fragments up again on
        // the returned screen.
        screen.finish()
        s.pause()
        return s.launch(MuaMusicActivity::class.java)
    }

    /**
     * Looks among the parent's child fragments; like page, it fails unless exactly one F exists.
     */
    private inline fun <reified F : Fragment> child(parent: Fragment): F =
        parent.childFragmentManager.fragments.filterIsInstance<F>().single()

    /**
     * Matches on the roomChannelId argument. Bundle.getLong gives 0 for a missing key, and a
     * fragment not yet added makes the result null, which titles turns into an empty list.
     */
    private fun channelList(channels: MuaCylaRaFragment, channelId: Long): RecyclerView.Adapter<*>? =
        channels.childFragmentManager.fragments.filterIsInstance<MuaCylaRaListFragment>()
            .firstOrNull { it.arguments?.getLong("roomChannelId") == channelId }?.adapter

    /**
     * A null adapter or one that is not a MuaBaseAdapter yields an empty list. Each item is cast
     * to MuaHomeHallEntity?, so a null item gives a null title.
     */
    private fun titles(adapter: RecyclerView.Adapter<*>?): List<String?> =
        (adapter as? MuaBaseAdapter<*>)?.data?.map { (it as MuaHomeHallEntity?)?.title } ?: emptyList()

    private fun <D : androidx.fragment.app.DialogFragment> show(screen: FragmentActivity, dialog: D): D {
        // Tagged with the dialog's simple class name. DialogFragment.show commits a transaction
        // that runs later, so the dialog is not created until after the pause.
        dialog.show(screen.supportFragmentManager, dialog.javaClass.simpleName)
        s.pause()
        return dialog
    }

    /** A dialog fragment's views: its dialog's (it returns no view of its own). */
    private fun androidx.fragment.app.DialogFragment.content(): View = requireDialog().window!!.decorView

    /**
     * Replaces any existing arguments with a new Bundle holding the room under enterRoomEntity.
     */
    private fun <F : Fragment> F.withRoom(room: MuaJoinRoomEntity): F = apply {
        arguments = android.os.Bundle().apply { putParcelable("enterRoomEntity", room) }
    }

    /**
     * !! makes the read-back fail fast if the join response carries no room.
     */
    private fun joined(roomId: Long) = s.call<MuaJoinRoomEntity> { CylaRaApi.instance.getApiJoinRoom(2, roomId, it) }.obj!!

    /**
     * An empty password joins with none; the raw response is returned so callers can check code
     * and msg.
     */
    private fun join(roomId: Long, password: String) =
        s.call<MuaJoinRoomEntity> { CylaRaApi.instance.joinVoiceRoom(this, roomId, 0, password, 0, it) }

    /**
     * A missing list is read as no admins.
     */
    private fun admins(anchorId: Long): List<MuaRoomManagerEntity> =
        s.list<MuaRoomManagerEntity> { OnlineUserRequestApi.getManagerList(anchorId, 2, it) }.obj.orEmpty()

    private fun lay(list: RecyclerView) {
        // Measures and lays out at an exact 1080 by 1920 so the RecyclerView binds the rows that
        // fit, before childCount is read or a row is tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    /**
     * Only laid-out rows are searched, and first() throws NoSuchElementException if no row shows
     * the name; rows with no tv_music_name are skipped.
     */
    private fun rowOf(list: RecyclerView, name: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_music_name)?.text?.toString() == name }

    /**
     * Depth-first and in child order, it returns the first TextView whose whole text equals text
     * exactly, or null if none in the tree does.
     */
    private fun find(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }
}
