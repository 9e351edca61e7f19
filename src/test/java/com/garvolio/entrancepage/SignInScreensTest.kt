package com.garvolio.entrancepage

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.garvolio.aimainpage.activity.MuaMainActivity
import com.garvolio.basis.AppRig
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.SpUtils
import com.garvolio.entance.activity.MuaSetInfoActivity
import com.garvolio.entrancepage.activity.MuaEmailLoginActivity
import com.garvolio.entrancepage.activity.MuaPasswordLoginActivity
import com.garvolio.entrancepage.activity.MuaPhoneLoginActivity
import com.garvolio.views.application.MuaCommonApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.garvolio.resource.R as Res

/**
 * The sign-in screens on their own (their routes are not registered yet): the phone and code checks, password and
 * email code sign-in against the backend stand-in, and where a signed-in user goes next.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MuaCommonApplication::class)
class SignInScreensTest {
    @get:Rule
    val rig = AppRig()

    private fun Activity.field(id: Int) = findViewById<EditText>(id)
    private fun Activity.button(id: Int) = findViewById<TextView>(id)
    private fun text(id: Int) = rig.app.getString(id)


    /**
     * The uid is stored as a Long, and 0 means no session has been saved yet.
     */
    private fun sessionUid() = SpUtils.getInstance().get("uid", 0L) as Long

    @Test
    fun phoneCodeSignInOpensASessionAndSendsANewUserToTheProfileSetUp() {
        // Without the configuration's regions, the region code has nothing to show.
        rig.loadConfig()
        val screen = rig.launch(MuaPhoneLoginActivity::class.java)
        rig.pause()
        // the first of the server's regions
        assertEquals("+1", screen.button(R.id.tvRegionCode).text.toString())
        val login = screen.button(R.id.toPhoneLoginTv)
        val getCode = screen.button(R.id.getPhoneVCode)
        // Login stays disabled until the code field has text.
        assertFalse(login.isEnabled)

        screen.field(R.id.etPhone).setText("5550123")
        rig.tap(getCode)
        rig.awaitToast("The verification code has been sent")
        // A second request during the countdown is blocked by the disabled button.
        assertFalse("the resend waits for its countdown", getCode.isEnabled)
        // The label shows the resend text followed by the remaining count, which starts with 6
        // right after sending.
        assertTrue(getCode.text.startsWith(text(Res.string.sms_resend_again) + "(6"))

        // Region 1 matches the first region shown on the screen.
        screen.field(R.id.etPhoneCode).setText(rig.smsCode("5550123", "1"))
        assertTrue(login.isEnabled)
        rig.tap(login)
        rig.awaitThat("a session") { sessionUid() != 0L }

        assertEquals(sessionUid(), MuaHttpClient.getUid())
        // The phone is remembered only after a successful sign-in; the failing test below reads it
        // back empty.
        assertEquals("5550123", SpUtils.getInstance().get("key_login_phone", ""))
        // a new account has no sex and no birthday yet
        rig.assertOpened(screen, MuaSetInfoActivity::class.java)
    }

    @Test
    fun aReturningUserKeepsTheSavedRegionAndSignsInWithIt() {
        rig.loadConfig()
        // The saved phone and region fill the screen, so the code is requested without typing
        // anything.
        SharedPrefsUtil.getInstance().putValue("key_login_phone", "5550126")
        SharedPrefsUtil.getInstance().putValue("key_login_region", "44")
        val screen = rig.launch(MuaPhoneLoginActivity::class.java)
        rig.pause()
        // the region list arrives after the saved region was restored, and leaves it as it was
        assertEquals("+44", screen.button(R.id.tvRegionCode).text.toString())

        rig.tap(screen.button(R.id.getPhoneVCode))
        rig.awaitToast("The verification code has been sent")
        // The code is fetched for region 44, which matches the region the request carried.
        screen.field(R.id.etPhoneCode).setText(rig.smsCode("5550126", "44"))
        rig.tap(screen.button(R.id.toPhoneLoginTv))
        rig.awaitThat("a session") { sessionUid() != 0L }
    }

    @Test
    fun phoneChecksComeBeforeTheServerAndAWrongCodeShowsItsMessage() {
        rig.loadConfig()
        val screen = rig.launch(MuaPhoneLoginActivity::class.java)
        rig.pause()
        val phone = screen.field(R.id.etPhone)
        val getCode = screen.button(R.id.getPhoneVCode)

        rig.tap(getCode)
        rig.awaitToast(text(Res.string.login_phone_empt_msg))
        // One entry is too short and one contains a letter; both fail the local check and produce
        // the same toast.
        for (wrong in listOf("1234", "555a123")) {
            phone.setText(wrong)
            rig.tap(getCode)
            rig.awaitToast(text(Res.string.phone_no_error))
        }
        // None of the rejected taps started the countdown.
        assertTrue("no code was asked for", getCode.isEnabled)

        phone.setText("5550124")
        // spaces enable the button, but a code of spaces is no code
        screen.field(R.id.etPhoneCode).setText("  ")
        rig.tap(screen.button(R.id.toPhoneLoginTv))
        rig.awaitToast(text(Res.string.login_verify_empt_msg))

        // A real code is requested first, so the wrong code is checked against a pending one.
        rig.smsCode("5550124", "1")
        screen.field(R.id.etPhoneCode).setText("000000x")
        rig.tap(screen.button(R.id.toPhoneLoginTv))
        rig.awaitToast("The verification code is wrong or has expired")
        assertEquals(0L, sessionUid())
        // A failed sign-in stores neither a session nor the phone.
        assertEquals("", SpUtils.getInstance().get("key_login_phone", ""))
    }

    @Test
    fun passwordSignInChecksBothFieldsThenOpensTheMainScreenForACompleteProfile() {
        val user = rig.signUp("5550125")
        // Setting the name, sex and birthday makes the profile complete, which sends the sign-in
        // to the main screen rather than to set-up.
        rig.post("/api/user/userUpdate", "username" to "Mia", "sex" to 2, "birthday" to "2000-01-02", uid = user.uid, token = user.token)
        rig.post("/api/user/changePassword", "newPassword" to "secret1", uid = user.uid, token = user.token)
        // Drops the session that signUp left, so the screen starts signed out; the HTTP client's
        // cached uid is reset as well.
        SpUtils.getInstance().clear()
        MuaHttpClient.setUid(0L)

        val intent = Intent(rig.app, MuaPasswordLoginActivity::class.java).putExtra("key_google_login_usable", false)
        val screen = rig.launch(MuaPasswordLoginActivity::class.java, intent)
        val account = screen.field(R.id.etAccount)
        val password = screen.field(R.id.etPassword)
        val login = screen.button(R.id.toPasswordLoginTv)

        account.setText("  ")
        password.setText("secret1")
        rig.tap(login)
        rig.awaitToast(text(Res.string.password_login_verify_empt_account))
        // The account field takes the numeric uid.
        account.setText(user.uid.toString())
        password.setText("  ")
        rig.tap(login)
        rig.awaitToast(text(Res.string.password_login_verify_empt_password))
        password.setText("secret2")
        rig.tap(login)
        rig.awaitToast("Incorrect account or password")
        assertEquals(0L, sessionUid())

        password.setText("secret1")
        rig.tap(login)
        rig.awaitThat("a session") { sessionUid() == user.uid }
        assertEquals(user.uid.toString(), SpUtils.getInstance().get("key_login_account", ""))
        // A password sign-in records that the account has a password.
        assertEquals(1, SpUtils.getInstance().get("had_set_pwd", 0))
        rig.assertOpened(screen, MuaMainActivity::class.java)
        // the sign-in screens close once the main screen opens
        assertTrue(screen.isFinishing)
    }

    @Test
    fun emailCodeSignInChecksTheAddressAndTheCode() {
        val screen = rig.launch(MuaEmailLoginActivity::class.java)
        val email = screen.field(R.id.etEmail)
        val code = screen.field(R.id.etEmailCode)
        val getCode = screen.button(R.id.getEmailVCode)
        val login = screen.button(R.id.toEmailLoginTv)

        rig.tap(getCode)
        rig.awaitToast(text(Res.string.login_email_empt_msg))
        // These lack a top-level part, a local part and the @ sign, in that order.
        for (wrong in listOf("mia@example", "@example.com", "mia.example.com")) {
            email.setText(wrong)
            rig.tap(getCode)
            rig.awaitToast(text(Res.string.email_no_error))
        }

        email.setText("mia@example.com")
        rig.tap(getCode)
        rig.awaitToast("The verification code has been sent")
        assertFalse(getCode.isEnabled)
        code.setText("  ")
        rig.tap(login)
        rig.awaitToast(text(Res.string.login_verify_empt_msg))
        code.setText("000000x")
        rig.tap(login)
        rig.awaitToast("The verification code is wrong or has expired")
        // A wrong code leaves the session unset.
        assertEquals(0L, sessionUid())

        code.setText(rig.emailCode("mia@example.com"))
        rig.tap(login)
        rig.awaitThat("a session") { sessionUid() != 0L }
        assertEquals("mia@example.com", SpUtils.getInstance().get("key_login_email", ""))
        // A new email account has no profile yet, so it goes to set-up.
        rig.assertOpened(screen, MuaSetInfoActivity::class.java)
    }
}
