/*
 * Receives messages that a web page sends to the app and acts on them: handleJsCall reads the JSON
 * message's functionName and hands the work to routers, the event bus, the tracker or a reply back
 * into the page. Each message is parsed twice: first only for its name, then again as the type
 * that branch needs. Replies, navigation-bar updates and the teardown on close go through
 * webView.post, so they run later on the view's main-thread queue. The object keeps no state. Any
 * exception thrown while parsing or dispatching is caught and logged, so a malformed message only
 * produces a log line.
 */
package com.garvolio.views.utils

import android.view.View
import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.garvolio.basis.bean.NavigationBarEntity
import com.garvolio.basis.config.JsCallMuaApp
import com.garvolio.basis.config.JsGetAppData
import com.garvolio.basis.config.OpenSingleChat
import com.garvolio.basis.config.OpenUserPage
import com.garvolio.basis.config.OpenVoiceRoom
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.config.SavePicFile
import com.garvolio.basis.config.SendEPEvent
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.embeddingpoints.util.ErrorCodes
import com.garvolio.embeddingpoints.util.ResultCodes
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.GsonUtils
import com.garvolio.provider.router.ImRouter
import com.garvolio.provider.router.RechargeRouter
import com.garvolio.provider.router.UserRouter
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.userrelation.entity.TorroTiaUserInfo
import com.garvolio.views.webview.MuaWebView
import com.garvolio.views.webview.MuaWebViewEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import app.model2.OpenSendGiftEvent
import app.model2.TitleHolder
import org.greenrobot.eventbus.EventBus
import RelationProviders.AdProviderHolder
import tracking.EpEventTracker

// 处理 H5 通过 JS 调用 App 的方法
object MuaWebViewActions {
    private const val TAG = "MuaJsCallMuaAppUtil"
    /**
     * The first %s is the page's callback function name and the second is the JSON payload, placed
     * inside single quotes. For example, callback cb with {"roomId":5} becomes javascript:try{
     * cb('{"roomId":5}')} catch(...), and an error thrown in the page is only logged to the
     * console.
     */
    private const val JS_CALL_FORMAT = "javascript:try{ %s('%s')} catch(e){if(console)console.log(e)}"


    /**
     * Loads the script straight away; callers wrap it in webView.post so that it runs on the main
     * thread.
     */
    private fun evaluateJs(webView: MuaWebView, jsCode: String) {
        webView.loadJavaScript(jsCode)
    }


    // 跳转个人主页
    @JvmStatic
    fun openUserPage(userId: Long) {
        // Ids of zero or below are ignored and nothing opens.
        if (userId <= 0) return
        UserRouter.INSTANCE.openUserInfo(null, userId)
    }

    // 关闭弹窗并隐藏、销毁 WebView
    @JvmStatic
    fun closePopup(webView: MuaWebView) {
        // The event carrying this web view is posted at once, before the view is hidden, so
        // subscribers get it while the view is still visible.
        EventBus.getDefault().post(MuaWebViewEvent().apply {
            this.muaWebView = webView
        })
        // View.post queues hiding and destroying on the main thread, so they run after the event
        // above and after the current call returns.
        webView.post {
            webView.visibility = View.GONE
            webView.destroyOnce()
        }
    }



    // 更新 NavigationBar
    private fun updateNavigationBar(webView: MuaWebView, entity: NavigationBarEntity) {
        webView.updateNavigationBar(entity)
    }


    /**
     * Does the same as evaluateJs; the delay comes only from the caller's webView.post.
     */
    private fun evaluateJsLater(webView: MuaWebView, jsCode: String) {
        webView.loadJavaScript(jsCode)
    }


