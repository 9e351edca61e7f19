/*
 * Robolectric tests follow the main screen out to the features it joins, each reached through taps
 * as a user reaches it. Most tests sign a user up through AppRig and enter the main activity. They
 * switch tabs with the private tab helper and read started intents one at a time through started.
 * Drawer slides only advance when frames draws the window while the main looper is idled. Backend
 * state is set up with rig.post calls, and IM traffic goes straight to the relay's HTTP endpoints
 * through relay and received. The helpers measure and lay out lists to a fixed 1080x1920 so that
 * view holders exist before rows are tapped.
 */
package com.garvolio.aimainpage

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.aimainpage.activity.MuaH5Activity
import com.garvolio.aimainpage.activity.MuaMainActivity
import com.garvolio.basis.AppRig
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.SpUtils
import com.garvolio.entrancepage.activity.MuaEmailLoginActivity
import com.garvolio.entrancepage.activity.MuaLoginFirstActivity
import com.garvolio.entrancepage.activity.MuaPasswordLoginActivity
import com.garvolio.im.activity.MuaImChatActivity
import com.garvolio.moments.MomentsJobsTest
import com.garvolio.moments.activity.MuaMomentsEditActivity
import com.garvolio.myset.activity.MuaAppSettingsActivity
import com.garvolio.startup.MuaApp
import com.garvolio.startup.activity.MuaSplashActivity
import com.garvolio.userinfo.activity.MuaOnlineUserActivity
import com.garvolio.userinfo.fragment.MuaOnlineUserFragment
import com.garvolio.views.webview.MuaWebView
import com.mirotro.newframe.scrollablebox.MuaBounceLayout
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * What the main screen joins: the Me page's side menu and a web page it opens, the end of a session, the IM
 * connection and the look-for-friends page with its online users, each reached as a user reaches it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MuaApp::class)
class MainScreenJoinsTest {
    @get:Rule
    val rig = AppRig()

