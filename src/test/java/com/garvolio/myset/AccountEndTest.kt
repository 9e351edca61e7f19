/*
 * Covers the end of an account: the user deleting it from the settings screen, a super admin
 * banning the account or the device, and a deletion request with a wrong code. Each test drives
 * real screens through the AppRig rule, then checks the outcome by posting to the server with the
 * user's old uid and token. The two ban tests share withAdminOver, which makes the admin a super
 * admin only while its block runs. The device ban test switches the application to MuaApp so that
 * the splash screen's routing runs.
 */
package com.garvolio.myset

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.AppRig
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.entrancepage.activity.MuaEmailLoginActivity
import com.garvolio.entrancepage.activity.MuaLoginFirstActivity
import com.garvolio.infopage.activity.MuaUserInfoActivity
import com.garvolio.myset.activity.MuaAppSettingsActivity
import com.garvolio.startup.MuaApp
import com.garvolio.startup.activity.MuaSplashActivity
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.views.application.MuaCommonApplication
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Deleting one's account from the settings screen, the code the other ways of asking need, and an admin's bans. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MuaCommonApplication::class)
class AccountEndTest {
    /**
     * The rule does the sign-ups, launches, taps, waits and raw posts for every test, so each test
     * starts from the state it builds itself.
     */
    @get:Rule
    val rig = AppRig()

    @Test
    fun confirmingTheDeletionInSettingsEndsTheAccount() {
        // The returned session keeps the uid and token, which are used to ask the server about
        // this account after it is gone.
        val me = rig.signUp("5557001", "Leaver")
        val settings = rig.launch(MuaAppSettingsActivity::class.java)
        rig.tap(settings.findViewById(R.id.layoutAccountCancellation))
        // The tap only opens the confirmation, so the test waits until it shows before taking
        // tv_delete from the latest dialog.
        rig.awaitThat("the confirmation") { ShadowDialog.getLatestDialog()?.isShowing == true }
        rig.tap(ShadowDialog.getLatestDialog().findViewById<TextView>(com.garvolio.views.R.id.tv_delete))
        rig.awaitToast(rig.app.getString(com.garvolio.resource.R.string.cancel_account_ok))
        // After the deletion, the profile lookup with the old token must answer 44003. A live
        // account gets 1 (see askingWithAWrongCodeKeepsTheAccount).
        assertEquals(44003, rig.post("/api/user/getUserInfo", uid = me.uid, token = me.token).getInt("code"))
        // signing in with the same number again makes a new account
        val again = rig.signUp("5557001")
        // A different uid for the same number shows that the deletion freed the number instead of
        // reviving the old account.
        assertEquals(true, again.uid != me.uid)
    }

