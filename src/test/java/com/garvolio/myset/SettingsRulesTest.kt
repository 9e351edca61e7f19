/*
 * Checks two settings screens against the server: the message tone switch, whose shown state and
 * cached preference follow the server's answer, and the password screen, whose local checks come
 * before the server's check of the old password. The small tap helper clicks and then drains the
 * main looper, so each assertion sees the screen's reaction. PasswordScreen collects the password
 * screen's views. passwordSignIn checks which password the server now accepts and adopts the new
 * session's token.
 */
package com.garvolio.myset

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.garvolio.basis.AppRig
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.SpUtils
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.setLastClickTime
import com.garvolio.muacommon.model.MuaUserLogin
import com.garvolio.myset.activity.MsgConfigActivity
import com.garvolio.myset.activity.MuaPasswordSettingActivity
import com.garvolio.useropera.UserOperaApi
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
import org.robolectric.shadows.ShadowToast

/** The settings screens against the backend stand-in: the message tone switch and the password change's checks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class SettingsRulesTest {
    @get:Rule
    val server = AppRig()
    /**
     * The application context used to resolve the expected toast texts.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // Every test runs as this one signed-up user, whose number passwordSignIn reuses.
        server.signUp("5550300", "Dana")
    }

    private fun tap(view: View) {
        // The view's last click time is set through the framework helper before clicking, so
        // performClick is handled like a user's tap. Idling the main looper afterwards runs the
        // work the click posted.
        view.setLastClickTime(-601L)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun string(id: Int) = context.getString(id)

    /**
     * Gives the text of the most recent toast, or null when none was shown.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun theToneSwitchShowsTheServersStateAndFlipsOnlyWhenSaved() {
        // The cache is set to the opposite of the server's default first, so a selected switch can
        // only come from the server's answer.
        SpUtils.getInstance().putValue("notce_beep", false)
        val first = server.launch(MsgConfigActivity::class.java)
        val beep = first.findViewById<ImageView>(R.id.ivCloseMsgBeep)
        // the server keeps the tone on for a new account: its answer replaces the cached "off"
        server.awaitThat("switch state") { beep.isSelected }
        assertEquals(true, SpUtils.getInstance().get("notce_beep", false))

        tap(beep)
        server.awaitThat("tone off") { !beep.isSelected }
        assertEquals(false, SpUtils.getInstance().get("notce_beep", true))

        // a later visit reads "off" back from the server, whatever the cache holds
        SpUtils.getInstance().putValue("notce_beep", true)
        val again = server.launch(MsgConfigActivity::class.java)
        val beepAgain = again.findViewById<ImageView>(R.id.ivCloseMsgBeep)
        server.awaitThat("stored state") { !beepAgain.isSelected }
        assertEquals(false, SpUtils.getInstance().get("notce_beep", true))
    }

    /**
     * Holds the password screen's views. fill sets all three fields at once, so each check starts
     * from a known set of texts.
     */
    private class PasswordScreen(val activity: MuaPasswordSettingActivity) {
        val old: EditText = activity.findViewById(R.id.etOldPassword)
        val oldShown: View = activity.findViewById(R.id.oldPasswordInputLayout)
        val new: EditText = activity.findViewById(R.id.etNewPassword)
        val again: EditText = activity.findViewById(R.id.etInputNewPasswordAgain)
        val save: TextView = activity.findViewById(R.id.tvSavePassword)
        fun fill(oldText: String, newText: String, againText: String) {
            old.setText(oldText); new.setText(newText); again.setText(againText)
        }
    }

    private fun passwordScreen() = PasswordScreen(server.launch(MuaPasswordSettingActivity::class.java))

    /** Signs in by password as the sign-in screen does (a new session: its token is used from then on). */
    private fun passwordSignIn(password: String): Int {
        val login = server.call<MuaUserLogin> {
            UserOperaApi.loginByPassword("1.19.0", "130", password, "5550300", "", "", "", "1", it)
        }
        // The token of the new session replaces the old one, so later server calls use this
        // sign-in. A failed sign-in leaves the token as it was.
        login.obj?.let { MuaHttpClient.setToken(it.user_token) }
        return login.code
    }

    @Test
    fun aPasswordChangeIsCheckedHereAndByTheServer() {
        // A had_set_pwd of 0 makes the screen behave as if the account has no password yet.
        SpUtils.getInstance().putValue("had_set_pwd", 0)
        val first = passwordScreen()
        // no password yet: the old field is hidden and the button waits for the two new fields
        assertEquals(View.GONE, first.oldShown.visibility)
        assertFalse(first.save.isEnabled)
        // With only one of the two new fields filled, the save button stays disabled.
        first.fill("", "secret1", "")
        assertFalse(first.save.isEnabled)

        first.fill("", "secret1", "secret2")
        assertTrue(first.save.isEnabled)
        tap(first.save)
        assertEquals(string(com.garvolio.resource.R.string.two_new_passwords_different), toast())
        // Both "short" (5 characters) and 18 letters get the length tip, so each of these lengths
        // is outside what the screen accepts.
        first.fill("", "short", "short")
        tap(first.save)
        assertEquals(string(com.garvolio.resource.R.string.password_length_tip), toast())
        first.fill("", "a".repeat(18), "a".repeat(18))
        tap(first.save)
        assertEquals(string(com.garvolio.resource.R.string.password_length_tip), toast())
        assertFalse(first.activity.isFinishing)

        // " secret1 " with spaces is accepted as matching "secret1", and signing in afterwards
        // with "secret1" succeeds.
        first.fill("", " secret1 ", "secret1")
        tap(first.save)
        server.awaitThat("password saved") { first.activity.isFinishing }
        assertEquals(string(com.garvolio.resource.R.string.password_save_success), toast())
        // A successful save sets the cached flag to 1, which makes the next screen ask for the old
        // password.
        assertEquals(1, SpUtils.getInstance().get("had_set_pwd", 0))
        assertEquals(1, passwordSignIn("secret1"))

        // with a password set, the old one is asked for, must differ from the new one and must be right
        val second = passwordScreen()
        assertEquals(View.VISIBLE, second.oldShown.visibility)
        // With a password set, the empty old field keeps the save button disabled even though the
        // two new fields match.
        second.fill("", "secret2", "secret2")
        assertFalse(second.save.isEnabled)
        second.fill("secret1", "secret1", "secret1")
        tap(second.save)
        assertEquals(string(com.garvolio.resource.R.string.new_password_cannot_be_same_as_old_password), toast())
        second.fill("wrong99", "secret2", "secret2")
        tap(second.save)
        // This toast comes from the server, not from the screen, so the test waits for it.
        server.awaitThat("server's answer") { toast() == "The old password is wrong" }
        assertFalse(second.activity.isFinishing)
        // The failed change must leave the password unchanged: secret2 is refused and secret1
        // still works.
        assertNotEquals(1, passwordSignIn("secret2"))
        assertEquals(1, passwordSignIn("secret1"))
    }
}
