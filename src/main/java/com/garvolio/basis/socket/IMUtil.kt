/*
 * Wraps the Rong IM SDK so the app can set it up, keep a connection, receive messages and send
 * them. init configures the SDK and push callbacks once, until resetInitFlag clears the flag.
 * connectWithToken connects with a token that is passed in or cached per uid, and refreshToken
 * fetches a new token from the server and reconnects. Incoming messages are routed by content
 * type: text goes to EventBus, while command and super group messages are parsed to JSON and
 * emitted on shared flows. Token failures all go through refreshToken, whose retry budget is reset
 * by a successful connect; when the budget is spent, LoginExpiredEvent is posted.
 */
package com.garvolio.basis.socket

import android.app.Application
import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.basis.bean.MuaCommandMsg
import com.garvolio.basis.bean.MuaCustomMessage
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.basis.bean.MuaSuperGroupContentMsg
import com.garvolio.basis.bean.MuaSuperGroupMessage
import com.garvolio.basis.http.MuaConvertCallback
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DeviceUtils
import config.RongDefaults
import app.model2.LoginExpiredEvent
import app.model2.TimeRange
import io.rong.imlib.IRongCallback
import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.IRongCoreListener
import io.rong.imlib.ChannelClient
import io.rong.imlib.RongCoreClient
import io.rong.imlib.RongIMClient
import io.rong.imlib.listener.OnReceiveMessageWrapperListener
import io.rong.imlib.model.AndroidConfig
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.InitOption
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageConfig
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.MessagePushConfig
import io.rong.imlib.model.ReceivedProfile
import io.rong.message.CommandMessage
import io.rong.message.RecallNotificationMessage
import io.rong.message.TextMessage
import io.rong.push.PushEventListener
import io.rong.push.PushType
import io.rong.push.RongPushClient
import io.rong.push.RongPushPlugin
import io.rong.push.notification.PushNotificationMessage
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.JvmOverloads

object IMUtil {
    const val TAG = "MuaIMUtil"

    private const val URL_KEY = "url"
    private const val TYPE_KEY = "type"
    /**
     * Both URL constants are tested with contains against the url field of type-2 push data, so a
     * url that carries query parameters, such as a roomId, still matches.
     */
    private const val JUMP_CONVERSATION_URL = "muavoiceapp://JumpConversation/JumpConversationPage"
    /**
     * sendTextMessage writes "3" under this key in outgoing push data, and handlePushNotification
     * reads it back to open the chat screen.
     */
    private const val PUSH_TYPE_KEY = "pushType"
    private const val JOIN_VOICE_ROOM_URL = "muavoiceapp://JoinVoiceRoom/JoinVoiceRoomPage"

    /**
     * Shared retry budget for refreshToken, which post-decrements it on every call; connect
     * onSuccess resets it to 30. Starting from 30, calls go ahead while the value before decrement
     * is 0 through 30, so 31 requests are made. After that the counter is -1 and the next failure
     * posts LoginExpiredEvent.
     */
    private var tokenRetryCount = 30

    /**
     * Set before any SDK call in init, so an exception later in init still leaves it true and
     * later init calls return early.
     */
    private var initialized = false

    /**
     * Created with no replay or buffer, so emit suspends until every current collector takes the
     * value, and values emitted with no collectors are dropped.
     */
    val commandFlow: MutableSharedFlow<MuaCommandMsg> by lazy { MutableSharedFlow() }
    val superGroupFlow: MutableSharedFlow<MuaSuperGroupContentMsg> by lazy { MutableSharedFlow() }

    /** A room socket status message: onOffState 0 is a room going live; -1 when the message has none. */
    class SocketStatus {
        var onOffState: Int = -1
    }

    /**
     * Only KICKED_OFFLINE_BY_OTHER_CLIENT and TOKEN_INCORRECT are acted on; every other status is
     * just logged. The listener is added in connect onSuccess and removed in disconnect2.
     */
    private val connectionStatusListener = IRongCoreListener.ConnectionStatusListener { status: IRongCoreListener.ConnectionStatusListener.ConnectionStatus ->
        AppLogger.logInfo(TAG, "ConnectionStatusListener $status")
        if (status == IRongCoreListener.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
            AppLogger.logInfo(TAG,"返回登陸頁-非法token-it == IRongCoreListener.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT")
            EventBus.getDefault().post(LoginExpiredEvent())
        } else if (status == IRongCoreListener.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT) {
            refreshToken()
        }
    }