    /**
     * Clicks the tab_group child at the given index, then lets the click's queued work run before
     * the caller looks at the new page.
     */
    private fun MuaMainActivity.tab(position: Int) {
        findViewById<ViewGroup>(R.id.tab_group).getChildAt(position).performClick()
        rig.pause()
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call yields the next started
     * screen, or null when there is none.
     */
    private fun started(from: MuaMainActivity): Intent? = shadowOf(from).nextStartedActivity

    /** The screen drawn frame by frame for [millis], as the display draws it, so that its slides run. */
    private fun frames(screen: MuaMainActivity, millis: Long = 600) {
        // One pixel is enough, because the draw is only there to run animation callbacks and no
        // pixels are checked.
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        // With the default 600 ms this gives 12 steps, each idling 50 ms and then drawing once.
        repeat((millis / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            screen.window.decorView.draw(canvas)
        }
    }

    /** The app opened by [uid], on its Me tab, with the side menu opened from the tab's more icon. */
    private fun sideMenu(uid: Long): MuaMainActivity {
        val main = rig.enter(uid).get()
        main.tab(4)
        rig.tap(main.findViewById(com.garvolio.userinfo.R.id.iv_right))
        frames(main)
        return main
    }

    @Test
    fun theMoreIconOpensTheSideMenuEachEntryOpensItsScreenAndBackClosesIt() {
        val me = rig.signUp("5550150")
        val screen = rig.enter(me.uid)
        val main = screen.get()
        main.tab(4)
        val drawer = main.findViewById<DrawerLayout>(R.id.dl_right_slider)
        // Each pair maps a menu entry to what it should open. A value starting with "/" is an H5
        // path that goes after the HTTP client's base URL; any other value is an activity class
        // name.
        val entries = listOf(
            com.garvolio.userinfo.R.id.tv_setting to MuaAppSettingsActivity::class.java.name,
            com.garvolio.userinfo.R.id.tv_my_guild to "com.garvolio.guild.activity.MuaGuildHallActivity",
            com.garvolio.userinfo.R.id.tv_help_feedback to "com.garvolio.myset.activity.MuaFeedbackActivity",
            com.garvolio.userinfo.R.id.tv_my_package to "/h5-page/#/myBackpack",
            com.garvolio.userinfo.R.id.tv_user_level to "/h5-page/#/levelSummary",
            com.garvolio.userinfo.R.id.tv_task_system to "/h5-page/#/taskSystem",
            com.garvolio.userinfo.R.id.tv_online_custom to "/h5-page/#/serviceCenter",
        )
        // The menu is reopened for every entry, because opening an entry closes it.
        for ((entry, opened) in entries) {
            rig.tap(main.findViewById(com.garvolio.userinfo.R.id.iv_right))
            frames(main)
            assertTrue(drawer.isDrawerOpen(GravityCompat.END))
            val item = main.findViewById<TextView>(entry)
            assertTrue(item.text.isNotBlank())
            rig.tap(item)
            val intent = started(main)
            if (opened.startsWith("/")) {
                assertEquals(MuaH5Activity::class.java.name, intent?.component?.className)
                // The web page gets the full URL in key_url, for example the base URL followed by
                // /h5-page/#/levelSummary for the level row.
                assertEquals(MuaHttpClient.getInstance().baseUrl + opened, intent?.getStringExtra("key_url"))
            } else {
                assertEquals(opened, intent?.component?.className)
            }
            // the menu closes once its entry has opened the screen
            frames(main)
            assertFalse(drawer.isDrawerOpen(GravityCompat.END))
            // Pausing and then resuming brings the main screen back to the front, as if the opened
            // screen had returned.
            screen.pause().resume()
        }
        // Back closes the menu and leaves the main screen in place
        rig.tap(main.findViewById(com.garvolio.userinfo.R.id.iv_right))
        frames(main)
        // Back is pressed on the activity while the drawer is open; the menu should close, and the
        // activity should not finish.
        main.onBackPressed()
        frames(main)
        assertFalse(drawer.isDrawerOpen(GravityCompat.END))
        assertFalse(main.isFinishing)
    }

    @Test
    fun aWebPageFromTheSideMenuShowsItsTitleAndItsBackClosesIt() {
        val me = rig.signUp("5550156")
        val main = sideMenu(me.uid)
        rig.tap(main.findViewById(com.garvolio.userinfo.R.id.tv_user_level))
        val page = rig.launch(MuaH5Activity::class.java, started(main))
        // The WebView is added at runtime as the first child of the container, so it is fetched by
        // position and cast.
        val web = page.findViewById<ViewGroup>(R.id.fl_webview_container).getChildAt(0) as WebView
        // the WebView engine, which Robolectric lacks, reports the loaded page's title
        shadowOf(web).webChromeClient.onReceivedTitle(web, "Level")
        rig.pause()
        val title = page.findViewById<TextView>(R.id.titleView)
        // The title view has to show the same title the WebView now reports.
        assertEquals(web.title, title.text.toString())
        // isShown together with a positive height proves the title is laid out and visible, not
        // merely set.
        assertTrue(title.isShown && title.height > 0)
        rig.tap(page.findViewById(R.id.ivBack))
        // The back icon finishes the web page at once, so no wait is needed.
        assertTrue(page.isFinishing)
    }

    @Test
    fun aWebPageThatQuitsClosesAndTheAppCarriesOn() {
        val (page, web) = levelPage("5550161")
        // the page's script reaches the app on the WebView's own bridge thread, not on the main one
        onBridgeThread { (shadowOf(web).getJavascriptInterface("JsBridge") as MuaWebView.JsBridge).quit() }
        rig.pause()
        assertTrue(page.isFinishing)
        // The WebView is hidden as the page closes, not just left behind the finishing activity.
        assertEquals(View.GONE, web.visibility)
    }

    @Test
    fun aWebPageThatClosesItselfClosesAndTheAppCarriesOn() {
        val (page, web) = levelPage("5550162")
        // Same as the quit test, but through the AndroidInterface bridge and its closePage call.
        onBridgeThread { (shadowOf(web).getJavascriptInterface("AndroidInterface") as MuaWebView.AndroidInterface).closePage() }
        rig.pause()
        assertTrue(page.isFinishing)
        assertEquals(View.GONE, web.visibility)
    }

    @Test
    fun aWebLinkFromAnotherAppOpensOnlyTheAppsOwnPages() {
        // Builds the splash with a VIEW intent whose url query parameter names the page to open,
        // and returns whatever the splash started.
        fun linked(url: String): Intent? {
            val splash = Robolectric.buildActivity(MuaSplashActivity::class.java,
                Intent(Intent.ACTION_VIEW, Uri.parse("muavoiceapp://weblink?url=$url")))
            // the app runs already, so the link's splash opens above its screens
            shadowOf(splash.get()).setIsTaskRoot(false)
            // setup() takes the splash through create, start and resume, so it handles the link
            // before the started intent is read.
            return shadowOf(splash.setup().get()).nextStartedActivity
        }
        val own = linked(rig.backend.baseUrl() + "/h5-page/#/intimacy")
        assertEquals(MuaH5Activity::class.java.name, own?.component?.className)
        // A link to one of the backend's own pages opens the web page with that exact URL.
        assertEquals(rig.backend.baseUrl() + "/h5-page/#/intimacy", own?.getStringExtra("key_url"))
        // A URL outside the backend's base starts nothing at all.
        assertEquals(null, linked("https://elsewhere.example/page"))
    }

    /** The level page, opened from the side menu's level row, and its WebView. */
    private fun levelPage(phone: String): Pair<MuaH5Activity, WebView> {
        val me = rig.signUp(phone)
        val main = sideMenu(me.uid)
        rig.tap(main.findViewById(com.garvolio.userinfo.R.id.tv_user_level))
        val page = rig.launch(MuaH5Activity::class.java, started(main))
        val web = page.findViewById<ViewGroup>(R.id.fl_webview_container).getChildAt(0) as WebView
        rig.pause()
        return page to web
    }

    /** Runs [call] as a page's script call runs, on a thread of its own; what it throws fails the test. */
    private fun onBridgeThread(call: () -> Unit) {
        // A Throwable from the worker thread would otherwise be lost; it is stored here and thrown
        // on the test thread.
        var thrown: Throwable? = null
        val thread = Thread { try { call() } catch (t: Throwable) { thrown = t } }
        thread.start()
        // join waits for the call to end and makes the write to thrown visible to this thread
        // before it is read.
        thread.join()
        thrown?.let { throw AssertionError("the page's call failed", it) }
    }

    @Test
    fun signingOutEndsOnTheFirstSignInScreenAndTheNextLaunchStaysThere() {
        val me = rig.signUp("5550151")
        val main = sideMenu(me.uid)
        rig.tap(main.findViewById(com.garvolio.userinfo.R.id.tv_setting))
        val settings = rig.launch(MuaAppSettingsActivity::class.java, started(main))
        rig.tap(settings.findViewById(com.garvolio.myset.R.id.tvLoginOut))
        // peekNextStartedActivity leaves the intent in place, so the next line can take it and
        // check its flags.
        rig.awaitThat("the first sign-in screen") {
            shadowOf(rig.app).peekNextStartedActivity()?.component?.className == MuaLoginFirstActivity::class.java.name
        }
        // With CLEAR_TASK set, the sign-in screen replaces the whole task instead of stacking
        // above the main screen.
        assertTrue(shadowOf(rig.app).nextStartedActivity.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(main.isFinishing)
        // Signing out clears the session in memory, and the stored IM token for this uid is
        // emptied.
        assertFalse(MuaHttpClient.isLoggedIn())
        assertEquals(0L, MuaHttpClient.getUid())
        assertEquals("", SpUtils.getInstance().get(SpUtils.IM_TOKEN_SG + me.uid, ""))

        // A fresh splash launch stands for the next app start, which must go straight to the
        // sign-in screen.
        val splash = rig.launch(MuaSplashActivity::class.java)
        rig.awaitThat("the launch's next screen") { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(MuaLoginFirstActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }

    @Test
    fun afterSignInTheMainScreenConnectsImSoMessagesArriveAndLeave() {
        val other = rig.signUp("5550152")
        val me = rig.signUp("5550153")
        // A profile and a password are set through the API, so that a password sign-in is possible
        // later.
        rig.post("/api/user/userUpdate", "sex" to 2, "birthday" to "2000-01-02", uid = me.uid, token = me.token)
        rig.post("/api/user/changePassword", "newPassword" to "secret1", uid = me.uid, token = me.token)
        // Local storage and the client's uid and token are then cleared, so the sign-in screen
        // starts with no session.
        SpUtils.getInstance().clear()
        MuaHttpClient.setUid(0L)
        MuaHttpClient.setToken("")

        val login = rig.launch(MuaPasswordLoginActivity::class.java,
            Intent(rig.app, MuaPasswordLoginActivity::class.java).putExtra("key_google_login_usable", false))
        // The account field takes the uid as text.
        login.findViewById<EditText>(com.garvolio.entrancepage.R.id.etAccount).setText(me.uid.toString())
        login.findViewById<EditText>(com.garvolio.entrancepage.R.id.etPassword).setText("secret1")
        rig.tap(login.findViewById(com.garvolio.entrancepage.R.id.toPasswordLoginTv))
        rig.awaitThat("the main screen") { shadowOf(login).peekNextStartedActivity() != null }
        // the sign-in keeps the IM token it was given, for the main screen to connect with
        assertTrue((SpUtils.getInstance().get(SpUtils.IM_TOKEN_SG + me.uid, "") as String).isNotEmpty())
        val main = rig.launch(MuaMainActivity::class.java, shadowOf(login).nextStartedActivity)
        // Messages are relayed only after the main screen's IM connection is up, or they could
        // arrive before anyone is listening.
        rig.awaitIm()

        main.tab(3)
        // The other user sends a private text to this user through the relay.
        relay(other, "PRIVATE", me.uid, "hello Mia")
        val list = main.findViewById<RecyclerView>(com.garvolio.notices.R.id.rv_conversation_list)
        rig.awaitThat("the conversation from Otto") { (list.adapter?.itemCount ?: 0) > 0 }
        rig.settle()
        // A fixed measure and layout creates the row views, so findViewHolderForAdapterPosition
        // can return the first row.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("hello Mia", row.findViewById<TextView>(com.garvolio.notices.R.id.tv_content).text.toString())
        rig.tap(row)
        val chat = rig.launch(MuaImChatActivity::class.java, started(main))
        rig.awaitThat("Otto's message in the chat") {
            // The chat's adapter must hold a received message whose sender is the other user.
            MuaImChatActivity.getAdapter(chat)?.messages?.any { !it.sendFromMy && it.senderId == other.uid } == true
        }

        // The reply goes out with the same message type 8 that the relayed messages carry.
        chat.sendChat(8, "hi Otto", null)
        // The relay is polled from the other user's side until the reply text shows up there.
        rig.awaitThat("Mia's answer at Otto's") { received(other).contains("hi Otto") }
    }

    @Test
    fun theLookForFriendsPageLeadsToOnlineUsersGroupChatsAndSayHi() {
        val other = rig.signUp("5550154")
        val me = rig.signUp("5550155")
        val screen = rig.enter(me.uid)
        val main = screen.get()
        main.tab(1)
        val title = rig.app.getString(com.garvolio.resource.R.string.look_for_friends)
        // Finds the shown text matching the look-for-friends string; first() throws if no shown
        // view has it.
        rig.tap(visibleTexts(main.window.decorView).first { it.text.toString() == title })
        rig.awaitThat("the page's group chats") {
            (main.findViewById<RecyclerView>(com.garvolio.userinfo.R.id.rv_group_chat_tabs)?.adapter?.itemCount ?: 0) > 0
        }

        rig.tap(main.findViewById(com.garvolio.userinfo.R.id.tv_view_all))
        assertEquals(MuaOnlineUserActivity::class.java.name, started(main)?.component?.className)
        // Brings the main screen back after the online-users screen was started.
        screen.pause().resume()

        val users = main.findViewById<RecyclerView>(com.garvolio.userinfo.R.id.rv_recommend_friends_list)
        // the page shows a placeholder row (type 0) until users come
        rig.awaitThat("Otto among the recommended") { users.adapter?.let { it.itemCount > 0 && it.getItemViewType(0) == 1 } == true }
        users.measure(0, 0)
        users.layout(0, 0, 1080, 1920)
        // The chat icon on the first recommended row opens a chat with the other user.
        rig.tap(users.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(com.garvolio.userinfo.R.id.iv_go_chat))
        val hi = started(main)!!
        assertEquals(MuaImChatActivity::class.java.name, hi.component?.className)
        assertEquals(other.uid, hi.getLongExtra("key_userId", 0L))
        screen.pause().resume()

        val groups = main.findViewById<ViewGroup>(com.garvolio.userinfo.R.id.vp_chat_room_tabs)
        // The group chat pages are built by their pager, so the first RecyclerView with rows is
        // found by walking the pager's views.
        val groupList = rig.run {
            awaitThat("the group chat list") { allViews(groups).any { it is RecyclerView && (it.adapter?.itemCount ?: 0) > 0 } }
            allViews(groups).first { it is RecyclerView && (it.adapter?.itemCount ?: 0) > 0 } as RecyclerView
        }
        groupList.measure(0, 0)
        groupList.layout(0, 0, 1080, 1920)
        // a group not joined yet is joined first
        rig.tap(groupList.findViewHolderForAdapterPosition(0)!!.itemView)
        rig.awaitThat("the group chat") { shadowOf(main).peekNextStartedActivity() != null }
        val group = started(main)!!
        assertEquals(MuaImChatActivity::class.java.name, group.component?.className)
        // key_is_private defaults to true here, so only an explicit false passes, marking a group
        // chat.
        assertFalse(group.getBooleanExtra("key_is_private", true))
    }

    @Test
    fun theOnlineUsersAreFilteredToOnesOwnCountryAndChattedWith() {
        // Sets a user's country through the backend by posting its code as cityCode.
        fun country(user: AppRig.Session, code: String) =
            rig.post("/gateway/org/appuser/updateUserCountry", "cityCode" to code, uid = user.uid, token = user.token)
        // The third user, who is not named, signs up last and stays signed in, so the screen is
        // seen from a KE account.
        val near = rig.signUp("5550156", "Nia").also { country(it, "KE") }
        country(rig.signUp("5550157", "Fay"), "US")
        country(rig.signUp("5550158"), "KE")
        val screen = rig.launch(MuaOnlineUserActivity::class.java)
        // Returns null until the fragment has been attached.
        fun page() = screen.supportFragmentManager.fragments.filterIsInstance<MuaOnlineUserFragment>().firstOrNull()
        fun names() = page()?.adapter?.getData().orEmpty().map { it.userName }.toSet()
        rig.awaitThat("everyone online") { names() == setOf("Nia", "Fay") }

        rig.tap(screen.findViewById(com.garvolio.userinfo.R.id.iv_online_user_filter))
        // The filter opens a popup window, and its local entry narrows the list to the viewer's
        // own country.
        rig.tap(shadowOf(rig.app).latestPopupWindow.contentView.findViewById(com.garvolio.userinfo.R.id.tv_type_local))
        rig.awaitThat("those of one's own country") { names() == setOf("Nia") }
        // After filtering, the first row belongs to the only other user in the same country.
        rig.tap(page()!!.recyclerView!!.getChildAt(0).findViewById(com.garvolio.userinfo.R.id.iv_to_chat))
        val chat = shadowOf(rig.app).nextStartedActivity
        assertEquals(MuaImChatActivity::class.java.name, chat?.component?.className)
        assertEquals(near.uid, chat!!.getLongExtra("key_userId", 0L))
    }

    @Test
    fun aNewUserIsShownTheTasksADoneTaskShowsDoneAndAllDoneBringsThePrize() {
        // the first sign-in screen checks for an update; then a new account signs in by email
        rig.launch(MuaLoginFirstActivity::class.java)
        val login = rig.launch(MuaEmailLoginActivity::class.java)
        login.findViewById<EditText>(com.garvolio.entrancepage.R.id.etEmail).setText("nia@example.com")
        rig.tap(login.findViewById(com.garvolio.entrancepage.R.id.getEmailVCode))
        rig.awaitThat("the code sent") { !login.findViewById<View>(com.garvolio.entrancepage.R.id.getEmailVCode).isEnabled }
        // The code is the one the backend made for this address's latest request.
        login.findViewById<EditText>(com.garvolio.entrancepage.R.id.etEmailCode).setText(rig.emailCode("nia@example.com"))
        rig.tap(login.findViewById(com.garvolio.entrancepage.R.id.toEmailLoginTv))
        rig.awaitThat("a session") { MuaHttpClient.isLoggedIn() }
        val main = rig.launch(MuaMainActivity::class.java)
        // Returns null while no fragment carries the tag.
        fun dialog(tag: String) = main.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?
        fun actions(): List<TextView> {
            // Waits for the task dialog to show, then lays out its list so the first three rows
            // are bound. It returns their action buttons and throws if any of the three is
            // missing.
            rig.awaitThat("the new-user tasks") { dialog("MuaMuaNewUserTaskDialog")?.dialog?.isShowing == true }
            val list = dialog("MuaMuaNewUserTaskDialog")!!.requireDialog().findViewById<RecyclerView>(com.garvolio.moments.R.id.recycler_task)
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            return (0 until 3).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(com.garvolio.moments.R.id.tv_action_task) }
        }
        // At the start no task is done, so every action button can be tapped.
        assertTrue(actions().all { it.isEnabled })

        // "post a moment" opens the editor; once posted, the entrance shows that task done
        rig.tap(actions()[2])
        // The third task's button opens the moment editor.
        assertEquals(MuaMomentsEditActivity::class.java.name, started(main)?.component?.className)
        MomentsJobsTest.publish(rig, "Hello", "My first moment")
        rig.tap(main.findViewById(com.garvolio.moments.R.id.iv_new_user_task_entrance))
        // The list is read again from the entrance after the post: only the third task is now
        // disabled.
        assertEquals(listOf(true, true, false), actions().map { it.isEnabled })

        // the user looks at the Me page, joins a group chat and opens a room; back on the Me page the prize shows
        dialog("MuaMuaNewUserTaskDialog")!!.requireDialog().onBackPressed()
        main.tab(4)
        val me = MuaHttpClient.getUid() to MuaHttpClient.getToken()
        // The first chat room in retArr is the one that gets joined.
        val group = rig.post("/gateway/auth/appChatRooms/getChatRoomsList", uid = me.first, token = me.second)
            .getJSONArray("retArr").getJSONObject(0).getLong("id")
        rig.post("/gateway/auth/appChatRooms/joinChatRooms", "chatRoomId" to group, uid = me.first, token = me.second)
        rig.post("/api/httpvoice/openVoiceLive", uid = me.first, token = me.second)
        // Leaving the Me tab and coming back counts as a new visit, and that is when the prize
        // dialog is checked.
        main.tab(0)
        main.tab(4)
        rig.awaitThat("the prize") { dialog("MuaNewUserTaskAwardDialog")?.dialog?.isShowing == true }
        val award = dialog("MuaNewUserTaskAwardDialog")!!.requireDialog()
        // The prize text is checked exactly as the dialog shows it.
        assertEquals("Coins*100", award.findViewById<TextView>(com.garvolio.userinfo.R.id.tv_award).text.toString())
        rig.tap(award.findViewById(com.garvolio.userinfo.R.id.tv_ok))
        // OK closes the prize dialog at once.
        assertFalse(award.isShowing)
    }

    @Test
    // its own sandbox: the avatar it saves fixes StoragePaths' dirs (an object, one per sandbox) in this test's app
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theMomentTasksFilledEditorPostsAndTheTaskReadsDone() {
        rig.launch(MuaLoginFirstActivity::class.java)
        val login = rig.launch(MuaEmailLoginActivity::class.java)
        login.findViewById<EditText>(com.garvolio.entrancepage.R.id.etEmail).setText("mia@example.com")
        rig.tap(login.findViewById(com.garvolio.entrancepage.R.id.getEmailVCode))
        // the code is read once the app's own request for it is answered (each request makes a new one)
        rig.awaitThat("the code sent") { !login.findViewById<View>(com.garvolio.entrancepage.R.id.getEmailVCode).isEnabled }
        login.findViewById<EditText>(com.garvolio.entrancepage.R.id.etEmailCode).setText(rig.emailCode("mia@example.com"))
        rig.tap(login.findViewById(com.garvolio.entrancepage.R.id.toEmailLoginTv))
        rig.awaitThat("a session") { MuaHttpClient.isLoggedIn() }
        val main = rig.launch(MuaMainActivity::class.java)
        fun momentTask(): TextView {
            rig.awaitThat("the new-user tasks") {
                (main.supportFragmentManager.findFragmentByTag("MuaMuaNewUserTaskDialog") as DialogFragment?)?.dialog?.isShowing == true
            }
            val list = (main.supportFragmentManager.findFragmentByTag("MuaMuaNewUserTaskDialog") as DialogFragment).requireDialog()
                .findViewById<RecyclerView>(com.garvolio.moments.R.id.recycler_task)
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            // Row 2 is the post-a-moment task, the one the editor completes.
            return list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById(com.garvolio.moments.R.id.tv_action_task)
        }
        rig.tap(momentTask())
        // the editor comes filled in, with the user's avatar as its picture, and its post is published
        val editor = rig.launch(MuaMomentsEditActivity::class.java, started(main))
        val publish = editor.findViewById<TextView>(com.garvolio.basis.R.id.tvBgOther)
        // The publish button becomes fully opaque only once the avatar has been set as the
        // picture.
        rig.awaitThat("the avatar as the picture") { publish.alpha == 1f }
        rig.tap(publish)
        rig.awaitThat("the moment posted") {
            // The backend's guide info is polled until task 2 reports status 2, the same task
            // whose button is checked at the end.
            rig.post("/gateway/gamemulti/user/guide/info", uid = MuaHttpClient.getUid(), token = MuaHttpClient.getToken())
                .getJSONObject("retObj").getJSONArray("taskList").getJSONObject(2).getInt("status") == 2
        }
        rig.tap(main.findViewById(com.garvolio.moments.R.id.iv_new_user_task_entrance))
        // Reopened from the entrance, the moment task's button is now disabled.
        assertFalse(momentTask().isEnabled)
    }

    @Test
    fun theLastTaskDoneTheFirstVisitToTheMeTabShowsThePrize() {
        val me = rig.signUp("5550160")
        val main = rig.enter(me.uid).get()
        // Every task is finished through the API before the first visit to the Me tab: joining a
        // room, opening a voice room and posting a moment.
        val group = rig.post("/gateway/auth/appChatRooms/getChatRoomsList", uid = me.uid, token = me.token)
            .getJSONArray("retArr").getJSONObject(0).getLong("id")
        rig.post("/gateway/auth/appChatRooms/joinChatRooms", "chatRoomId" to group, uid = me.uid, token = me.token)
        rig.post("/api/httpvoice/openVoiceLive", uid = me.uid, token = me.token)
        rig.post("/gateway/org/dynamic/operate/publishDynamic", "text" to "My first moment", uid = me.uid, token = me.token)
        // This first visit alone has to bring up the prize, with no earlier tab switch.
        main.tab(4)
        rig.awaitThat("the prize") {
            (main.supportFragmentManager.findFragmentByTag("MuaNewUserTaskAwardDialog") as DialogFragment?)?.dialog?.isShowing == true
        }
    }

    @Test
    fun aVerticalDragInTheFriendsBounceRowScrollsAVerticalListInIt() {
        // A bare activity hosts the layout, so only the bounce layout and its child are under
        // test.
        val screen = rig.launch(AppCompatActivity::class.java)
        val rows = LinearLayout(screen).apply {
            orientation = LinearLayout.VERTICAL
            // Twenty rows of 200 px make 4000 px of content inside a 600 px list, so the list has
            // room to scroll.
            repeat(20) { addView(TextView(screen).apply { text = "row $it"; height = 200 }) }
        }
        val list = ScrollView(screen).apply { addView(rows) }
        val bounce = MuaBounceLayout(screen).apply { addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600)) }
        screen.setContentView(bounce)
        rig.pause()
        // Each event is recycled after dispatch, since obtain takes it from a shared pool.
        fun touch(action: Int, y: Float) = MotionEvent.obtain(0, 0, action, 100f, y, 0).let { bounce.dispatchTouchEvent(it); it.recycle() }
        touch(MotionEvent.ACTION_DOWN, 500f)
        // The finger moves up 350 px in four steps of 100, 100, 100 and 50 px.
        listOf(450f, 350f, 250f, 150f).forEach { touch(MotionEvent.ACTION_MOVE, it) }
        touch(MotionEvent.ACTION_UP, 150f)
        // Any positive scroll shows the bounce layout passed the vertical drag to the list.
        assertTrue("scrolled by ${list.scrollY}", list.scrollY > 0)
    }

    /**
     * Lists the root and then each subtree depth-first, so parents come before their children.
     */
    private fun allViews(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allViews(g.getChildAt(it)) } } ?: emptyList())

