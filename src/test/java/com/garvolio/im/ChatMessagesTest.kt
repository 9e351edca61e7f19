package com.garvolio.im

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.PermissionUtil
import com.garvolio.im.activity.MuaCustomEmojiManagerActivity
import com.garvolio.im.activity.MessageLongClickListener
import com.garvolio.im.activity.MuaImCallActivity
import com.garvolio.im.activity.MuaImChatActivity
import com.garvolio.im.activity.MuaImPrivateChatMoreActivity
import com.garvolio.im.activity.MuaPhotoPreviewActivity
import com.garvolio.im.view.MuaEmojiView
import com.garvolio.notices.fragment.MuaMsgFragment
import com.garvolio.sharestate.im.MuaImMessageShareState
import RelationProviders.AdProviderHolder
import com.shawnlin.numberpicker.NumberPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.util.Date
import javax.imageio.ImageIO

/** Private chat through the app's chat screen, share state and IMUtil, carried by the IM stand-in's relay. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class ChatMessagesTest : ChatTestSupport() {

    private fun openChat(peer: Long) = launch(MuaImChatActivity::class.java, chatIntent(peer))

    /** The chat screen's rows that are messages (the screen adds cards of its own: greetings, the peer's profile). */
    private fun rowsOf(chat: MuaImChatActivity) = MuaImChatActivity.getAdapter(chat)!!.messages.filter { it.msgCId != 0L }

    private fun sentByMe(count: Int) = await("$count messages sent") { received.count { it.sendFromMy && it.sendStatus == 30 } >= count }

    @Test
    fun aMessageReachesThePeersConversationAndConversationList() {
        val alice = signIn("5550201")
        val bob = signIn("5550202")

        actAs(alice)
        val aliceChat = openChat(bob.uid)
        aliceChat.get().sendChat(8, "hello Bob", null)
        sentByMe(1)
        close(aliceChat)

        actAs(bob)
        val host = launch(FragmentActivity::class.java)
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, MuaMsgFragment()).commitNow()
        val list = host.get().findViewById<RecyclerView>(com.garvolio.notices.R.id.rv_conversation_list)!!
        await("Bob's conversation list") { (list.adapter?.itemCount ?: 0) > 0 }
        settle()
        assertEquals(1, list.adapter!!.itemCount)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(alice.name, row.findViewById<TextView>(com.garvolio.notices.R.id.tv_name)!!.text.toString())
        assertEquals("hello Bob", row.findViewById<TextView>(com.garvolio.notices.R.id.tv_content)!!.text.toString())
        // a room invitation (1104) previews in its own words
        assertEquals(host.get().getString(R.string.messge_type_invitation_enter_room), MuaImMessageShareState.getMessageTypeText(1104))
        assertEquals("1", row.findViewById<TextView>(com.garvolio.notices.R.id.tv_unread_count)!!.text.toString())

        val bobChat = openChat(alice.uid)
        await("Bob's conversation with Alice") { rowsOf(bobChat.get()).isNotEmpty() }
        settle()
        val message = rowsOf(bobChat.get()).single()
        assertFalse(message.sendFromMy)
        assertEquals(alice.uid, message.senderId)
        assertEquals("hello Bob", message.jsonMsg.getJSONObject("messageContent").getString("txt"))
        // the sender's name rides in the message's extra, so the peer needs no lookup
        assertEquals(alice.name, message.chatUgidExtraInfo.getString("username"))
    }

    @Test
    fun eachMessageTypeTravelsAsItsJsonBodyAndShowsAsItsRow() {
        val alice = signIn("5550211")
        val bob = signIn("5550212")

        actAs(alice)
        val aliceChat = openChat(bob.uid)
        aliceChat.get().sendChat(8, "hi", null)
        sentByMe(1)
        aliceChat.get().sendChat(2, backend.baseUrl() + "/oss/stub-bucket/voice.aac", "7")
        sentByMe(2)
        aliceChat.get().sendChat(0, backend.baseUrl() + "/static/photo.png", null)
        sentByMe(3)
        aliceChat.get().sendChat(9999, backend.baseUrl() + "/static/emoji.png", null)
        sentByMe(4)
        complete {
            MuaImMessageShareState.sendGiftMessage(bob.uid, false, "gift.png", 3, "", "", alice.uid, bob.uid,
                JSONObject(), MuaImMessageShareState.getMessageTypeText(1), "Rose", 10)
        }
        sentByMe(5)
        close(aliceChat)

        actAs(bob)
        val bobChat = openChat(alice.uid)
        await("Bob's five messages") { rowsOf(bobChat.get()).size == 5 }
        val rows = rowsOf(bobChat.get())
        val bodies = rows.map { it.jsonMsg.getJSONObject("messageContent") }
        assertEquals(listOf(8, 2, 0, 0, 1), rows.map { it.jsonMsg.getIntValue("messageType") })
        assertEquals("hi", bodies[0].getString("txt"))
        assertEquals(backend.baseUrl() + "/oss/stub-bucket/voice.aac", bodies[1].getString("recordUrl"))
        assertEquals("7", bodies[1].getString("time"))
        assertEquals(backend.baseUrl() + "/static/photo.png", bodies[2].getString("picUrlStr"))
        assertEquals(0, bodies[2].getIntValue("customizeMessageType"))
        // a custom emoji goes as an image marked customizeMessageType 1
        assertEquals(1, bodies[3].getIntValue("customizeMessageType"))
        assertEquals("Rose", bodies[4].getString("giftName"))
        assertEquals(3, bodies[4].getIntValue("giftCount"))

        val adapter = MuaImChatActivity.getAdapter(bobChat.get())!!
        assertEquals(
            listOf(R.layout.mua_item_chat_text_left, R.layout.mua_item_chat_voice_left, R.layout.mua_item_chat_img_left,
                R.layout.mua_item_chat_custom_emoji_left, R.layout.mua_item_chat_gift_left),
            rows.map { adapter.getItemViewType(adapter.messages.indexOf(it)) })
    }

    @Test
    fun theSenderRecallsWithinTwoMinutesAndThePeerSeesItRecalled() {
        val alice = signIn("5550221")
        val bob = signIn("5550222")

        actAs(alice)
        val aliceChat = openChat(bob.uid)
        aliceChat.get().sendChat(8, "oops", null)
        await("Alice's row") { rowsOf(aliceChat.get()).any { it.sendStatus == 30 } }
        val sent = rowsOf(aliceChat.get()).single()
        MessageLongClickListener(sent, aliceChat.get()).onRecall()
        await("the recall") { recalls.isNotEmpty() }
        assertEquals(sent.msgCId, recalls[0].startTime)
        assertEquals(bob.uid, recalls[0].endTime)
        assertFalse(recalls[0].isActive)
        assertTrue(rowsOf(aliceChat.get()).single().isCancelled)
        val aliceRows = MuaImChatActivity.getAdapter(aliceChat.get())!!
        assertEquals(R.layout.mua_item_system_text, aliceRows.getItemViewType(aliceRows.messages.indexOf(rowsOf(aliceChat.get()).single())))

        // past two minutes the screen refuses, and nothing is recalled
        aliceChat.get().sendChat(8, "too late", null)
        await("the second row") { rowsOf(aliceChat.get()).size == 2 && rowsOf(aliceChat.get())[1].sendStatus == 30 }
        val old = rowsOf(aliceChat.get())[1].apply { createTime = Date(System.currentTimeMillis() - 3 * 60_000) }
        MessageLongClickListener(old, aliceChat.get()).onRecall()
        settle(1000)
        assertEquals(1, recalls.size)
        assertEquals(app.getString(com.garvolio.resource.R.string.msg_rollback_time_limit), ShadowToast.getTextOfLatestToast())
        close(aliceChat)

        actAs(bob)
        val bobChat = openChat(alice.uid)
        await("Bob's rows") { rowsOf(bobChat.get()).size == 2 }
        val rows = rowsOf(bobChat.get())
        assertTrue(rows[0].isCancelled)
        assertFalse(rows[1].isCancelled)

        // only the sender can recall: Bob's try at Alice's message changes nothing
        recalls.clear()
        MuaImMessageShareState.loadMessage(rows[1].msgCId, alice.uid, false)
        settle(1000)
        assertTrue(recalls.isEmpty())
        val history = complete { MuaImMessageShareState.getMessagesBefore(alice.uid.toString(), false, null) }!!
        assertEquals("RC:TxtMsg", history[0].objectName)
        assertEquals("RC:RcNtf", history[1].objectName)
    }

    @Test
    fun unreadCountsKeepPrivateAndGroupApartAndClearWhenTheChatCloses() {
        val alice = signIn("5550231")
        val bob = signIn("5550232")
        session(alice)
        val lobby = firstGroup()
        assertEquals(1, call<Boolean> { ChatRoomApi.join(this, lobby, it) }.code)

        actAs(bob)
        assertEquals(1, call<Boolean> { ChatRoomApi.join(this, lobby, it) }.code)
        relaySend(alice, "PRIVATE", bob.uid, 8, JSONObject().fluentPut("txt", "one"))
        relaySend(alice, "PRIVATE", bob.uid, 8, JSONObject().fluentPut("txt", "two"))
        relaySend(alice, "GROUP", lobby, 8, JSONObject().fluentPut("txt", "all"))
        await("three messages") { received.count { !it.sendFromMy } == 3 }

        MuaImMessageShareState.updateUnreadCount()
        await("the totals") { privateUnread.isNotEmpty() && groupUnread.isNotEmpty() }
        assertEquals("2", privateUnread.last())
        assertEquals("1", groupUnread.last())

        val bobChat = openChat(alice.uid)
        settle()
        close(bobChat)
        await("the cleared totals") { privateUnread.last() == "0" }
        assertEquals("1", groupUnread.last())
        val summary = complete { MuaImMessageShareState.getHistoryMessages(0L, 20, true) }!!.single()
        assertEquals(0, summary.unreadCount)
    }

    @Test
    fun liveMessagesReachTheOpenChatButCoreTypesStayOffScreen() {
        val alice = signIn("5550241")
        val bob = signIn("5550242")
        actAs(bob)
        val bobChat = openChat(alice.uid)
        settle()

        relaySend(alice, "PRIVATE", bob.uid, 4, JSONObject().fluentPut("txt", "core"))
        relaySend(alice, "PRIVATE", bob.uid, 8, JSONObject().fluentPut("txt", "live"))
        await("the live row") { rowsOf(bobChat.get()).isNotEmpty() }
        settle()
        assertEquals(listOf("live"), rowsOf(bobChat.get()).map { it.jsonMsg.getJSONObject("messageContent").getString("txt") })
        assertEquals(listOf(alice.uid.toString()), received.map { it.extraTag })
    }

    private fun views(root: View, id: Int): List<View> = (if (root.id == id && root.isShown) listOf(root) else emptyList()) +
        ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), id) } } ?: emptyList())

    @Test
    fun customEmojiAreAddedSentAndDeletedFromTheEmojiPanel() {
        val alice = signIn("5550251")
        val bob = signIn("5550252")
        actAs(alice)
        val chat = openChat(bob.uid).get()
        rig.tap(chat.findViewById(R.id.ivLocalEmoj))
        val panel = shadowOf(app).latestPopupWindow.contentView
        rig.tap(panel.findViewById(R.id.iv_custom_tab))
        await("the add cell") { views(panel, R.id.ivAddEmoji).isNotEmpty() }
        rig.tap(views(panel, R.id.ivAddEmoji).single())

        // the panel's add cell opens the manager; its add cell the album, whose pick is uploaded
        val managerScreen = launch(MuaCustomEmojiManagerActivity::class.java, shadowOf(chat).nextStartedActivity)
        val manager = managerScreen.get()
        shadowOf(app).grantPermissions(*PermissionUtil.getPermissions())
        val grid = manager.findViewById<View>(R.id.rvEmojiList)
        for (n in 1..2) {
            await("the manager's add cell") { views(grid, R.id.ivAddEmoji).isNotEmpty() }
            rig.tap(views(grid, R.id.ivAddEmoji).single())
            val album = shadowOf(manager).nextStartedActivityForResult.intent
            val photo = File(app.cacheDir, "emoji$n.png").also { ImageIO.write(BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", it) }
            shadowOf(manager).receiveResult(album, Activity.RESULT_OK,
                Intent().putStringArrayListExtra("key_pic_list", arrayListOf(Uri.fromFile(photo).toString())))
            rig.tap(manager.findViewById(R.id.tvUpload))
            await("emoji $n in the manager") { views(grid, R.id.ivEmoji).size == n }
        }
        close(managerScreen)
        await("both in the panel") { views(panel, R.id.ivEmoji).size == 2 }

        // a tap sends one, a second tap another, and both stay in the chat; the other is deleted from its long-press popup
        rig.tap(views(panel, R.id.ivEmoji)[0])
        sentByMe(1)
        assertEquals(1, received.first { it.sendFromMy }.jsonMsg.getJSONObject("messageContent").getIntValue("customizeMessageType"))
        settle(600) // the panel drops a tap within 500 ms of the one before
        rig.tap(views(panel, R.id.ivEmoji)[0])
        sentByMe(2)
        await("both emojis in the chat") { rowsOf(chat).size == 2 }
        views(panel, R.id.ivEmoji)[1].performLongClick()
        rig.tap(shadowOf(app).latestPopupWindow.contentView.findViewById(R.id.tvDelete))
        await("one left in the panel") { views(panel, R.id.ivEmoji).size == 1 }
    }

    @Test
    fun theEmojiPanelsSendButtonHidesAndShowsWhenAsked() {
        val alice = signIn("5550253")
        val bob = signIn("5550254")
        actAs(alice)
        val chat = openChat(bob.uid).get()
        rig.tap(chat.findViewById(R.id.ivLocalEmoj))
        val panel = shadowOf(app).latestPopupWindow.contentView
        val send = views(panel, R.id.tv_send).single()
        val emojiView = generateSequence(send.parent) { it.parent }.filterIsInstance<MuaEmojiView>().first()
        AdProviderHolder.getImProvider()!!.hideEmojiSendButton(emojiView)
        assertFalse(send.isShown)
        AdProviderHolder.getImProvider()!!.showEmojiSendButton(emojiView)
        assertTrue(send.isShown)
    }

    @Test
    fun aVoiceCallFromTheMoreMenuWaitsForThePeerAndCancelEndsIt() {
        val alice = signIn("5550261")
        val bob = signIn("5550262")
        actAs(alice)
        val chat = openChat(bob.uid).get()
        rig.tap(chat.findViewById(R.id.ivMoreExpand))
        rig.tap(chat.findViewById(R.id.llCallPhone))

        val call = launch(MuaImCallActivity::class.java, shadowOf(chat).nextStartedActivity).get()
        assertEquals(View.VISIBLE, call.findViewById<View>(R.id.llOurInviting).visibility)
        assertEquals(View.GONE, call.findViewById<View>(R.id.llReceived).visibility)
        assertEquals(call.getString(com.garvolio.resource.R.string.wait_other_accept_invitation),
            call.findViewById<TextView>(R.id.tvInvitingTip).text.toString())
        rig.tap(call.findViewById(R.id.ivCancel))
        assertTrue(call.isFinishing)
    }

    @Test
    fun aPhotoTakenInAPrivateChatIsPreviewedThenSent() {
        val alice = signIn("5550271")
        val bob = signIn("5550272")
        actAs(alice)
        val chat = openChat(bob.uid).get()
        shadowOf(app).grantPermissions(*PermissionUtil.getPermissions(Manifest.permission.CAMERA))
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "camera.Capture" } })
        rig.tap(chat.findViewById(R.id.ivMoreExpand))
        rig.tap(chat.findViewById(R.id.llSendPic))
        val choices = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.container)
        rig.tap((0 until choices.childCount).map { choices.getChildAt(it) }.filterIsInstance<TextView>()
            .single { it.text == chat.getString(com.garvolio.resource.R.string.photo_pick_camera) })

        // the camera app writes its photo where the app asked, then the preview opens for it
        val camera = shadowOf(chat).nextStartedActivityForResult.intent
        app.contentResolver.openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!
            .use { ImageIO.write(BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", it) }
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, Intent())
        rig.pause()
        val previewIntent = shadowOf(chat).nextStartedActivityForResult.intent
        val preview = launch(MuaPhotoPreviewActivity::class.java, previewIntent).get()
        rig.tap(preview.findViewById(R.id.tv_send))
        assertTrue(preview.isFinishing)
        shadowOf(chat).receiveResult(previewIntent, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)

        sentByMe(1)
        val body = received.first { it.sendFromMy }.jsonMsg
        assertEquals(0, body.getIntValue("messageType"))
        assertTrue(body.getJSONObject("messageContent").getString("picUrlStr").startsWith(backend.baseUrl()))
    }

    @Test
    fun theFreeMessageCountConfirmedUnmovedKeepsTheStoredCount() {
        val alice = signIn("5550281")
        val bob = signIn("5550282")
        actAs(alice)
        val chat = openChat(bob.uid).get()
        // a host with greetings set (as the start stores it) has the free-message count on the chat's More screen
        SharedPrefsUtil.getInstance().putValue("key_has_script_set", 1)
        val moreIcon = chat.findViewById<View>(R.id.ivMore)
        await("the more icon") { moreIcon.isShown }
        rig.tap(moreIcon)
        val more = launch(MuaImPrivateChatMoreActivity::class.java, shadowOf(chat).nextStartedActivity).get()
        val count = more.findViewById<TextView>(R.id.tvFreeMsgCount)
        await("the stored count") { count.text.toString() == "10" }
        rig.tap(more.findViewById(R.id.clFreeMsgCountItem))
        val dialog = (more.supportFragmentManager.findFragmentByTag("MuaFreeMsgCountEditDialog") as DialogFragment).requireDialog()
        assertEquals(10, dialog.findViewById<NumberPicker>(R.id.npFreeCount).value)
        rig.tap(dialog.findViewById(R.id.tvConfirm))
        settle(1000)
        assertEquals("10", count.text.toString())
    }

    @Test
    fun theRoomInvitationFromAChatShowsInTheSendersOwnChat() {
        val ann = signIn("5550291")
        val bob = signIn("5550292")
        val roomId = rig.post("/api/httpvoice/openVoiceLive", "title" to "Evening songs", uid = ann.uid, token = ann.token)
            .getJSONObject("retObj").getLong("roomId")
        actAs(ann)
        // as entering her room leaves it
        RoomEventConfig.currentRoomId = roomId
        try {
            val chat = openChat(bob.uid).get()
            rig.tap(chat.findViewById(R.id.ivMoreExpand))
            rig.tap(chat.findViewById(R.id.llEnterRoom))
            await("the invitation in Ann's chat") { rowsOf(chat).any { it.sendFromMy && it.jsonMsg?.getIntValue("messageType") == 1104 } }
            val adapter = MuaImChatActivity.getAdapter(chat)!!
            val row = adapter.messages.indexOfFirst { it.jsonMsg?.getIntValue("messageType") == 1104 }
            assertEquals(R.layout.mua_item_chat_invitation_enter_room_right, adapter.getItemViewType(row))
        } finally {
            RoomEventConfig.currentRoomId = 0
        }
    }
}
