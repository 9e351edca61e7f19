/*
 * Exercises group-chat roles and user blocking end to end, through the chat API, the group
 * settings screen, the chat screen and the private chat's more screen. Helpers sign users in, have
 * them join the first group, and read which rows the settings screen shows. Each step first
 * switches the acting user with session or actAs, so the order of those switches decides whose
 * rights an assertion checks. settingsOffer always returns three booleans in a fixed order (admin
 * list shown, admin-and-mute row shown, exit visible), and the role test compares that list with
 * literal lists.
 */
package com.garvolio.im

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.garvolio.basemodel.model.MuaSingleString
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.im.activity.MuaImChatActivity
import com.garvolio.im.activity.MuaImGroupChatSetActivity
import com.garvolio.im.activity.MuaImPrivateChatMoreActivity
import com.garvolio.im.model.MuaGroupChatEntity
import com.garvolio.sharestate.im.MuaImMessageShareState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.garvolio.resource.R as ResR

/** Group chat roles and blocked users, through the app's group settings, chat screens and chat API. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class GroupChatAndBlockTest : ChatTestSupport() {

    /**
     * session(user) comes first so the join runs under that user's session; any result code other
     * than 1 fails the test here.
     */
    private fun join(user: User, group: Long) {
        session(user)
        assertEquals(1, call<Boolean> { ChatRoomApi.join(this, group, it) }.code)
    }

    /** The first group, joined by [users] in turn (the first one looks it up). */
    private fun groupOf(vararg users: User): Long {
        // The first user's session is only used to look the group up; the loop below then joins
        // every user, the first included, so groupOf(owner, admin, member) makes three join calls.
        session(users.first())
        val group = firstGroup()
        users.forEach { join(it, group) }
        return group
    }

    /** What the settings screen offers the signed-in user: admin list, admin and mute rows, leaving. */
    private fun settingsOffer(group: Long): List<Boolean> {
        // The group id travels to the settings screen under "key_group_chat_id".
        val intent = Intent(app, MuaImGroupChatSetActivity::class.java).putExtra("key_group_chat_id", group)
        val screen = launch(MuaImGroupChatSetActivity::class.java, intent)
        // The exit view is fetched before the wait; the !! fails the test if the layout has no
        // such view.
        val exit = screen.get().findViewById<View>(R.id.tvGroupChatExit)!!
        // The rows are read only once the group name has text, so their visibility comes from
        // loaded group data rather than from the layout's defaults.
        await("the group's settings") { screen.get().findViewById<TextView>(R.id.tvGroupChatName)!!.text.isNotEmpty() }
        // The two rows use isShown, which also needs every ancestor to be visible, while the exit
        // view is judged only by its own visibility.
        val offer = listOf(R.id.vGroupChatAdmin, R.id.clAdminAndSilence).map { screen.get().findViewById<View>(it)!!.isShown } +
            (exit.visibility == View.VISIBLE)
        // Closing the screen lets the next call launch a fresh one for the next user.
        close(screen)
        return offer
    }

    @Test
    fun theOwnerAppointsAdminsAndAdminsMuteMembers() {
        // The first user passed to groupOf is expected to end up as the group's owner, as the
        // isGroupOwner check below asserts.
        val owner = signIn("5550301")
        val admin = signIn("5550302")
        val member = signIn("5550303")
        val group = groupOf(owner, admin, member)

        session(owner)
        val info = call<MuaGroupChatEntity> { ChatRoomApi.getInfo(this, group, it) }.obj!!
        assertTrue(info.isGroupOwner())
        // The owner promotes the second user with a one-element uid list.
        assertEquals(1, call<Boolean> { ChatRoomApi.addAdmins(this, group, listOf(admin.uid), it) }.code)

        // a member may not mute anyone; an admin may
        session(member)
        assertTrue(call<MuaGroupChatEntity> { ChatRoomApi.getInfo(this, group, it) }.obj!!.isMember())
        // Any code but 1 counts as a refusal of the member's attempt to mute the admin.
        assertNotEquals(1, call<Boolean> { ChatRoomApi.addBanUser(this, group, admin.uid, it) }.code)
        session(admin)
        assertTrue(call<MuaGroupChatEntity> { ChatRoomApi.getInfo(this, group, it) }.obj!!.isAdmin())
        assertEquals(1, call<Boolean> { ChatRoomApi.addBanUser(this, group, member.uid, it) }.code)

        // admin list: owner only; admin and mute rows: owner and admins; leaving: all but the owner
        session(owner)
        // Worked reading: for the owner, [true, true, false] means the admin list and the
        // admin-and-mute row are shown and the exit is not.
        assertEquals(listOf(true, true, false), settingsOffer(group))
        session(admin)
        assertEquals(listOf(false, true, true), settingsOffer(group))
        session(member)
        assertEquals(listOf(false, false, true), settingsOffer(group))

        // the muted member's chat screen hides the input, and what it sends anyway goes nowhere
        actAs(member)
        // The chat screen is opened after actAs(member), so it reflects the muted member's view of
        // the group.
        val chat = launch(MuaImChatActivity::class.java, groupChatIntent(group))
        // The wait ends only when the input view is GONE, which is the muted state.
        await("the group's info") { MuaImChatActivity.getBinding(chat.get())!!.viewInput.visibility == View.GONE }
        // The message is sent through the share state directly, going round the hidden input.
        complete {
            MuaImMessageShareState.sendCachedMessage(group, true, "still here", false, JSONObject(), "still here")
        }
        // single fails unless exactly one message in received is marked as sent by this side; its
        // sendStatus must be 20.
        assertEquals(20, received.single { it.sendFromMy }.sendStatus)
    }

    @Test
    fun aMuteAndItsLiftReachTheMembersOpenGroupChat() {
        // Only two users are needed: the owner mutes, the member watches its open chat.
        val owner = signIn("5550331")
        val member = signIn("5550332")
        val group = groupOf(owner, member)

        actAs(member)
        // The binding is kept so the waits below read the same screen's views throughout.
        val binding = MuaImChatActivity.getBinding(launch(MuaImChatActivity::class.java, groupChatIntent(group)).get())!!
        // The mute is applied only after the input is shown, so the test sees a change of state,
        // not the first load.
        await("the group's info") { binding.viewInput.isShown }
        // the owner mutes the member from their own phone, then lifts it
        fun byOwner(op: String) = rig.post("/gateway/auth/appChatRooms/$op", "chatRoomId" to group, "toUserId" to member.uid,
            uid = owner.uid, token = owner.token).getInt("code")
        // byOwner posts straight to the gateway with the owner's uid and token while the app stays
        // signed in as the member, so the mute reaches the screen from outside the app; op is the
        // last path segment.
        assertEquals(1, byOwner("addChatRoomsBanUser"))
        // Both parts must hold together: the silence bar shown and the input gone.
        await("the mute bar") { binding.viewSilence.isShown && binding.viewInput.visibility == View.GONE }
        assertEquals(1, byOwner("removedChatRoomsBanUser"))
        // Lifting the mute must reverse both views.
        await("the input back") { !binding.viewSilence.isShown && binding.viewInput.isShown }
    }

    @Test
    fun aBlockedUserCannotReachTheBlocker() {
        val alice = signIn("5550311")
        val bob = signIn("5550312")

        // Bob blocks Alice from the chat's more screen (confirming), and the screen says so
        session(bob)
        // The more screen is opened for Alice's uid, passed under "key_to_userId".
        val more = launch(MuaImPrivateChatMoreActivity::class.java,
            Intent(app, MuaImPrivateChatMoreActivity::class.java).putExtra("key_to_userId", alice.uid))
        val blackItem = more.get().findViewById<TextView>(R.id.tvBlackItem)!!
        // The item reading join_black_list is taken as the not-yet-blocked state, and the click is
        // made only after it.
        await("the block state") { blackItem.text == app.getString(ResR.string.join_black_list) }
        blackItem.performClick()
        // settle lets the confirmation dialog appear before it is looked up.
        settle()
        // The cast fails the test if the latest dialog is not the cancel/confirm dialog.
        val confirm = ShadowDialog.getLatestDialog() as CancelConfirmDialog
        confirm.findViewById<View>(com.garvolio.basis.R.id.tv_confirm)!!.performClick()
        // After confirming, the same item must switch to out_black_list.
        await("blocked") { blackItem.text == app.getString(ResR.string.out_black_list) }
        assertEquals(app.getString(ResR.string.you_have_blocked_the_user), ShadowToast.getTextOfLatestToast())

        // Alice's chat screen: the server turns the message down and nothing goes over IM
        actAs(alice)
        val chat = launch(MuaImChatActivity::class.java, chatIntent(bob.uid))
        // The message is sent through the activity's own sendChat, the path the input uses.
        chat.get().sendChat(8, "are you there", null)
        await("the refusal") { ShadowToast.getTextOfLatestToast() == "The user has blocked you" }
        // The extra second gives any late delivery time to appear before checking that nothing was
        // sent.
        settle(1000)
        assertTrue(received.none { it.sendFromMy })
        // a gift message goes straight over IM: the relay refuses it too
        complete {
            // A gift goes through the share state, not through the server call that refused the
            // text message.
            MuaImMessageShareState.sendGiftMessage(bob.uid, false, "gift.png", 1, "", "", alice.uid, bob.uid,
                JSONObject(), "gift", "Rose", 10)
        }
        // The refused gift must still leave exactly one own message, with sendStatus 20.
        assertEquals(20, received.single { it.sendFromMy }.sendStatus)
        close(chat)

        // unblocking needs no confirmation, and then Alice gets through
        session(bob)
        // settle(700) lets time pass between the earlier click on this item and this one.
        settle(700)
        blackItem.performClick()
        await("unblocked") { blackItem.text == app.getString(ResR.string.join_black_list) }
        close(more)
        session(alice)
        // Once Bob has unblocked her, the plain send API must answer with code 1 for Alice.
        val sent = call<MuaSingleString?> {
            ChatRoomApi.sendChatMessage("hello again", 0L, 0L, 1, bob.uid, 0, 0L, 0, 0, 0L, 0, it)
        }
        assertEquals(1, sent.code)
    }

    @Test
    fun aJoinShowsAsALineAndTheAtPickerPicksTheNewMember() {
        val owner = signIn("5550321")
        val member = signIn("5550322")
        val group = groupOf(owner, member)

        actAs(owner)
        val chat = launch(MuaImChatActivity::class.java, groupChatIntent(group)).get()
        val rows = MuaImChatActivity.getAdapter(chat)!!.messages
        // The expected system line is built from the new member's name.
        val joined = "${member.name} joined the group chat"
        // The join line is found in the adapter's rows by its messageContent field; rows without
        // jsonMsg are skipped through the safe call.
        await("the join line") { rows.any { it.jsonMsg?.getString("messageContent") == joined } }
        val list = chat.findViewById<RecyclerView>(R.id.rvImContent)!!
        // The list is measured and laid out at 1080x1920 so that view holders exist; without a
        // layout, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // The !! fails the test if the join line's position did not get a holder within that
        // layout.
        val line = list.findViewHolderForAdapterPosition(rows.indexOfFirst { it.jsonMsg?.getString("messageContent") == joined })!!.itemView
        assertEquals(joined, line.findViewById<TextView>(R.id.tv_system_text)!!.text.toString())

        // "@" opens the picker; a tap on the member's row puts the mention into the input
        val input = MuaImChatActivity.getBinding(chat)!!.viewInput.inputView!!
        // Typing "@" is what opens the member picker; settle lets it show before it is looked up
        // by tag.
        input.append("@")
        settle()
        // requireDialog throws if the fragment has no dialog.
        val picker = (chat.supportFragmentManager.findFragmentByTag("MuaAtUsersSelectDialog") as DialogFragment).requireDialog()
        val members = picker.findViewById<RecyclerView>(R.id.rvMemberList)!!
        // Positions without a holder are skipped, and the row is the one whose tvUserName text
        // equals the member's name.
        fun row() = (0 until (members.adapter?.itemCount ?: 0)).mapNotNull { members.findViewHolderForAdapterPosition(it)?.itemView }
            .firstOrNull { it.findViewById<TextView>(R.id.tvUserName)?.text?.toString() == member.name }
        // The list is laid out again on every poll because its rows arrive after the picker opens.
        await("the member's row") { members.measure(0, 0); members.layout(0, 0, 1080, 1920); row() != null }
        rig.tap(row()!!)
        // The mention must lead the input text, as "@" followed by the member's name.
        await("the mention") { input.text.toString().startsWith("@${member.name}") }
    }
}
