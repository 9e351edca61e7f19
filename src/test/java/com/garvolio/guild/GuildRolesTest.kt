/*
 * Checks how a viewer's guild role and ids decide the title, the edit icon, the stream view and
 * the member labels on the guild page and on a guild room's page. The signed-anchor case goes
 * through GuildApi and queryUseRole. The other cases write MuaGuildDetailEntity or
 * MuaGuildRoomInfoEntity into the screens' ViewModel LiveData, then pause so the observers apply
 * them. A role counts only for the guild it names, and an admin role only for its room, so each
 * role is also tried with a different id to show the viewer as an outsider.
 */
package com.garvolio.guild

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.AppRig
import com.garvolio.guild.activity.MuaGuildActivity
import com.garvolio.guild.activity.MuaGuildHallActivity
import com.garvolio.guild.activity.MuaGuildRoomInfoActivity
import com.garvolio.guild.dialog.MuaGuildIntroduceDialog
import com.garvolio.guild.entity.MuaGuildDetailEntity
import com.garvolio.guild.entity.MuaGuildInfoVo
import com.garvolio.guild.entity.MuaGuildRoleEntity
import com.garvolio.guild.entity.MuaGuildRoomInfoEntity
import com.garvolio.guild.entity.MuaRoomManagerVo
import com.garvolio.guild.entity.MuaRoomMemberVo
import com.garvolio.guild.viewmodel.MuaGuildRoomInfoViewModel
import com.garvolio.guild.viewmodel.MuaGuildViewModel
import com.garvolio.views.application.MuaCommonApplication
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.garvolio.resource.R as Res