    private val receiveMessageListener = object : OnReceiveMessageWrapperListener {
        override fun onReceivedMessage(message: Message, profile: ReceivedProfile) {
            AppLogger.logInfo(TAG,"全部IM消息 message=${message}")
            // The content type picks one of three routes; any other content type, recalls
            // included, is only logged here.
            if (message.content is TextMessage) {
                val imMsg = RongMessageConverter.fromMessage(message)
                AppLogger.logInfo(TAG,"收到 TextMessage ${message.messageId} ${message.content} ${message.content.mentionedInfo}, imMessage:$imMsg")

                // Text messages whose JSON messageType is a core type are dropped here without
                // being posted.
                if (!isCoreMessageType(imMsg)) {
                    (message.content as TextMessage)
                    // Stamps the conversation target and the send time onto the converted message
                    // before it is posted.
                    imMsg.extraTag = message.targetId
                    imMsg.timestampMs = message.sentTime
                    if (message.conversationType == Conversation.ConversationType.GROUP) {
                        // Only group messages keep the raw SDK Message; for private ones
                        // rawMessage is left as the converter set it.
                        imMsg.rawMessage = message
                    }
                    EventBus.getDefault().post(imMsg)

                    // Vibrates only for non-quiet, non-group messages, and only while the
                    // "notce_beep" preference is on (true when never set).
                    if(!imMsg.isQuietMsg && (SharedPrefsUtil.getInstance().get("notce_beep",true) as Boolean)
                        && message.conversationType != Conversation.ConversationType.GROUP) {
                        DeviceUtils.vibrate(ApplicationUtil.getInstance(), longArrayOf(200, 200, 200, 200), false)
                    }
                }
            } else if (message.content is CommandMessage) {
                val content = message.content as CommandMessage
                // The command is parsed and emitted on the main thread.
                MainScope().launch {
                    val msg = MuaCommandMsg().apply {
                        type = content.name
                        // When parsing fails, an empty JSONObject is used, so the command is still
                        // emitted with its type and targetId.
                        this.content = try {
                            JSON.parseObject(content.data)
                        } catch (e: Exception) {
                            AppLogger.logErrorTagged(TAG,"CommandMessage parseObject error:${e.message}")
                            JSONObject()
                        }
                        targetId = message.targetId
                    }
                    AppLogger.logInfo(TAG,"收到 commandMessage ${message.messageId} ${msg.type} ${msg.content}")
                    commandFlow.emit(msg)
                }
            }
            else if (message.content is MuaSuperGroupMessage) {
                AppLogger.logInfo(TAG,"收到 MuaSuperGroupMessage ${message.messageId} ${message.content}")
                MainScope().launch {
                    // runCatching swallows any failure from the cast, the parse or the emit, so a
                    // bad super group message is dropped without a log entry.
                    runCatching {
                        val msg = MuaSuperGroupContentMsg().apply {
                            val superGroupMsg = message.content as MuaSuperGroupMessage
                            type = superGroupMsg.name
                            this.content = try {
                                JSON.parseObject(superGroupMsg.data)
                            } catch (e: Exception) {
                                AppLogger.logErrorTagged(TAG,"MuaSuperGroupMessage parseObject error:${e.message}")
                                JSONObject()
                            }
                        }
                        superGroupFlow.emit(msg)
                    }
                }
            }
        }
    }

    /**
     * JvmOverloads gives Java callers a no-argument connectWithToken that falls back to the cached
     * token.
     */
    @JvmOverloads
    fun connectWithToken(token: String? = null) {
        // This is the same per-uid key that refreshToken writes after a successful fetch, so a
        // cached token is only found for the current uid.
        val tokenKey = "IM_TOKEN_SG${MuaHttpClient.getUid()}"
        AppLogger.logInfo(TAG,"connect $tokenKey")
        // An explicit argument wins; otherwise the cached token is used, and an empty cache leads
        // to refreshToken.
        val token: String? = token ?: SharedPrefsUtil.getInstance().get(tokenKey, "")?.toString()
        AppLogger.logInfo(TAG,"token:${if (token.isNullOrEmpty()) "" else "***"}")

        if (!token.isNullOrEmpty()) {
            // The custom message type is registered before connecting, so that incoming
            // MuaSuperGroupMessage content reaches the listener as that class.
            registerMessageTypes()

            RongCoreClient.setOnRecallMessageListener { message, isDelete -> onRecallMessage(message, isDelete) }

            RongCoreClient.connect(token, 0, object : IRongCoreCallback.ConnectCallback() {
                override fun onDatabaseOpened(status: IRongCoreEnum.DatabaseOpenStatus) {
                    AppLogger.logInfo(TAG,"connect $status")
                }

                override fun onError(errorCode: IRongCoreEnum.ConnectionErrorCode) {
                    AppLogger.logErrorTagged(TAG,"connect $errorCode")
                    // Only expired, incorrect or rejected-ID errors trigger a token refresh; other
                    // connect errors are just logged.
                    if (errorCode == IRongCoreEnum.ConnectionErrorCode.RC_CONN_TOKEN_EXPIRE ||
                        errorCode == IRongCoreEnum.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT ||
                        errorCode == IRongCoreEnum.ConnectionErrorCode.RC_CONN_ID_REJECT) {
                        refreshToken()
                    }
                }

                override fun onSuccess(userId: String) {
                    //token连接成功后,给token刷新次数重置给默认
                    tokenRetryCount = 30
                    AppLogger.logInfo(TAG,"connect onSuccess $userId")
                    RongCoreClient.addConnectionStatusListener(connectionStatusListener)
                }
            })

            // Removing before adding keeps repeated connectWithToken calls, such as those from
            // refreshToken, from registering the receive listener twice. Each step is wrapped
            // separately so that a failed removal does not stop the add.
            try {
                RongCoreClient.removeOnReceiveMessageListener(receiveMessageListener)
            } catch (e: Exception) {
                AppLogger.logErrorTagged(TAG,e.message)
            }
            try {
                RongCoreClient.addOnReceiveMessageListener(receiveMessageListener)
            } catch (e: Exception) {
                AppLogger.logErrorTagged(TAG,e.message)
            }
        } else {
            refreshToken()
        }
    }

