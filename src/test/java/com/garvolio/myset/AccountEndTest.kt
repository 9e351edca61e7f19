package com.garvolio.myset

import android.widget.TextView
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.AppRig
import com.garvolio.myset.activity.MuaAppSettingsActivity
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.views.application.MuaCommonApplication
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Deleting one's account from the settings screen, and the code the other ways of asking need. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MuaCommonApplication::class)
class AccountEndTest {
    @get:Rule
    val rig = AppRig()

    @Test
    fun confirmingTheDeletionInSettingsEndsTheAccount() {
        val me = rig.signUp("5557001", "Leaver")
        val settings = rig.launch(MuaAppSettingsActivity::class.java)
        rig.tap(settings.findViewById(R.id.layoutAccountCancellation))
        rig.awaitThat("the confirmation") { ShadowDialog.getLatestDialog()?.isShowing == true }
        rig.tap(ShadowDialog.getLatestDialog().findViewById<TextView>(com.garvolio.views.R.id.tv_delete))
        rig.awaitToast(rig.app.getString(com.garvolio.resource.R.string.cancel_account_ok))
        assertEquals(44003, rig.post("/api/user/getUserInfo", uid = me.uid, token = me.token).getInt("code"))
        // signing in with the same number again makes a new account
        val again = rig.signUp("5557001")
        assertEquals(true, again.uid != me.uid)
    }

    @Test
    fun askingWithAWrongCodeKeepsTheAccount() {
        val me = rig.signUp("5557002")
        val refused = rig.call<MuaHttpNone> { UserCenterApi.cancelAccount("000000", 2, it) }
        assertEquals(0, refused.code)
        assertEquals(1, rig.post("/api/user/getUserInfo", uid = me.uid, token = me.token).getInt("code"))
    }
}