    // 处理 JS 来的消息
    @JvmStatic
    fun handleJsCall(webView: MuaWebView, message: String?) {
        if (message == null) return
        try {
            // If the text is not valid JSON, Gson throws and the catch below logs it; a null or
            // unknown name matches no branch and nothing happens.
            val functionName = GsonUtils.INSTANCE.gson.fromJson(message, JsCallMuaApp::class.java).functionName

            // 处理事件类型
            when (functionName) {
                // 关闭页面
                "closePopup" -> {
                    closePopup(webView)
                }
                // 用户个人资料
                "openUserPage" -> {
                    // A missing userId or a failed parse returns from handleJsCall without any
                    // navigation.
                    val userId = GsonUtils.INSTANCE.gson.fromJson(message, OpenUserPage::class.java)?.userId ?: return
                    openUserPage(userId = userId)
                }
                // 进入直播间
                "openVoiceRoom" -> {
                    val openVoiceRoom = GsonUtils.INSTANCE.gson.fromJson(message, OpenVoiceRoom::class.java) ?: return
                    // A missing roomId returns before navigating, and a missing enter source falls
                    // back to the default error-type value; the remaining flags are passed as
                    // false and 0L.
                    VoiceLiveRouter.startRoomAudience(
                        VoiceLiveRouter.INSTANCE,
                        webView.context,
                        openVoiceRoom.roomId?.toLong() ?: return,
                        openVoiceRoom.roomEnterSource ?: ErrorCodes.ErrorType.INSTANCE.defaultError,
                        openVoiceRoom.targetUid,
                        false, false, false, 0L
                    )
                }
                // 获取设备 id
                "getDeviceId" -> {
                    // The message was already parsed once above, so this result is used without a
                    // null check.
                    val jsGetAppData = GsonUtils.INSTANCE.gson.fromJson(message, JsGetAppData::class.java)
                    if (!jsGetAppData.callback.isNullOrEmpty()) {
                        val jsonObject = JSONObject().apply {
                            put("deviceId", SharedPrefsUtil.getInstance().orCreateUuid)
                        }
                        val params = jsGetAppData.callback?.let {
                            String.format(
                                JS_CALL_FORMAT,
                                it,
                                jsonObject.toJSONString()
                            )
                        } ?: return
                        webView.post {
                            evaluateJs(webView, params)
                        }
                    }
                }
               // 更新导航栏
                "updateNavigationBar" -> {
                    AppLogger.logInfo(TAG, "UPDATE_NAVIGATION_BAR:$message")
                    // The whole message is parsed as the bar entity, and the update is queued on
                    // the main thread.
                    GsonUtils.INSTANCE.gson.fromJson(message, NavigationBarEntity::class.java)?.let { navigationBarEntity ->
                        webView.post {
                            updateNavigationBar(webView, navigationBarEntity)
                        }
                    }
                }
           // 进入私信页面
                "openSingleChat" -> {
                    val openSingleChat = GsonUtils.INSTANCE.gson.fromJson(message, OpenSingleChat::class.java) ?: return
                    // Opens a private chat with no context, an empty title and group type 0; a
                    // missing userId returns first, and a missing chat source uses Default_0.
                    ImRouter.navigateToGroupChat(
                        context = null,
                        userId = openSingleChat.userId?.toLong() ?: return,
                        titles = "",
                        isPrivate = true,
                        imGroupType = 0,
                        chatSource = openSingleChat.chatSource
                            ?: ResultCodes.MuaPrivateChatSource.Default_0
                    )
                }
        // 把图片链接通过事件发出去保存图片
                "savePicFile" -> {
                    AppLogger.logInfo(TAG, "SAVE_PIC_FILE:$message")
                    val savePicFile = GsonUtils.INSTANCE.gson.fromJson(message, SavePicFile::class.java)
                    AppLogger.logInfo(TAG, "SAVE_PIC_FILE: sourceUrl=${savePicFile?.sourceUrl}")
                    savePicFile?.let {
                        // Only a sourceUrl starting with "http" (which also covers "https") is
                        // forwarded, carried in TitleHolder's title field; anything else is only
                        // logged.
                        if (it.sourceUrl?.startsWith("http") == true) {
                            AppLogger.logInfo(TAG, "SAVE_PIC_FILE: sendEvent")
                            EventBus.getDefault().post(TitleHolder().apply {
                                this.title =  it.sourceUrl
                            })
                        }
                    }
                }

              // 跳转送礼页面
                "openSendGiftPage" -> {
                    EventBus.getDefault().post(OpenSendGiftEvent())
                }

                // 获取绑定用户数据
                "getRelationInvite" -> {
                    AppLogger.logInfo(TAG, "GET_RELATION_INVITE:$message")
                    GsonUtils.INSTANCE.gson.fromJson(message, TorroTiaUserInfo::class.java)?.let {
                        // The dialog needs supportFragmentManager, so it is shown only when the
                        // view's context is an RxAppCompatActivity; a null provider or dialog also
                        // shows nothing.
                        if (webView.context is RxAppCompatActivity) {
                            // 弹出绑定提醒弹窗
                            AdProviderHolder.getRelationProvider()?.getRelationInviteDialog(
                                1,
                                it
                            )?.show(
                                (webView.context as RxAppCompatActivity).supportFragmentManager, "TorroTiaInviteDialog"
                            )
                        }
                      }

                }
                // 打开充值页面
                "openRechargePage" -> {
                    RechargeRouter.INSTANCE.navigateToRecharge(null)
                }

                // 发送 ep 事件
                "sendEPEvent" -> {
                    AppLogger.logInfo(TAG, "SEND_EP_EVENT:$message")
                    val sendEPEvent = GsonUtils.INSTANCE.gson.fromJson(message, SendEPEvent::class.java)
                    val eventName = sendEPEvent?.eventName
                    AppLogger.logInfo(TAG, "SAVE_PIC_FILE: eventName=${eventName}")
                    if (sendEPEvent == null || eventName == null) return
                    val params = sendEPEvent.params
                    // Params without a "{" (for example null, "" or "none") send the bare event;
                    // "{\"a\":1}" is parsed into a map, where Gson turns the number into 1.0.
                    if (params == null || !params.contains("{")) {
                        // 没有参数，直接发送事件
                        EpEventTracker.trackEvent(eventName)
                    } else {
                        // The anonymous TypeToken subclass keeps the generic HashMap<String, Any>
                        // type, which Gson needs to build the map.
                        val type = object : TypeToken<HashMap<String, Any>>() {}.type
                        val paramsMap = GsonUtils.INSTANCE.gson.fromJson<HashMap<String, Any>>(params, type)
                        AppLogger.logInfo(TAG, "SAVE_PIC_FILE: paramsMap=${paramsMap}")
                        paramsMap?.let {
                            EpEventTracker.trackEvent(eventName, it)
                        }
                    }
                }


                // 获取直播间id
                "getRoomInfo" -> {
                    // Works the same way as getDeviceId, but replies with the room id currently
                    // held in RoomEventConfig.
                    val jsGetAppData = GsonUtils.INSTANCE.gson.fromJson(message, JsGetAppData::class.java)
                    if (!jsGetAppData.callback.isNullOrEmpty()) {
                        val jsonObject = JSONObject().apply {
                            put("roomId", RoomEventConfig.currentRoomId)
                        }
                        val params = jsGetAppData.callback?.let {
                            String.format(
                                JS_CALL_FORMAT,
                                it,
                                jsonObject.toJSONString()
                            )
                        } ?: return
                        webView.post {
                            evaluateJsLater(webView, params)
                        }
                    }
                }



          }
       }catch (e:java.lang.Exception){
            // Logs and swallows exceptions from every branch; code that runs later inside
            // webView.post blocks is outside this try.
            AppLogger.logErrorTagged("MuaWebView",e.message)
        }
    }
}
