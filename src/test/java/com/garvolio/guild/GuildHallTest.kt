/*
 * Checks the guild hall's head, and the path from the hall to a guild page and on to signing with
 * that room's guild. Contracts are signed with GuildApi and awaited through the code their
 * callback stores. Screens opened by a tap are taken from Robolectric's record of started
 * activities and launched by hand with that intent. The last test writes the sign screen's
 * LiveData directly instead of searching.
 */
package com.garvolio.guild

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.AppRig
import com.garvolio.guild.activity.MuaAnchorSignActivity
import com.garvolio.guild.activity.MuaGuildActivity
import com.garvolio.guild.activity.MuaGuildHallActivity
import com.garvolio.guild.entity.MuaGuildRoomVo
import com.garvolio.guild.viewmodel.MuaAnchorSignViewModel
import com.garvolio.views.application.MuaCommonApplication
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The guild hall's head: one's own guild once signed with it, its empty head before; and a guild's room joined from
 * the guild's page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MuaCommonApplication::class)
class GuildHallTest {
    @get:Rule
    val rig = AppRig()

    /**
     * A fresh hall is launched on each call, so the head reflects the state at that moment; the
     * wait passes once the name text matches.
     */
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
        // Signs the current user with guild 1. The callback's code is stored so the wait below can
        // tell the call has answered.
        GuildApi.anchorSignContract(1L, 0L) { code, _, _ -> signed = code }
        rig.awaitThat("the contract") { signed != null }
        assertHead("Starlight Guild")
    }

    /** The screen a tap opened (ARouter starts it once its interceptors have run). */
    private fun opened(): Intent {
        // Peeking waits without consuming anything. Only then is the intent taken off the record,
        // so each tap yields one intent.
        rig.awaitThat("the screen opened") { shadowOf(rig.app).peekNextStartedActivity() != null }
        return shadowOf(rig.app).nextStartedActivity
    }

    @Test
    fun aRoomOfTheGuildIsJoinedFromTheGuildsPage() {
        val anchor = rig.signUp("5557102")
        var signed: Int? = null
        GuildApi.anchorSignContract(1L, 0L) { code, _, _ -> signed = code }
        rig.awaitThat("the contract") { signed != null }
        // The room's title is what the guild page must list later.
        rig.post("/api/httpvoice/openVoiceLive", "title" to "Night talk", uid = anchor.uid, token = anchor.token)
        val me = rig.signUp("5557103")

        val hall = rig.launch(MuaGuildHallActivity::class.java)
        val ranking = hall.findViewById<RecyclerView>(R.id.rv_hall_ranking)
        // The first ranking row is tapped only once it is bound, which shows when its name view
        // can be found.
        rig.awaitThat("the guild in the ranking") { ranking.getChildAt(0)?.findViewById<TextView>(R.id.tv_rank_name) != null }
        rig.tap(ranking.getChildAt(0))
        val page = rig.launch(MuaGuildActivity::class.java, opened())
        val rooms = page.findViewById<RecyclerView>(R.id.rv_guild_room)
        rig.awaitThat("the guild's room") { rooms.getChildAt(0)?.findViewById<TextView>(R.id.tv_guild_room_name)?.text?.toString() == "Night talk" }
        // The guild id shown on the page must include the id the page was opened with.
        assertEquals(true, page.findViewById<TextView>(R.id.tv_guild_id).text.contains(page.guildId.toString()))
        // Checking the room opens the sign screen for that room's guild.
        rig.tap(rooms.getChildAt(0).findViewById(R.id.tv_guild_room_check))

        val sign = rig.launch(MuaAnchorSignActivity::class.java, opened())
        val terms = sign.findViewById<RecyclerView>(R.id.view_sign_date)
        rig.awaitThat("the contract terms") { terms.childCount > 0 }
        rig.tap(terms.getChildAt(0))
        rig.tap(sign.findViewById(R.id.tv_sign_confirm))
        // The sign screen finishing stands for the contract having gone through.
        rig.awaitThat("the contract signed") { sign.isFinishing }
        val role = rig.post("/gateway/auth/guild/queryUseRole", uid = me.uid, token = me.token).getJSONObject("retObj")
        // The new user's role now names the guild of the page where the room was found.
        assertEquals(page.guildId, role.getLong("guildId"))
    }

    @Test
    fun aGuildWithoutAnOpenRoomLeavesNoRoomToSignWith() {
        rig.signUp("5557104")
        val sign = rig.launch(MuaAnchorSignActivity::class.java)
        // the rooms a search by guild id finds, as the server would send them
        val found = ViewModelProvider(sign)[MuaAnchorSignViewModel::class.java].guildRooms
        val roomName = sign.findViewById<TextView>(R.id.tv_room_sign_name)
        fun room(guild: String, roomId: Long, title: String) =
            MuaGuildRoomVo().apply { guildName = guild; this.roomId = roomId; this.title = title }
        found.value = listOf(room("Moon", 9_000_002L, "Moon talk"))
        // The pause lets the observer apply the value before the text is read.
        rig.pause()
        assertEquals("Moon talk", roomName.text.toString())
        // a guild whose one room has no id yet
        found.value = listOf(room("Sun", 0L, "Unopened"))
        rig.pause()
        // A room id of 0 counts as no open room: the guild name shows, but the room name stays
        // blank.
        assertEquals("Sun", sign.findViewById<TextView>(R.id.tv_room_name).text.toString())
        assertEquals("", roomName.text.toString())
        // a guild with no room at all
        found.value = listOf(room("Moon", 9_000_002L, "Moon talk"))
        rig.pause()
        found.value = emptyList()
        rig.pause()
        assertEquals("", sign.findViewById<TextView>(R.id.tv_room_name).text.toString())
        assertEquals("", roomName.text.toString())
    }
}