/**
 * Guild roles (0 none, 1 anchor, 2 room admin, 3 president): what the guild page and a guild room's page show to
 * whom. The stand-in knows anchors who signed with its guild; the other roles come as the server would send them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MuaCommonApplication::class)
class GuildRolesTest {
    @get:Rule
    val rig = AppRig()

    private fun text(id: Int) = rig.app.getString(id)

    private fun guildPage(guildId: Long): MuaGuildActivity {
        // The guild id travels in the key_Id extra.
        val intent = Intent(rig.app, MuaGuildActivity::class.java).putExtra("key_Id", guildId)
        return rig.launch(MuaGuildActivity::class.java, intent)
    }

    private fun MuaGuildActivity.title() = findViewById<TextView>(com.garvolio.basis.R.id.titleView).text.toString()
    private fun MuaGuildActivity.streamShown() = findViewById<View>(R.id.guild_stream_view).visibility == View.VISIBLE
    private fun MuaGuildActivity.editShown() = findViewById<View>(R.id.iv_guild_desc_edit).visibility == View.VISIBLE

    /** The role names shown in the guild page's member list. */
    private fun MuaGuildActivity.memberRoles(): List<String> {
        val list = findViewById<RecyclerView>(R.id.rv_guild_member)
        return (0 until list.adapter!!.itemCount).map {
            // Scrolling to each position and pausing binds its holder;
            // findViewHolderForAdapterPosition returns null for a position that is not laid out.
            list.scrollToPosition(it)
            rig.pause()
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_guild_member_role).text.toString()
        }
    }

    /**
     * roomId defaults to 0, meaning a role tied to no room, as a president's is here.
     */
    private fun role(guildId: Long, role: Int, roomId: Long = 0L) =
        MuaGuildRoleEntity().apply { this.guildId = guildId; this.role = role; this.roomId = roomId }

    @Test
    fun anAnchorWhoSignedSeesTheGuildAsTheirsAnOutsiderAsAGuildDetail() {
        val outsider = rig.signUp("5550160")
        val anchor = rig.signUp("5550161")
        var signed: Int? = null
        GuildApi.anchorSignContract(1L, 0L) { code, _, _ -> signed = code }
        rig.awaitThat("the contract") { signed != null }
        // Code 1 means the contract was accepted.
        assertEquals(1, signed)
        val guildId = rig.post("/gateway/auth/guild/queryUseRole", uid = anchor.uid, token = anchor.token)
            .getJSONObject("retObj").getLong("guildId")

        val mine = guildPage(guildId)
        rig.awaitThat("the guild") { mine.findViewById<TextView>(R.id.tv_guild_name).text.isNotEmpty() }
        assertEquals(text(Res.string.guild_my_guild_title), mine.title())
        // The only member is the anchor who signed, labelled with the anchor role.
        assertEquals(listOf(text(Res.string.guild_role_anchor)), mine.memberRoles())
        // an anchor neither edits the guild nor sees its streams
        assertEquals(false, mine.editShown())
        assertEquals(false, mine.streamShown())

        // Signing up again with the first number returns the existing uid, so the rest of the test
        // runs as the outsider.
        rig.signUp("5550160").also { assertEquals(outsider.uid, it.uid) }
        val theirs = guildPage(guildId)
        rig.awaitThat("the guild") { theirs.findViewById<TextView>(R.id.tv_guild_name).text.isNotEmpty() }
        assertEquals(text(Res.string.guild_detail_title), theirs.title())
        assertEquals(false, theirs.streamShown())
    }

    @Test
    fun thePresidentOfThisGuildAndTheAdminOfThisRoomSeeMore() {
        rig.signUp("5550162")
        // a guild and a room the stand-in does not know, so that only the answers given here reach the pages
        val guildId = 9_000_001L
        val page = guildPage(guildId)
        val guild = ViewModelProvider(page)[MuaGuildViewModel::class.java]
        // Each call replaces the whole detail. Member i gets userId i + 1, the name M followed by
        // i, and the role given in that position.
        fun show(role: MuaGuildRoleEntity, vararg memberRoles: Int) {
            guild.detail.value = MuaGuildDetailEntity().apply {
                guildInfoVo = MuaGuildInfoVo().apply { id = guildId; name = "Moon" }
                useRoleVo = role
                guildUserVos = memberRoles.mapIndexed { i, r -> MuaRoomMemberVo().apply { userId = i + 1L; userName = "M$i"; this.role = r } }
            }
            rig.pause()
        }
        show(role(guildId, 3), 3, 2, 1)
        assertEquals(true, page.editShown())
        assertEquals(true, page.streamShown())
        // Roles 3, 2 and 1 show the president, owner and anchor strings, in member order.
        assertEquals(listOf(Res.string.guild_role_president, Res.string.guild_role_owner, Res.string.guild_role_anchor).map(::text),
            page.memberRoles())
        // a president of another guild is an outsider here
        show(role(guildId + 1, 3))
        assertEquals(false, page.editShown())
        assertEquals(false, page.streamShown())
        assertEquals(text(Res.string.guild_detail_title), page.title())

        val roomId = 9_000_002L
        val intent = Intent(rig.app, MuaGuildRoomInfoActivity::class.java).putExtra("key_Id", guildId).putExtra("roomId", roomId)
        val room = rig.launch(MuaGuildRoomInfoActivity::class.java, intent)
        val info = ViewModelProvider(room)[MuaGuildRoomInfoViewModel::class.java]
        val stream = room.findViewById<View>(R.id.guild_stream_view)
        // For the room's stream view, an admin of this room and this guild's president see it. An
        // admin of another room, another guild's president and an anchor of this room do not.
        for ((role, shown) in listOf(role(guildId, 2, roomId) to true, role(guildId, 2, roomId + 1) to false,
                role(guildId, 3) to true, role(guildId + 1, 3) to false, role(guildId, 1, roomId) to false)) {
            info.info.value = MuaGuildRoomInfoEntity().apply { this.roomId = roomId; useRoleVo = role }
            rig.pause()
            // The message names the role, guild and room, so a failing case can be told apart.
            assertEquals("role ${role.role} of guild ${role.guildId}, room ${role.roomId}", shown, stream.visibility == View.VISIBLE)
        }
    }

    @Test
    fun aRoomsAdminsSentAgainAreShownOnce() {
        rig.signUp("5550164")
        val intent = Intent(rig.app, MuaGuildRoomInfoActivity::class.java).putExtra("key_Id", 9_000_001L).putExtra("roomId", 9_000_002L)
        val room = rig.launch(MuaGuildRoomInfoActivity::class.java, intent)
        val info = ViewModelProvider(room)[MuaGuildRoomInfoViewModel::class.java]
        val admins = room.findViewById<View>(R.id.guild_member_view)
        // the room's info as the server sends it, twice (as when it is loaded again)
        repeat(2) {
            info.info.value = MuaGuildRoomInfoEntity().apply { roomManagerVos = listOf(1L, 2L).map { MuaRoomManagerVo().apply { userId = it; userName = "A$it" } } }
            rig.pause()
        }
        assertEquals(2, admins.findViewById<RecyclerView>(R.id.rv_guild_member).adapter!!.itemCount)
        // The title is guild_member_room_title formatted with the admin count, 2.
        assertEquals(String.format(text(Res.string.guild_member_room_title), 2), admins.findViewById<TextView>(R.id.tv_guild_member_title).text.toString())
    }

    @Test
    fun thePresidentTheSettingNamesEditsTheGuildsIntroduction() {
        val president = rig.signUp("5550163")
        // The president's uid goes into a JVM-wide system property, which is cleared in finally so
        // later tests start without it.
        System.setProperty("backend.guildPresident", president.uid.toString())
        try {
            val hall = rig.launch(MuaGuildHallActivity::class.java)
            rig.awaitThat("the president's guild") { hall.findViewById<TextView>(R.id.tv_guild_name).text.toString() == "Starlight Guild" }
            // Tapping the head opens the guild page. Its intent is launched by hand so its extras
            // reach the page.
            rig.tap(hall.findViewById(R.id.view_head))
            rig.awaitThat("the guild page opened") { shadowOf(rig.app).peekNextStartedActivity() != null }
            val page = rig.launch(MuaGuildActivity::class.java, shadowOf(rig.app).nextStartedActivity)
            // The edit icon shows only for this guild's president, so the page's role must load
            // before the icon can be tapped.
            rig.awaitThat("the edit icon") { page.editShown() }
            rig.tap(page.findViewById(R.id.iv_guild_desc_edit))
            // The dialog is found by the tag the page shows it under, and its Dialog is used for
            // the view lookups.
            val dialog = (page.supportFragmentManager.findFragmentByTag("MuaGuildIntroduceDialog") as MuaGuildIntroduceDialog).dialog!!
            dialog.findViewById<EditText>(R.id.et_announcement_content).setText("Hosts welcome, every night")
            rig.tap(dialog.findViewById(R.id.btn_publish_announcement))
            rig.awaitThat("the new introduction") { page.findViewById<TextView>(R.id.tv_guild_desc).text.toString() == "Hosts welcome, every night" }
            // Publishing updates the page's introduction and closes the dialog.
            assertEquals(false, dialog.isShowing)
        } finally {
            System.clearProperty("backend.guildPresident")
        }
    }
}
