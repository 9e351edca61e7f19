/*
 * Checks the input rules of the broadcast and headline screens and of two custom views, run under
 * Robolectric. Blank text and blank or unreadable bids end in a toast and leave the shown bid
 * alone. A bid under the server's floor is refused, a second emoji tap undoes the first, and a
 * headline view hides when its time runs out. Each test takes a session from the AppRig rule,
 * hosts a fragment or builds a view, acts on widgets by id and then waits on toasts or text
 * through the rig's await helpers. The headline tests first wait for the page to show its prices,
 * because the bid checks compare against values that only arrive after the page is up.
 */
package com.garvolio.radio

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.headLine.entity.MuaHeadLineEntity
import com.garvolio.basis.AppRig
import com.garvolio.radio.fragment.MuaPublicToutiaoFragment
import com.garvolio.radio.entity.MuaEmojiPack
import com.garvolio.radio.entity.MuaEmojiPackVo
import com.garvolio.radio.fragment.MuaPublishBroadcastFragment
import com.garvolio.radio.views.MuaRadioEmotionAddView
import com.garvolio.radio.views.MuaToutiaoView
import headline.HeadlineApi
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The rules broadcasts and headlines rest on: blank text, the bid against the live headline, and how long a headline shows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class RadioRulesTest {
    /**
     * As a JUnit rule it wraps every test, and it provides the sign-ups, hosted fragments,
     * launched screens and await helpers used below.
     */
    @get:Rule
    val s = AppRig()
    /**
     * The Robolectric application. It is used to read the expected toast strings from resources
     * and to build the two views that are checked without a hosted fragment.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun blankBroadcastsAndHeadlinesAreNotSent() {
        s.signUp("5550430")
        val broadcast = s.host(MuaPublishBroadcastFragment()).requireView()
        // Spaces only, so the publish tap must stop at the empty-content toast and send nothing.
        broadcast.findViewById<EditText>(R.id.et_broadcast_content).setText("   ")
        broadcast.findViewById<View>(R.id.tv_publish).performClick()
        val blank = context.getString(com.garvolio.resource.R.string.toast_broadcast_content_empty)
        // The same resource string is expected again for the headline, so both screens refuse
        // blank text with one message.
        s.awaitToast(blank)

        val headline = s.host(MuaPublicToutiaoFragment()).requireView()
        // Waits until the page has loaded its prices. Acting before the left value reads 1000
        // would exercise a page whose bid values are not yet known.
        s.awaitThat("the headline prices") { headline.findViewById<TextView>(R.id.tv_current_value_left).text.toString() == "1000" }
        // Clears the recorded toasts so the next wait cannot pass on the identical toast the
        // broadcast screen already raised.
        ShadowToast.reset()
        // Newline, space and tab: any whitespace, not only spaces, must count as blank.
        headline.findViewById<EditText>(R.id.et_toutiao_content).setText("\n \t")
        headline.findViewById<View>(R.id.ll_toutiao_send).performClick()
        s.awaitToast(blank)

        // the bid dialog keeps an empty bid from going through
        headline.findViewById<View>(R.id.tv_user_coin).performClick()
        // Runs the queued main-looper work so the dialog opened by the tap is showing before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle()
        // The most recently shown dialog, which is the bid dialog just opened.
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edtCoin).setText(" ")
        dialog.findViewById<View>(R.id.tv_finish_edit_coin).performClick()
        s.awaitToast(context.getString(com.garvolio.resource.R.string.comment_can_not_empty))
        // The send-bid label keeps its loaded 100, so the refused blank bid never replaced it.
        assertEquals("100", headline.findViewById<TextView>(R.id.tv_toutiao_send_coin).text.toString())

        // Gives any send that did go out time to reach the server before the list is read.
        Thread.sleep(300)
        // Reads the user's broadcasts straight from the API. The callback passes on only the
        // message list, so the rig's list helper wraps exactly that.
        val empty = s.list<com.garvolio.radio.entity.UserBroMessageVo> { done ->
            RadioApi.getUserBroadcastList(-1, 20) { code, msg, obj -> done.onResult(code, msg, obj?.messages) }
        }
        // An empty list shows that no blank broadcast was stored.
        assertEquals(0, empty.obj!!.size)
    }

    @Test
    fun theBidStartsAboveTheLiveHeadlineAndARefusedBidShowsWhy() {
        s.signUp("5550440")
        // A first user puts up a live headline at 150 coins. The call must answer with code 1
        // before anyone bids against it.
        assertEquals(1, s.call<Int?> { HeadlineApi.sendMessage(this, "Hello", 150, 0, it) }.code)

        s.signUp("5550441")
        // The second user opens the headline page while the first user's headline is live.
        val page = s.host(MuaPublicToutiaoFragment())
        val root = page.requireView()
        s.awaitThat("the headline prices") { root.findViewById<TextView>(R.id.tv_current_value_left).text.toString() == "1000" }
        assertEquals("150", root.findViewById<TextView>(R.id.tv_current_value).text.toString())
        // The live price shows as 150 and the suggested bid as 160, ten above it.
        assertEquals("160", root.findViewById<TextView>(R.id.tv_toutiao_send_coin).text.toString())

        // a bid typed below the server's floor goes out and comes back refused, with the server's reason
        root.findViewById<EditText>(R.id.et_toutiao_content).setText("Me next")
        // 155 is above the live 150 but below the suggested 160, so the page lets it go out and
        // the server is the one that refuses it.
        typeBid(page, "155")
        root.findViewById<View>(R.id.ll_toutiao_send).performClick()
        s.awaitToast("The price is too low")
        // After the refusal the live headline is still the first one, at 150.
        assertEquals(150L, s.call<MuaHeadLineEntity?> { HeadlineApi.fetchInfo(this, it) }.obj!!.price)
    }

    @Test
    fun aBidTooLongForANumberIsRefusedLikeAnEmptyOne() {
        s.signUp("5550450")
        val page = s.host(MuaPublicToutiaoFragment())
        val root = page.requireView()
        s.awaitThat("the headline prices") { root.findViewById<TextView>(R.id.tv_current_value_left).text.toString() == "1000" }
        // Twenty digits are more than a 64-bit number holds (its maximum has nineteen), so the bid
        // cannot be read as a number.
        typeBid(page, "99999999999999999999")
        s.awaitToast(context.getString(com.garvolio.resource.R.string.comment_can_not_empty))
        // The suggested bid keeps its loaded 100, so the unreadable value never reached the label.
        assertEquals("100", root.findViewById<TextView>(R.id.tv_toutiao_send_coin).text.toString())
    }

    @Test
    fun aSecondTapOnAnEmojiTakesTheReactionBack() {
        // Built straight on the application context, so the toggle is checked without any screen.
        val view = MuaRadioEmotionAddView(context)
        view.setEmoji(MuaEmojiPackVo().apply { num = 1; emojiPack = MuaEmojiPack().apply { id = 1; content = ":)" } })
        val count = view.findViewById<TextView>(R.id.tv_radio_emotion_count)
        // The first toggle with 7 adds a reaction and takes the count from 1 to 2. The second
        // toggle with the same 7 takes it back to 1.
        view.toggleEmoji(7)
        assertEquals("2", count.text.toString())
        view.toggleEmoji(7)
        assertEquals("1", count.text.toString())
    }

    @Test
    fun aHeadlineShowsForTheTimeItHasLeft() {
        val view = MuaToutiaoView(context)
        s.launch(AppCompatActivity::class.java).setContentView(view)
        // Every time below is relative to this moment, so the window edges fall where the looper
        // advances put them.
        val now = System.currentTimeMillis()
        // inside its window it waits only the time left
        view.updateToutiaoData(MuaHeadLineEntity().apply { createTime = now - 60_000; expireTime = now + 30_000; content = "a\nb\nc\nd\ne" })
        // Five lines come out joined by spaces. Created 60 s ago and expiring in 30 s, the
        // headline has 30 s left.
        assertEquals("a b c d e", view.findViewById<TextView>(R.id.tv_radio_content).text.toString())
        // 25 s of the 30 s left have passed, so it still shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25))
        assertEquals(View.VISIBLE, view.visibility)
        // 6 s more makes 31 s, past the 30 s left, so the view has hidden itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(View.GONE, view.visibility)

        // a headline not yet in its window shows for its whole span; a new one restarts the timer
        view.updateToutiaoData(MuaHeadLineEntity().apply { createTime = now + 60_000; expireTime = now + 120_000; content = "a\nb" })
        // Two lines stay as given, unlike the five-line text above, which was joined with spaces.
        assertEquals("a\nb", view.findViewById<TextView>(R.id.tv_radio_content).text.toString())
        assertEquals(View.VISIBLE, view.visibility)
        // Created 60 s ahead and expiring 120 s ahead, a span of 120,000 − 60,000 ms = 60 s. At 59
        // s it is still visible, and at 61 s it has gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
        assertEquals(View.VISIBLE, view.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.GONE, view.visibility)
    }

}
