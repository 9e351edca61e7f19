package com.garvolio.im

import com.garvolio.basemodel.model.MuaSingleString
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.PermissionUtil
import com.garvolio.im.activity.MuaImChatActivity
import com.garvolio.im.model.ChatScriptItem
import com.garvolio.mediatools.bean.MuaPicBean
import com.garvolio.sharestate.im.MuaImMessageShareState
import com.garvolio.basemodel.model.MuaGroupString
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.usercenter.modelvo.MuaAppIndividuationConfigEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import sayhi.SayHiHelper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * A host's greeting (the chat script the server sends for it when an active chat gets its first message, or one
 * written and sent from the chat's greeting list), and a group-chat message the server relays to the group's members.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class GreetingAndGroupRelayTest : ChatTestSupport() {

    private fun dialog(chat: MuaImChatActivity, tag: String) =
        (chat.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireDialog()

    /** The host's chat with [guest], its greeting list opened from the chat's icon and a new greeting's editor from the list. */
    private fun greetingEditor(guest: User): MuaImChatActivity {
        val chat = launch(MuaImChatActivity::class.java, chatIntent(guest.uid)).get()
        rig.tap(chat.findViewById(R.id.ivScripts))
        rig.tap(dialog(chat, "MuaAnchorScriptDialogFragment").findViewById(R.id.btn_add_config))
        return chat
    }

    private fun texts(from: User) = received.filter { it.senderId == from.uid }
        .map { com.alibaba.fastjson.JSON.parseObject(it.jsonMsg?.getString("messageContent"))?.getString("txt") }

    @Test
    fun aHostsSavedGreetingReachesTheGuest() {
        val host = signIn("5551101")
        val guest = signIn("5551102")
        session(host)
        // no greeting yet, as the sign-in reads the settings; then one is saved
        fun greetingSet() = (call<MuaAppIndividuationConfigEntity> { UserCenterApi.getIndividuationConfig(it) }.obj!!
            .configMap["had_chat_script_setting"] as Double).toInt()
        assertEquals(0, greetingSet())
        assertNotEquals(1, call<MuaSingleString?> { SayHiHelper.sayHi(null, guest.uid, it) }.code)
        val script = ChatScriptItem().apply { uid = host.uid; isValid = 1; isDefault = 1; msgType = 1; scriptName = "default"; content = "Welcome, friend!" }
        assertEquals(1, call<String> { ChatScriptApi.saveScript(listOf(script), it) }.code)
        assertEquals(1, greetingSet())
        // the chat screen asks the server to greet the guest with it (SayHiHelper); the guest's IM gets it
        assertEquals(1, call<MuaSingleString?> { SayHiHelper.sayHi(null, guest.uid, it) }.code)
        actAs(guest)
        await("the greeting") { texts(host).contains("Welcome, friend!") }
        assertEquals(1, texts(host).size)
    }

    @Test
    fun aGreetingWrittenInTheChatIsSavedAndSentFromItsList() {
        val host = signIn("5551105")
        val guest = signIn("5551106")
        actAs(host)
        val chat = greetingEditor(guest)
        fun dialog(tag: String) = dialog(chat, tag)
        dialog("MuaAnchorScriptEditDialog").findViewById<EditText>(R.id.et_script_edit).setText("Welcome, friend!")
        rig.tap(dialog("MuaAnchorScriptEditDialog").findViewById(R.id.btn_save_config))
        // the saved greeting shows in the list, numbered, with its send button
        await("the saved greeting") { dialog("MuaAnchorScriptDialogFragment").findViewById<android.widget.TextView>(R.id.tv_text)?.text == "Welcome, friend!" }
        rig.tap(dialog("MuaAnchorScriptDialogFragment").findViewById(R.id.tv_send_script))
        settle(1000)
        received.clear()
        actAs(guest)
        await("the greeting") { texts(host).contains("Welcome, friend!") }
    }

    @Test
    fun anImageGreetingIsPickedSavedListedAndSent() {
        val host = signIn("5551107")
        val guest = signIn("5551108")
        actAs(host)
        val chat = greetingEditor(guest)
        fun dialog(tag: String) = dialog(chat, tag)
        // the editor's second greeting is an image: its tile opens the album, whose pick is uploaded and shown
        val slot = dialog("MuaAnchorScriptEditDialog").findViewById<View>(R.id.rv_anchor_script_two)
        shadowOf(app).grantPermissions(*PermissionUtil.getPermissions())
        rig.tap(slot.findViewById(R.id.ll_script_image))
        val album = shadowOf(chat).nextStartedActivityForResult.intent
        val photo = File(app.cacheDir, "greeting.png").also { ImageIO.write(BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", it) }
        shadowOf(chat).receiveResult(album, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("key_pic_list", arrayListOf(MuaPicBean(photo.path, 1))))
        await("the picked image") { slot.findViewById<View>(R.id.iv_script_image).isShown }
        rig.tap(dialog("MuaAnchorScriptEditDialog").findViewById(R.id.btn_save_config))
        await("the listed image greeting") { dialog("MuaAnchorScriptDialogFragment").findViewById<View>(R.id.iv_script_image)?.isShown == true }
        rig.tap(dialog("MuaAnchorScriptDialogFragment").findViewById(R.id.tv_send_script))
        settle(1000)
        received.clear()
        actAs(guest)
        await("the image greeting") { received.any { it.senderId == host.uid && it.jsonMsg?.getIntValue("messageType") == 0 } }
    }

    @Test
    fun aGroupMessageReachesTheSendersConversationAndTheOtherMembers() {
        val alice = signIn("5551103")
        val bob = signIn("5551104")
        val group = firstGroup()
        for (member in listOf(alice, bob)) {
            session(member)
            assertEquals(1, call<Boolean> { ChatRoomApi.join(this, group, it) }.code)
        }
        // the group screen sends through the server, which relays the message into the group conversation
        actAs(alice)
        val sent = call<MuaGroupString?> {
            ChatRoomApi.sendMessage(this, "hello group", 8, "hello group", group, alice.uid, 0L, null, 0, null, it)
        }
        assertEquals(1, sent.code)
        await("the sender's own conversation") {
            complete { MuaImMessageShareState.getMessagesBefore(group.toString(), true, null) }.orEmpty()
                .any { it.senderUserId == alice.uid.toString() }
        }
        actAs(bob)
        await("the group message") {
            received.any { it.senderId == alice.uid && it.jsonMsg?.getJSONObject("messageContent")?.getString("txt") == "hello group" }
        }
    }
}
