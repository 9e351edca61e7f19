/*
 * Checks interaction notices and visits as the app reads them: each test signs up a host and a fan
 * through the AppRig rule, makes the fan act on the host with direct posts, switches to the host
 * with actAs, and then reads the notices through InteractiveMessageApi or opens
 * MuaInteractionMsgActivity. Times arrive in seconds and are multiplied by 1000 before formatting.
 * openHostsNotices sets up a comment on the host's moment and returns the fan with the opened
 * screen, which the reply tests then drive.
 */
package com.garvolio.moments

import android.os.Parcel
import android.view.View
import android.widget.EditText
import com.garvolio.basis.AppRig
import com.garvolio.framework.utils.DateUtil
import com.garvolio.interactivemsg.entity.MuaInteractiveMsgEntity
import com.garvolio.moments.activity.MuaInteractionMsgActivity
import com.garvolio.views.application.MuaCommonApplication
import interactive.message.InteractiveMessageApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date

/** Interaction notices and visits carry their time in seconds, as the notice lists format it: today's date. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MuaCommonApplication::class)
class InteractionDatesTest {
    /**
     * AppRig is a JUnit rule, so each test gets it through the rule's lifecycle.
     */
    @get:Rule
    val rig = AppRig()

    @Test
    fun aFollowAndAVisitAreDatedToday() {
        val host = rig.signUp("5557301", "Host")
        val fan = rig.signUp("5557302", "Fan")
        // The fan follows the host, which is expected to produce the host's only interaction
        // notice.
        rig.post("/api/user/setAtten", "touid" to host.uid, "isAtten" to 1, uid = fan.uid, token = fan.token)
        // Opening the host's home page as the fan is what the visits list is expected to record.
        rig.post("/api/user/getUserInfoHome", "toUserId" to host.uid, uid = fan.uid, token = fan.token)
        rig.actAs(host.uid)
        // Today's date uses the JVM's default time zone, the same clock the notice times are
        // compared against.
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        val notices = rig.list<MuaInteractiveMsgEntity> { InteractiveMessageApi.queryInteractiveMessages(this, -1, 0, it) }.obj!!
        // single requires exactly one notice; the seconds are turned into milliseconds, so
        // 1,700,000,000 becomes 1,700,000,000,000.
        assertEquals(today, DateUtil().formatMillis(notices.single().time!! * 1000, "yyyy-MM-dd"))
        val visits = rig.list<MuaInteractiveMsgEntity> { InteractiveMessageApi.queryWhoSeeMeMessages(this, -1, it) }.obj!!
        assertEquals(today, DateUtil().formatMillis(visits.single().time!! * 1000, "yyyy-MM-dd"))
    }

    @Test
    fun aNoticeKeepsItsFieldsThroughAParcel() {
        val host = rig.signUp("5557331", "Host")
        val fan = rig.signUp("5557332", "Fan")
        rig.post("/api/user/setAtten", "touid" to host.uid, "isAtten" to 1, uid = fan.uid, token = fan.token)
        rig.actAs(host.uid)
        val notice = rig.list<MuaInteractiveMsgEntity> { InteractiveMessageApi.queryInteractiveMessages(this, -1, 0, it) }.obj!!.single()
        // The parcel is rewound to position 0 before reading, and recycled only after the object
        // has been read back.
        val parcel = Parcel.obtain()
        parcel.writeParcelable(notice, 0)
        parcel.setDataPosition(0)
        val back = parcel.readParcelable<MuaInteractiveMsgEntity>(MuaInteractiveMsgEntity::class.java.classLoader)!!
        parcel.recycle()
        assertEquals(notice.time, back.time)
        assertEquals(notice.hint, back.hint)
        // The sender's name must survive the round trip, not only the top-level fields.
        assertEquals("Fan", back.fromUser?.name)
    }

    /** The fan comments on the host's moment; the host opens the interaction messages. */
    private fun openHostsNotices(tel: Int): Pair<AppRig.Session, MuaInteractionMsgActivity> {
        // The fan's number is the next one after the host's, so 5557311 gives a fan at 5557312.
        val host = rig.signUp("$tel", "Host")
        val fan = rig.signUp("${tel + 1}", "Fan")
        rig.post("/gateway/org/dynamic/operate/publishDynamic", "text" to "Sunny day", uid = host.uid, token = host.token)
        // The moment's id is read from the first item of retArr on the host's moment list.
        val moment = rig.post("/gateway/org/dynamic/query/getDynamicListByUserId", "toUserId" to host.uid, uid = fan.uid, token = fan.token)
            .getJSONArray("retArr").getJSONObject(0).getLong("id")
        rig.post("/gateway/org/dynamic/manage/addOneLevelComment", "id" to moment, "text" to "Lovely", uid = fan.uid, token = fan.token)
        rig.actAs(host.uid)
        // The fan is returned with the screen so tests can read the fan's notices afterwards.
        return fan to rig.launch(MuaInteractionMsgActivity::class.java)
    }

    @Test
    fun aCommentIsAnsweredFromItsNotice() {
        val (fan, screen) = openHostsNotices(5557311)
        // A reply view appears only once the comment's notice is on screen.
        rig.awaitThat("the comment's notice") { screen.findViewById<View>(R.id.tv_reply) != null }
        rig.tap(screen.findViewById(R.id.tv_reply))
        screen.findViewById<EditText>(R.id.et_input).setText("Thank you")
        rig.tap(screen.findViewById(R.id.tv_send))
        rig.awaitToast(rig.app.getString(com.garvolio.resource.R.string.reply_has_send))
        // The reply is checked from the fan's side: the first entry of the fan's notices must
        // carry the reply hint.
        val notice = rig.post("/gateway/org/message/queryInteractiveMessage", uid = fan.uid, token = fan.token).getJSONArray("retArr").getJSONObject(0)
        assertEquals("Host replied to your comment", notice.getString("hint"))
    }

    @Test
    fun aReplyAfterMovingBetweenTabsShowsSend() {
        val (fan, screen) = openHostsNotices(5557321)
        rig.awaitThat("the comment's notice") { screen.findViewById<View>(R.id.tv_reply) != null }
        // Going to the attention tab and back to comments re-creates the pages.
        rig.tap(screen.findViewById(R.id.tv_new_attention))
        rig.tap(screen.findViewById(R.id.tv_comment))
        // Both must hold: the pager no longer has page 0, and the comment tab's reply view is
        // present.
        rig.awaitThat("the ALL page dropped, the comment tab's notice") {
            screen.pagerAdapter?.getFragment(0) == null && screen.findViewById<View>(R.id.tv_reply) != null
        }
        rig.tap(screen.findViewById(R.id.tv_reply))
        screen.findViewById<EditText>(R.id.et_input).setText("Thank you")
        // The send view must be shown once input text is set after the tab switch.
        assertTrue(screen.findViewById<View>(R.id.tv_send).isShown)
        rig.tap(screen.findViewById(R.id.tv_send))
        // The fan's notice list is polled on the server until the reply's notice shows up.
        rig.awaitThat("the reply's notice") {
            rig.post("/gateway/org/message/queryInteractiveMessage", uid = fan.uid, token = fan.token).getJSONArray("retArr").length() > 0
        }
    }
}
