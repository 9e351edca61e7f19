/*
 * Walks the recharge screen through AppRig: the deep links that open it, the four levels loaded
 * from the server, and choosing the third level. Both purchase tests share chooseThirdLevel and
 * then tap the recharge button; they differ only in whether the PlayServicesPresent shadow is
 * installed. The balance helper reads the user's coins from the server before and after the failed
 * purchase, so an unchanged balance shows nothing was credited.
 */
package com.garvolio.muareven

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.balance.BalanceApi
import com.garvolio.basis.AppRig
import com.garvolio.basis.config.RouteUrls
import com.garvolio.muareven.activity.MuaRechargeActivity
import com.garvolio.muareven.dialog.MuaChargeDialog
import com.garvolio.recharge.R
import com.garvolio.views.application.MuaCommonApplication
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import deeplink.DeepLinkRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import com.garvolio.resource.R as Res

/**
 * The recharge screen: the links that open it, the levels from the server, choosing one, and paying for it through
 * Play Billing, whose stand-in answers unpaid, so no coins are ever credited.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MuaCommonApplication::class)
class RechargeTest {
    /**
     * A JUnit rule field, rebuilt for each test, that signs users up and launches, taps and waits
     * on screens.
     */
    @get:Rule
    val rig = AppRig()

    /** A device with Google Play services, which Robolectric's lacks: the app lets a purchase start. */
    @Implements(GoogleApiAvailability::class)
    class PlayServicesPresent {
        @Implementation
        fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
    }

    /**
     * fetchUserBalance answers through a callback, so coins stays null until it runs, and
     * awaitThat polls for that. A null balance or coin leaves coins null, so the wait does not
     * end.
     */
    private fun balance(): Double {
        var coins: Double? = null
        BalanceApi.fetchUserBalance { _, _, balance -> coins = balance?.coin?.toDouble() }
        rig.awaitThat("the balance") { coins != null }
        return coins!!
    }

    /** Opens the screen, waits for its levels and chooses the third; answers the payment dialog it opens. */
    private fun chooseThirdLevel(): MuaChargeDialog {
        val screen = rig.launch(MuaRechargeActivity::class.java)
        val levels = screen.findViewById<RecyclerView>(R.id.rv_recharge_level)
        // Waits until the server's levels have been bound; exactly four are expected.
        rig.awaitThat("the recharge levels") { levels.adapter?.itemCount == 4 }
        rig.pause()
        fun level(position: Int) = levels.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.cl_level_container)
        // The first level starts selected before any tap.
        assertTrue(level(0).isSelected)
        assertEquals("700", levels.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.tv_coin_amount).text.toString())

        rig.tap(level(2))
        // Selection is exclusive: tapping index 2 clears index 0 and selects only 2.
        assertEquals(listOf(false, false, true, false), (0..3).map { level(it).isSelected })
        // Tapping a level opens the payment dialog, found by its fragment tag.
        val dialog = screen.supportFragmentManager.findFragmentByTag("MuaChargeDialog") as MuaChargeDialog
        assertEquals("9.99MYR", dialog.rootView.findViewById<TextView>(R.id.tv_amount_tocharge).text.toString())
        return dialog
    }

    @Test
    @Config(shadows = [PlayServicesPresent::class])
    fun theChosenLevelIsOrderedButTheUnpaidPurchaseCreditsNoCoins() {
        rig.signUp("5550150")
        val coins = balance()
        val dialog = chooseThirdLevel()

        rig.tap(dialog.rootView.findViewById(R.id.tv_to_recharge))
        rig.awaitToast(rig.app.getString(Res.string.recharge_fail_msg))
        // After the failed payment the dialog stays shown, so the user can retry.
        assertFalse(dialog.isHidden)
        // A delta of 0.0 requires the balance to be exactly equal.
        assertEquals(coins, balance(), 0.0)
    }

    @Test
    fun withoutPlayServicesNoPurchaseStarts() {
        rig.signUp("5550151")
        val dialog = chooseThirdLevel()
        rig.tap(dialog.rootView.findViewById(R.id.tv_to_recharge))
        // Without the shadow, Play services are reported unavailable, so tapping recharge only
        // shows this toast.
        rig.awaitToast(rig.app.getString(Res.string.google_pay_unavailable))
    }

    @Test
    fun aRechargeLinkOfANoticeOpensTheRechargeScreen() {
        rig.signUp("5550152")
        val page = rig.launch(AppCompatActivity::class.java)
        // A link in the app's scheme that is not the recharge page starts no activity.
        DeepLinkRouter.onDeepLink(page, "muavoiceapp://Recharge/OtherPage")
        assertNull(shadowOf(page).nextStartedActivity)
        // the link's query (where it came from) is not part of where it leads
        DeepLinkRouter.onDeepLink(page, RouteUrls.rechargePage + "?from=notice")
        rig.assertOpened(page, MuaRechargeActivity::class.java)
    }
}