    /**
     * Both listeners are detached before disconnecting; the next connectWithToken adds them again.
     */
    fun disconnect2() {
        RongCoreClient.removeConnectionStatusListener(connectionStatusListener)
        RongCoreClient.removeOnReceiveMessageListener(receiveMessageListener)
        RongCoreClient.getInstance().disconnect()
    }

    /**
     * Lets a later init call configure the SDK again.
     */
    fun resetInitFlag() {
        initialized = false
    }

    fun init(
        app: Application, isRelease : Boolean,
        key: String?,
        areaCode: String?
    ) {
        AppLogger.logInfo(TAG,"init isInited: $initialized, keyGet:$key, areaGet:$areaCode")
        if (initialized) {
            return
        }
        initialized = true

        // A non-empty argument wins; otherwise the value comes from stored preferences, with
        // RongDefaults for this build type as the fallback. The result is passed to
        // RongCoreClient.init as the app key.
        val token = if (key.isNullOrEmpty()) SharedPrefsUtil.getInstance().getValue(app,"rong_appid_sg", RongDefaults.appKey(isRelease)) as String else key
        val area  = if (areaCode.isNullOrEmpty()) SharedPrefsUtil.getInstance().getValue(app,"rong_area_sg", RongDefaults.areaCode(isRelease)) as String else areaCode

        AppLogger.logInfo(TAG,"init RongYun: $token, areaCode:$area")

        // The area string must be a decimal integer; otherwise parseInt throws after the
        // initialized flag is already set.
        val code: InitOption.AreaCode = InitOption.AreaCode.valueOf(Integer.parseInt(area))

        // The push plugin is set up and single-process mode is enabled before core init, which
        // turns push on with the chosen area.
        RongPushPlugin.init(app)
        RongCoreClient.getInstance().enableSingleProcess(true)
        RongCoreClient.init(app, token, InitOption.Builder().enablePush(true).setAreaCode(code).build())
        AppLogger.logInfo(TAG,"init end")
        RongPushClient.setPushEventListener(object : PushEventListener {
            override fun onTokenReceived(pushType: PushType?, pushToken: String?) {
            }

            override fun onThirdPartyPushState(
                pushType: PushType?,
                action: String?,
                resultCode: Long
            ) {
            }

            override fun afterNotificationMessageArrived(
                context: Context?, type: PushType?,
                message: PushNotificationMessage?
            ) {
                AppLogger.logInfo(TAG,"透傳消息 pushType=$type objectName=" + message?.objectName)
            }

            override fun preNotificationMessageArrived(
                context: Context?,
                type: PushType?,
                message: PushNotificationMessage?
            ): Boolean {
                return false
            }

            override fun onNotificationMessageClicked(
                context: Context?, type: PushType?,
                message: PushNotificationMessage?
            ): Boolean {
                // The pid is only used in the log line.
                val pid = android.os.Process.myPid()
                AppLogger.logInfo(TAG,"通知点击 $message" + "-myPid=" + pid)
                // A notification with no message or no push data returns true without navigating
                // or storing anything.
                message ?: return true
                val pushData = message.pushData ?: return true
                return handlePushNotification(pushData, message)
            }

            override fun onTokenReportResult(
                reportType: PushType?,
                code: Int,
                pushType: PushType?,
                resultMessage: String?
            ) {
            }
        })
    }

