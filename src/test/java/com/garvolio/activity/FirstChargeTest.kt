/*
 * Both tests run under Robolectric with MuaCommonApplication and an AppRig rule. The first fetches
 * a new user's offer through FirstChargeApi and shows it with FirstTopUpProvider. The second
 * delivers the offer as a firstChargeTips command and waits for the main screen to open the
 * dialog.
 */
package com.garvolio.activity

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.garvolio.activity.entity.MuaActivityEntity
import com.garvolio.basis.AppRig
import com.garvolio.views.application.MuaCommonApplication
import com.google.gson.JsonParser
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import zalbevan.FirstTopUpProvider

/** The first top-up offer of a user who never recharged: its coins and prize, shown in the offer's dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MuaCommonApplication::class)
class FirstChargeTest {
    @get:Rule
    val rig = AppRig()

    @Test
    fun aNewUserIsOfferedTheFirstTopUpWithItsCoins() {
        rig.signUp("5557201")
        // obj!! fails the test at once if the call returns no entity.
        val offer = rig.call<MuaActivityEntity> { FirstChargeApi.INSTANCE.fetchFirstChargeInfo(this, it) }.obj!!
        assertTrue(offer.hasFirstTopUpRActivity())
        // single() also fails unless exactly one prize is listed.
        assertEquals("60 coins", offer.prizeList!!.single().prizeName)
        val screen = rig.launch(AppCompatActivity::class.java)
        FirstTopUpProvider().showFirstTopUp(screen, offer)
        rig.pause()
        // The lookup is by the dialog's tag; a missing fragment makes the cast throw.
        val dialog = screen.supportFragmentManager.findFragmentByTag("ZalbeVanDialog") as androidx.fragment.app.DialogFragment
        // The dialog shows the bare number, not the prize name.
        assertEquals("60", dialog.dialog!!.findViewById<TextView>(R.id.tv_provinciate_coin).text.toString())
    }

    @Test
    fun aFreshMainScreenShowsTheOfferWhenTheServerSendsIt() {
        val me = rig.signUp("5557202", "Newcomer")
        val main = rig.enter(me.uid).get()
        // the server's operator sends firstChargeTips with the user's offer, through the stand-in's own push
        val offer = rig.post("/gateway/org/first/charge/info", uid = me.uid, token = me.token).getJSONObject("retObj")
        // data holds the offer as a JSON string, not a nested object.
        val command = JsonParser.parseString(JSONObject().put("name", "firstChargeTips").put("data", offer.toString()).toString())
        val store = rig.backend.javaClass.getDeclaredField("store").apply { isAccessible = true }.get(rig.backend)
        // Reflection reaches the backend's private store and its only push method; single() throws
        // if push is renamed or overloaded.
        val push = store.javaClass.declaredMethods.single { it.name == "push" }.apply { isAccessible = true }
        synchronized(store) { push.invoke(store, "PRIVATE", me.uid.toString(), "0", "RC:CmdMsg", command, null) }
        // The dialog appears asynchronously, so the test polls for its tag instead of checking
        // once.
        rig.awaitThat("the first top-up offer") { main.supportFragmentManager.findFragmentByTag("ZalbeVanDialog") != null }
    }
}
