package com.garvolio.guild

import android.widget.TextView
import com.garvolio.basis.AppRig
import com.garvolio.guild.activity.MuaGuildHallActivity
import com.garvolio.views.application.MuaCommonApplication
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The guild hall's head: one's own guild once signed with it, its empty head before. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MuaCommonApplication::class)
class GuildHallTest {
    @get:Rule
    val rig = AppRig()

    private fun assertHead(expected: String) {
        val hall = rig.launch(MuaGuildHallActivity::class.java)
        val name = hall.findViewById<TextView>(R.id.tv_guild_name)
        rig.awaitThat("the guild head \"$expected\"") { name.text.toString() == expected }
    }

    @Test
    fun theHallShowsTheGuildOneSignedWith() {
        rig.signUp("5557101")
        assertHead(rig.app.getString(com.garvolio.resource.R.string.guild_hall_empty_head_title))
        var signed: Int? = null
        GuildApi.anchorSignContract(1L, 0L) { code, _, _ -> signed = code }
        rig.awaitThat("the contract") { signed != null }
        assertHead("Starlight Guild")
    }
}