    /**
     * Inserts a message into the local store only, marked SENT with an empty sender id and the
     * current time. It suspends until the SDK callback arrives and resumes with the stored
     * Message, or with null on error.
     */
    suspend fun insertOutgoingMessage(targetId: Long, isGroup: Boolean, info: JSONObject,msgType: Int
    ): Message? {
        return withContext(Dispatchers.IO) {
            suspendCoroutine {
                //判断聊天的对象
                val type = if (isGroup) Conversation.ConversationType.GROUP else Conversation.ConversationType.PRIVATE
                // The body is the info JSON text, tagged with msgType.
                val messageContent: MessageContent = MuaCustomMessage.obtain(info.toJSONString(),msgType)
                ChannelClient.getInstance()
                    .insertOutgoingMessage(type,targetId.toString(),"",true,Message.SentStatus.SENT,messageContent,System.currentTimeMillis(),object :io.rong.imlib.IRongCoreCallback.ResultCallback<Message>(){
                        override fun onSuccess(msg: Message?) {
                            it.resume(msg)
                        }

                        override fun onError(e: IRongCoreEnum.CoreErrorCode) {
                            it.resume(null)
                        }
                    })
            }
        }
    }

    /**
     * Sends a text message whose body is info as JSON and whose extra is extrInfo, with push
     * title, content and data set. It suspends until the send callback arrives.
     */
    suspend fun sendTextMessage(
        targetId: Long, isGroup: Boolean,
        info: JSONObject,
        extrInfo: JSONObject,
        pushContent: String?
    ): MuaImMessage? {
        return withContext(Dispatchers.IO) {
            suspendCoroutine {
                AppLogger.logInfo(TAG,"==发送 sendMsg start extrInfo：$extrInfo")
                //判断聊天的对象
                val type = if (isGroup) Conversation.ConversationType.GROUP else Conversation.ConversationType.PRIVATE

                //创建的是一个文本消息 给TA发消息
                val messageContent: MessageContent = TextMessage.obtain(info.toJSONString())
                messageContent.extra = extrInfo.toString()
                val message = Message.obtain(targetId.toString(), type, messageContent)
                message.senderUserId = MuaHttpClient.getUid().toString() + ""
                //name
                var name = "hava a new message"
                try {
                    // The push title comes from the name field of the JSON string held in
                    // extrInfo.senderExtra; a missing key, a non-string value or bad JSON keeps
                    // the default title.
                    name = JSON.parseObject(extrInfo["senderExtra"] as String)["name"] as String
                }catch (e:Exception){}
                val tempConfig =
                    MessagePushConfig.Builder().setPushTitle(name).setPushContent(pushContent)
                val pushData = JSONObject()
                // Push type "3" makes a tap on this notification open the chat screen in
                // handlePushNotification, provided MainActivity is running.
                pushData.put(PUSH_TYPE_KEY, "3")
                message.messagePushConfig = tempConfig.setPushData(pushData.toString())
                    .setAndroidConfig(AndroidConfig.Builder().setNotificationId("1").build()).build()
                //消息免打扰配置
                message.messageConfig =
                    MessageConfig.Builder().setDisableNotification(false).build()
                // The same push data string is given both in messagePushConfig and as the pushData
                // argument of sendMessage.
                RongIMClient.getInstance().sendMessage(message, pushContent,
                    JSONObject().apply {
                        put(PUSH_TYPE_KEY, "3")
                    }.toString(), object : IRongCallback.ISendMessageCallback {
                        override fun onAttached(message: Message) {
                        }

                        override fun onSuccess(message: Message) {
                            AppLogger.logInfo(TAG,"==发送 sendMsg onSuccess $message")
                            it.resume(RongMessageConverter.fromMessage(message))
                        }

                        override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {
                            AppLogger.logErrorTagged(TAG,"==发送 sendMsg onError $errorCode $message")
                            // Errors also resume with the converted message, so a non-null result
                            // does not by itself mean the send succeeded.
                            it.resume(RongMessageConverter.fromMessage(message))
                        }
                    })
            }
        }
    }

    /**
     * Only MuaSuperGroupMessage is registered; CommandMessage and TextMessage are SDK types.
     */
    private fun registerMessageTypes() {
        RongCoreClient.registerMessageType(MuaSuperGroupMessage::class.java)
    }

