package com.garvolio.myset

import android.widget.EditText
import com.garvolio.basis.AppRig
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.myset.activity.MuaFeedbackActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.garvolio.resource.R as ResR

/** Help and feedback: the screen sends the user's text with the app's logs and closes once the server has it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class FeedbackTest {
    @get:Rule
    val s = AppRig()

    @Test
    fun feedbackIsSentAndTheScreenCloses() {
        s.signUp("5551201")
        val screen = s.launch(MuaFeedbackActivity::class.java)
        val submit = screen.findViewById<android.view.View>(R.id.tv_feedback)
        // nothing written: the screen says so and stays
        s.tap(submit)
        s.awaitToast(s.app.getString(ResR.string.feedback_msg_empt))
        assertFalse(screen.isFinishing)

        screen.findViewById<EditText>(R.id.et_feedback).setText("The room list does not refresh")
        s.tap(submit)
        s.awaitToast(s.app.getString(ResR.string.feedback_success_msg))
        assertTrue(screen.isFinishing)
    }
}