    private fun visibleTexts(root: View) = allViews(root).filterIsInstance<TextView>().filter { it.isShown }

    /** A text message another device of [from] puts on the IM relay. */
    private fun relay(from: AppRig.Session, type: String, target: Long, text: String) {
        // The inner message JSON is sent as a string inside content, and the target id is sent as
        // text.
        val body = JSONObject().put("conversationType", type).put("targetId", target.toString()).put("objectName", "RC:TxtMsg")
            .put("content", JSONObject().put("content",
                JSONObject().put("messageType", 8).put("messageContent", JSONObject().put("txt", text)).toString()))
        // The _uid_ and _token_ headers make the relay take the message as coming from the
        // sender's session.
        val request = Request.Builder().url(rig.backend.baseUrl() + "/im/send").header("_uid_", from.uid.toString())
            .header("_token_", from.token).post(body.toString().toRequestBody(null)).build()
        // The call runs synchronously, and the response is closed, since only the send matters.
        OkHttpClient().newCall(request).execute().close()
    }

    /** What the relay holds for [user], as its own IM client would fetch it. */
    private fun received(user: AppRig.Session): String {
        // Asks for everything since 0 with no wait, so the call returns at once with what is
        // already held.
        val request = Request.Builder().url(rig.backend.baseUrl() + "/im/poll?since=0&wait=0")
            .header("_uid_", user.uid.toString()).header("_token_", user.token).build()
        // use closes the response after the body is read; the body is taken as non-null.
        OkHttpClient().newCall(request).execute().use { return it.body!!.string() }
    }
}