    @Test
    fun anAdminsAccountBanSignsTheUserOutForGood() = withAdminOver("5557003", "5557004") { user, admin, main ->
        // the user's app is open; the admin bans him from his profile: More -> Account ban -> a remark -> Confirm
        rig.actAs(admin.uid)
        // The admin opens the user's profile by passing the user's uid under key_userId.
        val page = rig.launch(MuaUserInfoActivity::class.java, Intent().putExtra("key_userId", user.uid))
        rig.settle()
        rig.tap(page.findViewById(R.id.iv_right))
        rig.awaitThat("the menu") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val ban = rig.app.getString(com.garvolio.resource.R.string.account_ban)
        // The menu items are found by their shown text among the container's children, so a change
        // in their order does not break the test.
        rig.tap(ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.container)
            .let { menu -> (0 until menu.childCount).map { menu.getChildAt(it) as TextView }.first { it.text == ban } })
        rig.awaitThat("the ban dialog") { page.supportFragmentManager.findFragmentByTag("MuaUserBanConfirmDialog") != null }
        // The ban dialog is a DialogFragment under that tag, and its views are read from the
        // Dialog it holds.
        val dialog = (page.supportFragmentManager.findFragmentByTag("MuaUserBanConfirmDialog") as DialogFragment).dialog!!
        dialog.findViewById<EditText>(R.id.et_remark).setText("Spam")
        rig.tap(dialog.findViewById(R.id.tv_confirm))
        // the user is signed out at once, his session is refused and so is his sign-in
        rig.awaitThat("the user signed out") { main.get().isFinishing }
        // The remark typed into the ban dialog comes back as the refusal's msg, together with code
        // 7001.
        rig.post("/api/user/getUserInfo", uid = user.uid, token = user.token).let { assertEquals(7001, it.getInt("code")); assertEquals("Spam", it.getString("msg")) }
        // A fresh SMS code for the same number is still refused, with the same remark as the
        // message.
        val again = rig.post("/api/login/phoneCodeLogin", "mobile" to "5557003", "code" to rig.smsCode("5557003"), "smsRegion" to "1")
        assertEquals("Spam", again.getString("msg"))
    }

    @Test
    @Config(application = MuaApp::class)
    fun noNewAccountIsMadeOnADeviceAnAdminBanned() = withAdminOver("5557005", "5557006") { user, admin, main ->
        // the user's app calls from this phone; the admin bans the device he calls from
        val ban = rig.post("/gateway/org/security/banUserOrDevice", "toUid" to user.uid, "type" to 2, "remark" to "Spam", uid = admin.uid, token = admin.token)
        assertEquals(1, ban.getInt("code"))
        rig.awaitThat("the user signed out") { main.get().isFinishing }
        // the app opened again on that phone leads to the sign-in, where a new account by email is refused
        val splash = rig.launch(MuaSplashActivity::class.java)
        // The splash chooses its next screen asynchronously, so the test waits for a started
        // activity before reading and checking it.
        rig.awaitThat("the launch's next screen") { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(MuaLoginFirstActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        val first = rig.launch(MuaLoginFirstActivity::class.java)
        rig.tap(first.findViewById(com.garvolio.entrancepage.R.id.email_login_method))
        // The email sign-in screen is launched with the intent the first screen started, so it
        // gets the same extras a real tap would pass.
        val login = rig.launch(MuaEmailLoginActivity::class.java, shadowOf(rig.app).nextStartedActivity)
        login.findViewById<EditText>(com.garvolio.entrancepage.R.id.etEmail).setText("new@example.com")
        rig.tap(login.findViewById(com.garvolio.entrancepage.R.id.getEmailVCode))
        // The send button turning disabled marks that the server accepted the code request, so the
        // code can now be read for that email.
        rig.awaitThat("the code sent") { !login.findViewById<View>(com.garvolio.entrancepage.R.id.getEmailVCode).isEnabled }
        login.findViewById<EditText>(com.garvolio.entrancepage.R.id.etEmailCode).setText(rig.emailCode("new@example.com"))
        rig.tap(login.findViewById(com.garvolio.entrancepage.R.id.toEmailLoginTv))
        rig.awaitToast("This device has been banned")
        // After the refusal the client must hold no session.
        assertEquals(false, MuaHttpClient.isLoggedIn())
    }

    /** Signs up a user and a super admin (backend.superAdmins), opens the user's app and runs the ban with them. */
    private fun withAdminOver(userTel: String, adminTel: String, ban: (AppRig.Session, AppRig.Session, ActivityController<*>) -> Unit) {
        val user = rig.signUp(userTel, "Banned")
        val admin = rig.signUp(adminTel, "Admin")
        // The admin's uid goes into the system property that grants super admin rights. The
        // finally block clears it even when the block fails, so other tests run without it.
        System.setProperty("backend.superAdmins", admin.uid.toString())
        try {
            ban(user, admin, rig.enter(user.uid))
        } finally {
            System.clearProperty("backend.superAdmins")
        }
    }

    @Test
    fun askingWithAWrongCodeKeepsTheAccount() {
        val me = rig.signUp("5557002")
        // A wrong code must be refused with code 0.
        val refused = rig.call<MuaHttpNone> { UserCenterApi.cancelAccount("000000", 2, it) }
        assertEquals(0, refused.code)
        assertEquals(1, rig.post("/api/user/getUserInfo", uid = me.uid, token = me.token).getInt("code"))
    }
}
