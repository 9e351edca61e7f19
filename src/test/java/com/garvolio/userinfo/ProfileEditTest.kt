/*
 * Drives the profile screens under Robolectric against the backend the AppRig rule serves, then
 * checks both what the screens show and what the server returns afterwards. Each test starts
 * signed up as one user, whose uid is kept in me. Signing up another user makes that user the one
 * acting, so tests call actAs(me) before acting as themselves again. Screens open through open or
 * the router, and taps go through tap or touch. Both idle the main looper, so results are in
 * before the asserts run. server.call runs one API call and returns its answer for checking.
 */
package com.garvolio.userinfo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.model2.NameModifyEvent
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.AppRig
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.setLastClickTime
import com.garvolio.infopage.activity.MuaUserInfoActivity
import com.garvolio.muacommon.model.MuaUserInfoDetail
import com.garvolio.muacommon.modeldo.MuaUserAvatarEntity
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.usercenter.modelvo.MuaAttentionEntity
import com.garvolio.usercenter.modelvo.MuaUserInfoEntity
import com.garvolio.usercenter.modelvo.MuaUserRelationEntity
import com.garvolio.provider.router.UserRouter
import com.garvolio.userinfo.activity.MuaInfoEditActivity
import com.garvolio.userinfo.activity.MuaNickNameActivity
import com.garvolio.userinfo.activity.MuaRemarksActivity
import com.garvolio.userinfo.activity.MuaSignatureActivity
import com.garvolio.userinfo.activity.MuaUserReportActivity
import com.garvolio.userinfo.dialog.MuaUserPersonalityLabelEditDialog
import com.garvolio.userinfo.fragment.MuaFriendListFragment
import com.lzy.okgo.OkGo
import okhttp3.ResponseBody.Companion.toResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The profile jobs through their screens against the backend stand-in: name, signature and remark edits, tag choice,
 * reports, follows from the fans list and the profile page, and the rules those screens apply.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class ProfileEditTest {
    /**
     * The rule supplies the backend, the signed-up users and the launch, wait and tap helpers.
     */
    @get:Rule
    val server = AppRig()
    /**
     * The Robolectric application, used to build intents and to read string resources.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The uid of the user signed up before each test; tests that act as others switch back to it
     * with actAs.
     */
    private var me = 0L

    @Before
    fun start() {
        // Runs before every test, so each one starts as a user named Starter.
        me = server.signUp("5550200", "Starter").uid
    }

    /**
     * Builds an explicit intent for type. Only String, Long and Int values are put, and a value of
     * any other type is left out.
     */
    private fun <T : Activity> open(type: Class<T>, vararg extras: Pair<String, Any>): T {
        val intent = Intent(context, type)
        for ((key, value) in extras) {
            when (value) {
                is String -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
            }
        }
        return server.launch(type, intent)
    }

    /** A tap as the user makes it, a while after the last one (the screens drop taps within 600 ms). */
    private fun tap(view: View) {
        // The recorded last click is set to -601, so more than 600 ms lies between it and the
        // current clock and the throttle lets this tap through. Without it, a second tap on the
        // same view soon after would be dropped.
        view.setLastClickTime(-601L)
        view.performClick()
        // Idling runs whatever the click posted before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the profile of me from the server; obj!! fails the test if the answer has no object.
     */
    private fun profile(): MuaUserInfoDetail = server.call<MuaUserInfoDetail> { UserCenterApi.getUserInfo(me, it) }.obj!!

    private fun string(id: Int) = context.getString(id)

    /**
     * Null when no toast has been shown.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun nameAndSignatureEditsAreSavedTrimmedAndReadBack() {
        // The key_titles extra carries the current name into the field.
        val names = open(MuaNickNameActivity::class.java, "key_titles" to "Starter")
        val nameInput = names.findViewById<EditText>(R.id.etName)
        assertEquals("Starter", nameInput.text.toString())
        // Spaces on both sides plus a newline, to show that the saved name is trimmed.
        nameInput.setText("  Alice Moon \n")
        tap(names.findViewById(com.garvolio.basis.R.id.tvOther))
        server.awaitThat("name saved") { names.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(names).resultCode)
        // The trimmed name also goes back to the caller in the result's name extra.
        assertEquals("Alice Moon", shadowOf(names).resultIntent.getStringExtra("name"))
        assertEquals("Alice Moon", profile().username)

        val signs = open(MuaSignatureActivity::class.java, "key_attribute" to "old")
        val signInput = signs.findViewById<EditText>(R.id.et_name)
        val counter = signs.findViewById<TextView>(R.id.tvNum)
        // The counter shows the prefilled text's length out of 100: "old" gives 3/100.
        assertEquals("3/100", counter.text.toString())
        signInput.setText(" Singing at night ")
        // " Singing at night " is 18 characters with both spaces, so the counter counts untrimmed
        // text while the saved value below is trimmed.
        assertEquals("18/100", counter.text.toString())
        tap(signs.findViewById(com.garvolio.basis.R.id.tvOther))
        server.awaitThat("signature saved") { signs.isFinishing }
        assertEquals("Singing at night", shadowOf(signs).resultIntent.getStringExtra("personal"))
        val saved = profile()
        assertEquals("Singing at night", saved.signature)
        // Saving the signature leaves the name saved earlier unchanged.
        assertEquals("Alice Moon", saved.username)
    }

    /** A finger's tap at the middle of [view], as the screen's touch handling delivers it. */
    private fun touch(view: View) {
        // Worked example: a view at (40, 100) in the window, 200 by 60 px, is touched at (140,
        // 130).
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Sent to the root view, so the screen's own touch dispatch decides which view gets
            // the tap, unlike performClick on a chosen view.
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The profile editor as the router opens it, with its rows loaded. */
    private fun openEditor(): Pair<MuaInfoEditActivity, RecyclerView> {
        val from = server.launch(AppCompatActivity::class.java)
        UserRouter.INSTANCE.openInfoEdit(from, null)
        val editor = server.launch(MuaInfoEditActivity::class.java, shadowOf(from).nextStartedActivity)
        val rows = editor.findViewById<RecyclerView>(R.id.rvBaseInfo)
        // the rows are bound first from the routed extras, then again from the server's profile
        server.awaitThat("the profile's rows") {
            // profile() makes a server call on each check. The wait ends only when row 0 shows the
            // name the server holds, not the one from the extras.
            rows.childCount > 3 && rows.getChildAt(0).findViewById<TextView>(R.id.tv_desc).text.toString() == profile().username
        }
        // Lets any binding still posted finish before the rows are used.
        server.pause()
        return editor to rows
    }

    @Test
    fun theNameIsEditedFromItsRowInTheProfileEditor() {
        val (editor, rows) = openEditor()
        touch(rows.getChildAt(0))
        // The editor started the nickname screen for a result; the same intent is used below to
        // deliver that result back.
        val opened = shadowOf(editor).nextStartedActivityForResult.intent
        val names = server.launch(MuaNickNameActivity::class.java, opened)
        assertEquals("Starter", names.findViewById<EditText>(R.id.etName).text.toString())
        names.findViewById<EditText>(R.id.etName).setText("Star")
        tap(names.findViewById(com.garvolio.basis.R.id.tvOther))
        server.awaitThat("name saved") { names.isFinishing }
        // Hands the nickname screen's result code and intent to the editor's onActivityResult, as
        // the system would on return.
        shadowOf(editor).receiveResult(opened, shadowOf(names).resultCode, shadowOf(names).resultIntent)
        server.pause()
        assertEquals("Star", rows.getChildAt(0).findViewById<TextView>(R.id.tv_desc).text.toString())
        assertEquals("Star", profile().username)
    }

    @Test
    fun theBirthdayIsConfirmedFromTheDatePicker() {
        val (editor, rows) = openEditor()
        touch(rows.getChildAt(2))
        val picker = editor.supportFragmentManager.findFragmentByTag("MuaBirthdayPickerDialog") as androidx.fragment.app.DialogFragment
        server.pause()
        touch(picker.requireDialog().findViewById(com.garvolio.views.R.id.tv_confirm))
        // Confirming without turning the wheels saves the date 18 years before today.
        // LocalDate.toString gives yyyy-MM-dd, the form the server returns.
        val picked = java.time.LocalDate.now().minusYears(18).toString()
        server.awaitThat("the birthday saved") { profile().birthday == picked }
        server.awaitThat("the birthday row") { rows.getChildAt(2).findViewById<TextView>(R.id.tv_desc).text.toString() == picked }
    }

    /** The wheel dragged, a few pixels at a time, until it stands on [target]. */
    private fun wheel(picker: com.shawnlin.numberpicker.NumberPicker, target: Int) {
        // Scrolls by -4 px while the value is below the target and +4 px otherwise. After 20000
        // steps it stops, and the assertion below fails if the target was never reached.
        var steps = 0
        while (picker.value != target && steps++ < 20000) {
            picker.scrollBy(0, if (picker.value < target) -4 else 4)
        }
        // Idling lets the scroll settle and the picker's listeners run before the value is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(target, picker.value)
    }

    @Test
    fun theBirthdaySavedIsTheDateTheWheelsShowWhenTheMonthHasFewerDays() {
        val (editor, rows) = openEditor()
        touch(rows.getChildAt(2))
        val picker = editor.supportFragmentManager.findFragmentByTag("MuaBirthdayPickerDialog") as androidx.fragment.app.DialogFragment
        server.pause()
        val dialog = picker.requireDialog()
        val year = dialog.findViewById<com.shawnlin.numberpicker.NumberPicker>(com.garvolio.views.R.id.npYear)
        val month = dialog.findViewById<com.shawnlin.numberpicker.NumberPicker>(com.garvolio.views.R.id.npMonth)
        val day = dialog.findViewById<com.shawnlin.numberpicker.NumberPicker>(com.garvolio.views.R.id.npDay)
        // 31 January 2000, then the month wheel moved on to February
        wheel(year, 2000)
        wheel(month, 1)
        wheel(day, 31)
        wheel(month, 2)
        // Formed from the wheels as they stand after that pull-back, to match the date the save
        // sends.
        val shown = "%04d-%02d-%02d".format(year.value, month.value, day.value)
        touch(dialog.findViewById(com.garvolio.views.R.id.tv_confirm))
        server.awaitThat("the birthday saved as shown") { profile().birthday == shown }
        assertEquals("2000-02-29", shown)
    }

    @Test
    fun blankOrOverlongNamesAndBlankSignaturesAreNotSent() {
        val names = open(MuaNickNameActivity::class.java, "key_titles" to "Starter")
        val nameInput = names.findViewById<EditText>(R.id.etName)
        // Twenty letters are cut to the first fifteen as they are entered.
        nameInput.setText("ABCDEFGHIJKLMNOPQRST")
        assertEquals("ABCDEFGHIJKLMNO", nameInput.text.toString())
        // Whitespace only: the save shows a toast, sends nothing and keeps the screen open.
        nameInput.setText(" \t ")
        tap(names.findViewById(com.garvolio.basis.R.id.tvOther))
        assertEquals(string(com.garvolio.resource.R.string.msg_nickname_empty_toast), toast())
        assertFalse(names.isFinishing)

        val signs = open(MuaSignatureActivity::class.java)
        // With no key_attribute extra the field starts empty, so the counter reads 0/100.
        assertEquals("0/100", signs.findViewById<TextView>(R.id.tvNum).text.toString())
        signs.findViewById<EditText>(R.id.et_name).setText("   ")
        tap(signs.findViewById(com.garvolio.basis.R.id.tvOther))
        assertEquals(string(com.garvolio.resource.R.string.sign_empty_msg), toast())
        assertFalse(signs.isFinishing)
        assertEquals("Starter", profile().username)
        // Neither refused save reached the server: the name is still Starter and no signature was
        // ever set.
        assertEquals(null, profile().signature)
    }

    @Test
    fun aRemarkRenamesTheOtherUserForMeOnly() {
        val other = server.signUp("5550201", "Bea").uid
        // Signing up Bea made her the acting user; the remark must be set as me.
        server.actAs(me)
        val renamed = mutableListOf<NameModifyEvent>()
        // An anonymous subscriber records each NameModifyEvent. It is unregistered in finally, so
        // a failed test leaves it off the bus.
        val subscriber = object {
            @Subscribe
            fun on(event: NameModifyEvent) { renamed += event }
        }
        EventBus.getDefault().register(subscriber)
        try {
            val remarks = open(MuaRemarksActivity::class.java, "key_userId" to other, "key_im_conversation_id" to 77L)
            val input = remarks.findViewById<EditText>(R.id.etName)
            // The field fills with Bea's current name only after the server answers.
            server.awaitThat("current name") { input.text.toString() == "Bea" }
            input.setText(" Bestie ")
            tap(remarks.findViewById(com.garvolio.basis.R.id.tvOther))
            server.awaitThat("remark saved") { remarks.isFinishing }
            // The save posts exactly one NameModifyEvent.
            assertEquals(1, renamed.size)
        } finally {
            EventBus.getDefault().unregister(subscriber)
        }
        // As me, Bea shows under the remark; as Bea herself, the name is still her own.
        assertEquals("Bestie", remarkOf(other))
        server.actAs(other)
        assertEquals("Bea", remarkOf(other))
    }

    /**
     * The uid is passed as a string. The three-argument callback is forwarded into call's
     * callback. single fails unless exactly one entry comes back.
     */
    private fun remarkOf(uid: Long) =
        server.call<List<MuaUserAvatarEntity>> { UserCenterApi.getUserNameRemarks("" + uid) { code, msg, list -> it.onResult(code, msg, list) } }
            .obj!!.single().userName

    /**
     * Values as these tests show them: 1 when the acting user follows uid, 2 when only uid follows
     * the acting user, 3 when both follow each other.
     */
    private fun relationTo(uid: Long) = server.call<MuaUserRelationEntity> { UserCenterApi.getUserRelation(uid, it) }.obj!!.attentionUserState

    private fun cardOf(uid: Long) = server.call<MuaUserInfoEntity> { UserCenterApi.getUserCardInfo(this, uid, it) }.obj!!

    /**
     * 1 follows and 0 unfollows. The whole answer is returned so code and msg can be checked as
     * well as obj.
     */
    private fun follow(uid: Long, on: Boolean) = server.call<MuaAttentionEntity> { UserCenterApi.setAttention(this, if (on) 1 else 0, uid, it) }

    @Test
    fun followAndUnfollowChangeTheRelationOnBothSides() {
        val other = server.signUp("5550201", "Bea").uid
        server.actAs(me)
        val followed = follow(other, true)
        assertEquals(1, followed.code)
        // myAttentionNum counts whom me follows: 1 after this follow, 0 after the unfollow below.
        assertEquals(1L, followed.obj!!.myAttentionNum)
        assertFalse(followed.obj!!.isMyFansFlag)
        assertEquals(1, relationTo(other))
        assertEquals(1, cardOf(other).isAttentionUser)

        server.actAs(other)
        assertEquals(2, relationTo(me))
        assertEquals(0, cardOf(me).isAttentionUser)
        // isMyFansFlag is true here because me already follows Bea, so this follow makes the two
        // mutual.
        assertTrue(follow(me, true).obj!!.isMyFansFlag)
        assertEquals(3, relationTo(me))

        server.actAs(me)
        val unfollowed = follow(other, false)
        assertEquals(1, unfollowed.code)
        assertEquals(0L, unfollowed.obj!!.myAttentionNum)
        assertEquals(2, relationTo(other))
        assertEquals(0, cardOf(other).isAttentionUser)

        // Following oneself is refused with a code other than 1 and this message.
        val self = follow(me, true)
        assertNotEquals(1, self.code)
        assertEquals("You cannot follow yourself", self.msg)
    }

    /** The views of the given id under root, in layout order. */
    private fun viewsWithId(root: View, id: Int): List<View> {
        // Pre-order search: a parent comes before its children, and children come in child order,
        // which gives the rows in layout order.
        val found = mutableListOf<View>()
        if (root.id == id) found += root
        if (root is ViewGroup) for (i in 0 until root.childCount) found += viewsWithId(root.getChildAt(i), id)
        return found
    }

    private fun rowsShown(what: String, root: () -> View, id: Int, count: Int): List<View> {
        // Waits for at least count matches, then searches again and returns every match. root is a
        // lambda, so a view tree that has been rebuilt is read fresh.
        server.awaitThat(what) { viewsWithId(root(), id).size >= count }
        return viewsWithId(root(), id)
    }

    @Test
    fun aReportNeedsAReasonAndIsAcceptedByTheServer() {
        val other = server.signUp("5550201", "Bea").uid
        server.actAs(me)
        val report = open(MuaUserReportActivity::class.java, "key_userId" to other)
        val submit = report.findViewById<View>(R.id.tvSubmit)
        // The second reason row is used below.
        val reasons = rowsShown("reasons", { report.findViewById(R.id.rvReport) }, R.id.cl_report_layout, 2)
        assertEquals("Harassment or abuse", reasons[1].findViewById<TextView>(R.id.tv_report_types).text.toString())

        // With no reason chosen, submitting only shows the hint and the screen stays open.
        tap(submit)
        assertEquals(string(com.garvolio.resource.R.string.report_type_hint), toast())
        assertFalse(report.isFinishing)

        tap(reasons[1])
        val content = report.findViewById<EditText>(R.id.etContent)
        content.setText("Sends spam links")
        // "Sends spam links" is 16 characters, out of a maximum of 200.
        assertEquals("16/200", report.findViewById<TextView>(R.id.tvNum).text.toString())
        tap(submit)
        server.awaitThat("report sent") { report.isFinishing }
        // The thanks toast is checked by its literal text, not by a string resource.
        assertEquals("Thank you, your report has been received", toast())
    }

    private fun openTagEditor(host: AppCompatActivity): MuaUserPersonalityLabelEditDialog {
        // Opened with no arguments, unlike the type test below.
        val editor = MuaUserPersonalityLabelEditDialog()
        editor.show(host.supportFragmentManager, "labels")
        shadowOf(Looper.getMainLooper()).idle()
        return editor
    }

    @Test
    fun tagChoiceStopsAtSixAndTheChosenTagsShowOnTheProfile() {
        val host = server.launch(AppCompatActivity::class.java)
        val first = openTagEditor(host)
        val labels = rowsShown("tags", { first.requireDialog().window!!.decorView }, R.id.ll_label_root, 8)
        // The seventh tap is refused with the over-count toast, leaving the first six tags chosen.
        labels.take(7).forEach { tap(it) }
        assertEquals(string(com.garvolio.resource.R.string.tag_choice_over_count), toast())
        tap(labels[0])   // taking one back is always allowed
        tap(labels[6])   // and frees a place for another
        tap(first.requireDialog().findViewById(R.id.tv_edit_ok))
        server.awaitThat("tags saved") { first.dialog == null }
        assertEquals(string(com.garvolio.resource.R.string.photo_prew_save_success), toast())
        // Positions 0 to 5 chosen, 0 taken back and 6 added leaves positions 1 to 6, which are tag
        // ids 2 to 7 here.
        assertEquals((2L..7L).toList(), cardOf(me).myTabList!!.map { it.id })

        // opened again, the editor starts from the six saved
        val second = openTagEditor(host)
        val again = rowsShown("saved tags", { second.requireDialog().window!!.decorView }, R.id.ll_label_root, 8)
        // Position 0 was not saved, so choosing it while six are preselected is refused. This
        // shows the editor reopened with the saved six chosen.
        tap(again[0])
        assertEquals(string(com.garvolio.resource.R.string.tag_choice_over_count), toast())
    }

    @Test
    fun theTagEditorOpensOnTheTypeItIsAskedFor() {
        // the stand-in's one type of eight tags, answered as two types of four
        val client = OkGo.getInstance().okHttpClient
        // The interceptor goes on a new client built from the current one. Only the getAllTag path
        // is rewritten, and every other answer passes through unchanged.
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor { chain ->
            val answer = chain.proceed(chain.request())
            if (chain.request().url.encodedPath != "/gateway/org/userTag/getAllTag") return@addInterceptor answer
            // The body can be read only once, so its content type is kept for the new body built
            // below.
            val type = answer.body!!.contentType()
            val json = JSONObject(answer.body!!.string())
            val tags = json.getJSONArray("retObj").getJSONObject(0).getJSONArray("tabInfoList")
            // Type t takes entries t*4 to t*4+3 of the single list, so type 2 (t = 1) gets entries
            // 4 to 7. The new types get ids 1 and 2.
            val types = JSONArray((0..1).map { t -> JSONObject().put("id", t + 1).put("name", "Type ${t + 1}").put("tabInfoList", JSONArray((0..3).map { tags.get(t * 4 + it) })) })
            // Both retObj and retArr are replaced with the two types.
            answer.newBuilder().body(json.put("retObj", types).put("retArr", types).toString().toResponseBody(type)).build()
        }.build())
        try {
            val host = server.launch(AppCompatActivity::class.java)
            // Asked for type id 2, the editor should open on the second page, index 1.
            val editor = MuaUserPersonalityLabelEditDialog().apply { arguments = Bundle().apply { putLong("personalityLabelTypeId", 2L) } }
            editor.show(host.supportFragmentManager, "labels")
            shadowOf(Looper.getMainLooper()).idle()
            val pages = editor.requireDialog().findViewById<ViewPager2>(R.id.vp2_label_pages)
            server.awaitThat("the two types") { pages.adapter!!.itemCount == 2 }
            assertEquals(1, pages.currentItem)
        } finally {
            // The original client is put back even when the test fails.
            OkGo.getInstance().setOkHttpClient(client)
        }
    }

    @Test
    fun aFanIsFollowedBackAndUnfollowedFromTheFansList() {
        val fan = server.signUp("5550201", "Bea").uid
        // Still acting as Bea, who was just signed up, so Bea becomes a fan of me.
        assertEquals(1, follow(me, true).code)
        server.actAs(me)
        val host = server.launch(AppCompatActivity::class.java)
        val fans = MuaFriendListFragment()
        // friendKey 2 with userId me shows the fans of me.
        fans.arguments = Bundle().apply { putInt("friendKey", 2); putLong("userId", me) }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fans).commitNow()
        // single fails unless exactly one follow button is shown, the one in Bea's row.
        val button = rowsShown("fans", { fans.requireView() }, R.id.tv_follow, 1).single() as TextView
        assertEquals(string(com.garvolio.resource.R.string.follow), button.text.toString())

        // following back needs no confirmation
        tap(button)
        server.awaitThat("followed back") { button.text.toString() == string(com.garvolio.resource.R.string.to_attentioned) }
        assertEquals(string(com.garvolio.resource.R.string.has_attention_the_user), toast())
        // 3 means each now follows the other.
        assertEquals(3, relationTo(fan))

        // unfollowing asks first, and changes nothing until confirmed
        tap(button)
        // The tap only opened a confirmation dialog, so the relation is still mutual.
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals(3, relationTo(fan))
        tap(confirm.findViewById(com.garvolio.basis.R.id.tv_confirm))
        server.awaitThat("unfollowed") { button.text.toString() == string(com.garvolio.resource.R.string.follow) }
        assertEquals(string(com.garvolio.resource.R.string.has_cancel_attention_the_user), toast())
        assertEquals(2, relationTo(fan))
    }

    private fun profilePage(uid: Long): Activity {
        val page = open(MuaUserInfoActivity::class.java, "key_userId" to uid)
        // A missing view gives the text "null", so the wait keeps polling until the card has
        // loaded the signature.
        server.awaitThat("profile card") { page.findViewById<TextView>(R.id.tvSign)?.text.toString() == "Loves jazz" }
        return page
    }

    @Test
    fun theProfilePageOffersFollowOnlyWhileNotFollowing() {
        val other = server.signUp("5550201", "Bea").uid
        // Sets the signature that profilePage waits for; it is set on Bea, who is acting since she
        // signed up last.
        server.call<MuaHttpNone> { UserCenterApi.updateUserInfo(null, null, -1, null, null, -1, "Loves jazz", null, null, null, -1, it) }
        server.actAs(me)
        val page = profilePage(other)
        val followButton = page.findViewById<View>(R.id.tv_to_follow)
        assertEquals(View.VISIBLE, followButton.visibility)
        tap(followButton)
        server.awaitThat("followed") { followButton.visibility == View.GONE }
        assertEquals(1, relationTo(other))

        // A page opened after the follow starts with follow hidden and chat offered.
        val again = profilePage(other)
        assertEquals(View.GONE, again.findViewById<View>(R.id.tv_to_follow).visibility)
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.tv_to_chat).visibility)
    }

    @Test
    fun aProfileUnderAnotherKeepsItsOwnFollowState() {
        val bea = server.signUp("5550201", "Bea").uid
        server.call<MuaHttpNone> { UserCenterApi.updateUserInfo(null, null, -1, null, null, -1, "Loves jazz", null, null, null, -1, it) }
        val cal = server.signUp("5550202", "Cal").uid
        // Set right after Cal's sign-up, so it is Cal's signature.
        server.call<MuaHttpNone> { UserCenterApi.updateUserInfo(null, null, -1, null, null, -1, "Loves jazz", null, null, null, -1, it) }
        server.actAs(me)
        // Bea is followed before her page opens, so the page loads already followed.
        assertEquals(1, follow(bea, true).code)
        val lower = profilePage(bea)
        server.awaitThat("chat offered") { lower.findViewById<View>(R.id.tv_to_chat).visibility == View.VISIBLE }
        assertEquals(View.GONE, lower.findViewById<View>(R.id.tv_to_follow).visibility)

        // Cal, not followed, opened over Bea's page
        val upper = profilePage(cal)
        server.awaitThat("follow offered") { upper.findViewById<View>(R.id.tv_to_follow).visibility == View.VISIBLE }
        // Opening Cal's page on top must not bring back the follow button on Bea's page beneath
        // it.
        assertEquals(View.GONE, lower.findViewById<View>(R.id.tv_to_follow).visibility)
    }
}