    /**
     * 判断是否核心消息
     */
    private fun isCoreMessageType(imMessage: MuaImMessage): Boolean {
        try {
            // getIntValue returns 0 for a missing key, so such a message is not core. Any
            // exception, such as a null jsonMsg, also gives false. Example: messageType 1101 gives
            // true, and the listener skips posting it.
            val type = imMessage.jsonMsg.getIntValue("messageType")
            if (4 == type ||
                5 == type ||
                6 == type ||
                1101 == type ||
                1102 == type ||
                1301 == type) {
                return true
            }
        }
        catch (e: Exception) {
        }
        return false
    }

    /**
     * Returns true only after navigating to chat, which needs MainActivity running and pushType
     * "3". For type "2" it stores a jump target in preferences and returns false. Example: a url
     * of JOIN_VOICE_ROOM_URL plus "?roomId=42" commits 42 under room_page_jump_key.
     */
    private fun handlePushNotification(pushData: String,message: PushNotificationMessage): Boolean {
        try {
            val pushObj = JSON.parseObject(pushData)
            val type = pushObj.getString(PUSH_TYPE_KEY)
            // A non-numeric targetId makes toLong throw; the catch below logs it and the method
            // returns false.
            if (MuaBaseApplication.isActivityRunning("MainActivity") && type=="3"){
                // 跳聊天
                ARouter.getInstance().build("/im/ImChatActivity")
                    .withLong("key_userId",message.targetId.toLong())
                    .withString("key_titles",message.senderName)
                    .withBoolean("key_is_private",(message.conversationType == RongPushClient.ConversationType.PRIVATE))
                    .withInt("key_im_group_type", 0).navigation()
                return true
            }
            else if (pushObj.getString(TYPE_KEY) == 2.toString()) {
                val url = pushObj.getString(URL_KEY)
                if (url.contains(JUMP_CONVERSATION_URL)) {
                    //跳转到会话页
                    SharedPrefsUtil.getInstance().commitValue("main_page_jump_key", 3)
                }
                else if (url.contains(JOIN_VOICE_ROOM_URL)) {
                    //跳转到房间页
                    val uri = Uri.parse(url); // 解析URL
                    val roomId = uri.getQueryParameter("roomId"); // 获取roomId参数
                    if (roomId != null) {
                        SharedPrefsUtil.getInstance().commitValue("room_page_jump_key", roomId.toLong())
                    }
                }
            }

        } catch (e: Exception) {
            AppLogger.logErrorTagged(TAG,e.toString())
        }
        return false
    }

    //收到撤回消息时，发送撤回事件
    private fun onRecallMessage(message: Message,isAdmin: RecallNotificationMessage?): Boolean {
        AppLogger.logInfo(TAG,"OnRecallMessage： $message")
        // The message id and target id become the two ends of the TimeRange, and any conversation
        // that is not private counts as a group chat.
        postRecallEvent(message.messageId.toLong(),message.targetId.toLong(),message.conversationType != Conversation.ConversationType.PRIVATE)
        // Always returns true to the SDK, whatever the event post does.
        return true
    }

    fun postRecallEvent(begin: Long,end: Long,isGroupChat: Boolean) {
        // Subscribers receive the recall as a TimeRange on the default EventBus.
        EventBus.getDefault().post(TimeRange(begin,end,isGroupChat))
    }

    fun refreshToken() {
        // A uid of 0 or less ends the chain at once with LoginExpiredEvent, and this path also
        // uses up one count of the budget.
        if (tokenRetryCount-- < 0 || MuaHttpClient.getUid() <= 0) {
            AppLogger.logInfo(TAG,"返回登陸頁-非法token-getToken()")
            EventBus.getDefault().post(LoginExpiredEvent())
        } else {
            MuaHttpClient
                .getInstance()
                .requestRaw("/api/user/refreshImToken", "/api/user/refreshImToken")
                .execute(object : MuaConvertCallback<String>(String::class.java) {
                    override fun onObjectSuccess(imToken: String) {
                        if (imToken.isNotEmpty()){
                            // Reconnects with the new token first, then caches it under the uid
                            // current when the response arrives.
                            connectWithToken(imToken)
                            SharedPrefsUtil.getInstance().commitValue("IM_TOKEN_SG${MuaHttpClient.getUid()}", imToken)
                        }
                        else if (tokenRetryCount >= 0) {
                            refreshToken()
                        }
                        else {
                            AppLogger.logInfo(TAG,"返回登陸頁-非法token-fun success(")
                            EventBus.getDefault().post(LoginExpiredEvent())
                        }
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        if (tokenRetryCount >= 0) {
                            refreshToken()
                        }
                        else {
                            AppLogger.logInfo(TAG,"返回登陸頁-非法token-fun error(")
                            EventBus.getDefault().post(LoginExpiredEvent())
                        }
                    }
                })
        }
    }
}
