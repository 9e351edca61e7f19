package com.garvolio.update

import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.garvolio.basis.AppRig
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.entrancepage.activity.MuaLoginFirstActivity
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.provider.interfaces.IMuaUpdateProvider
import com.garvolio.views.R
import RelationProviders.AdProviderHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The update prompt of the first sign-in screen: an app older than the latest version the server holds is answered
 * 51000, and the prompt shows the version and notes the server gives.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class AppUpdateTest {
    @get:Rule
    val rig = AppRig()

    @Before
    fun start() {
        // the update provider lives as long as the process; it starts listening again when the sign-in screen asks it
        AdProviderHolder.getProvider<IMuaUpdateProvider>()?.destroy()
    }

    @After
    fun stop() {
        System.clearProperty("backend.latestVersion")
        System.clearProperty("backend.updateNotes")
    }

    private fun prompt(screen: MuaLoginFirstActivity) =
        screen.supportFragmentManager.findFragmentByTag("MuaUpdateDialog") as DialogFragment?

    @Test
    fun anOlderAppIsOfferedTheLatestVersionAndCanPutItOff() {
        System.setProperty("backend.latestVersion", "9.0.0")
        System.setProperty("backend.updateNotes", "Faster rooms.")
        val screen = rig.launch(MuaLoginFirstActivity::class.java)
        rig.awaitThat("the update prompt") { prompt(screen)?.dialog?.isShowing == true }
        val dialog = prompt(screen)!!.requireDialog()
        assertEquals("v9.0.0", dialog.findViewById<TextView>(R.id.tv_update_version).text.toString())
        assertEquals("Faster rooms.", dialog.findViewById<TextView>(R.id.tv_update_content).text.toString())

        rig.tap(dialog.findViewById(R.id.tv_update_next))
        rig.awaitThat("the prompt closed") { prompt(screen) == null }
        assertEquals("9.0.0", SharedPrefsUtil.getInstance().get("update_tip_ignore", ""))
    }
}
