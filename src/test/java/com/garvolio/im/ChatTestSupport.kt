package com.garvolio.im

import android.app.Activity
import android.content.Intent
import app.model2.TimeRange
import app.model2.UnreadCounter
import app.model2.UnreadMarker
import com.garvolio.basis.AppRig
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.im.activity.MuaImChatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.Before
import org.junit.Rule
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.CopyOnWriteArrayList

/** A user of the chat tests: an account signed in at the stand-in, with its name. */
typealias User = AppRig.Session

/**
 * What the chat tests share: the app rig (each test its own backend stand-in, which the IM client reaches through the
 * debug settings), and switching the signed-in user: the HTTP session and the IM connection, as the main screen makes
 * it for a saved session.
 */
abstract class ChatTestSupport {
    @get:Rule
    val rig = AppRig()
    protected val backend get() = rig.backend
    protected val app get() = rig.app
    protected val received = CopyOnWriteArrayList<MuaImMessage>()
    protected val recalls = CopyOnWriteArrayList<TimeRange>()
    protected val privateUnread = CopyOnWriteArrayList<String>()
    protected val groupUnread = CopyOnWriteArrayList<String>()

    @Before
    fun subscribe() = rig.subscribe(this)

    protected fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): ActivityController<T> = rig.open(type, intent)

    protected fun close(screen: ActivityController<out Activity>) = rig.close(screen)

    @Subscribe fun onMessage(message: MuaImMessage) { received += message }
    @Subscribe fun onRecall(event: TimeRange) { recalls += event }
    @Subscribe fun onPrivateUnread(event: UnreadMarker) { privateUnread += event.unReadCount }
    @Subscribe fun onGroupUnread(event: UnreadCounter) { groupUnread += event.unReadCount }

    protected fun await(what: String = "condition", condition: () -> Boolean) = rig.awaitThat(what, 15, condition)

    /** Lets what the main thread has queued run, and the IM client's and HTTP layer's threads answer. */
    protected fun settle(millis: Long = 300) = rig.settle(millis)

    protected fun <T> call(block: (ObjectCallback<T>) -> Unit) = rig.call(block)

    /** Runs a suspending call of the app to its end, idling the main thread meanwhile. */
    protected fun <T> complete(block: suspend () -> T): T {
        var result: kotlin.Result<T>? = null
        CoroutineScope(Dispatchers.Unconfined).launch { result = runCatching { block() } }
        await("the call") { result != null }
        return result!!.getOrThrow()
    }

    protected fun signIn(tel: String): User = rig.signUp(tel)

    /** The user's HTTP session only: the IM connection stays as it is. */
    protected fun session(user: User) = rig.actAs(user.uid)

    /** The user opens the app: HTTP session, then the IM connection the main screen opens for it. */
    protected fun actAs(user: User) {
        rig.enter(user.uid)
        settle()
    }

    /** The first group chat of the list the app shows (the stand-in's "Lobby"). */
    protected fun firstGroup(): Long = complete { com.garvolio.appChatRooms.ChatRoomApi.getChatRoomsList(0L, 1, 20) }!!.first().id

    protected fun chatIntent(peer: Long): Intent =
        Intent(app, MuaImChatActivity::class.java).putExtra("key_userId", peer).putExtra("key_is_private", true)

    protected fun groupChatIntent(groupId: Long): Intent =
        Intent(app, MuaImChatActivity::class.java).putExtra("key_group_chat_id", groupId).putExtra("key_is_private", false)

    /** What another device of the user puts on the relay directly (a client other than this app). */
    protected fun relaySend(user: User, type: String, target: Long, messageType: Int, content: Any): JSONObject {
        val body = JSONObject().put("conversationType", type).put("targetId", target.toString()).put("objectName", "RC:TxtMsg")
            .put("content", JSONObject().put("content", JSONObject().put("messageType", messageType).put("messageContent", content).toString()))
        val request = Request.Builder().url(backend.baseUrl() + "/im/send").header("_uid_", user.uid.toString())
            .header("_token_", user.token).post(body.toString().toRequestBody(null)).build()
        OkHttpClient().newCall(request).execute().use { return JSONObject(it.body!!.string()) }
    }
}
