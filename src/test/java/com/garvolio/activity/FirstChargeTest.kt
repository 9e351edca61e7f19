package com.garvolio.activity

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.garvolio.activity.entity.MuaActivityEntity
import com.garvolio.basis.AppRig
import com.garvolio.views.application.MuaCommonApplication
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
        val offer = rig.call<MuaActivityEntity> { FirstChargeApi.INSTANCE.fetchFirstChargeInfo(this, it) }.obj!!
        assertTrue(offer.hasFirstTopUpRActivity())
        assertEquals("60 coins", offer.prizeList!!.single().prizeName)
        val screen = rig.launch(AppCompatActivity::class.java)
        FirstTopUpProvider().showFirstTopUp(screen, offer)
        rig.pause()
        val dialog = screen.supportFragmentManager.findFragmentByTag("ZalbeVanDialog") as androidx.fragment.app.DialogFragment
        assertEquals("60", dialog.dialog!!.findViewById<TextView>(R.id.tv_provinciate_coin).text.toString())
    }
}
