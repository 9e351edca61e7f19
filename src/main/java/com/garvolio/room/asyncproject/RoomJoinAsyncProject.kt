/*
 * Before a room screen opens, this singleton starts background loaders for the room's data, keeps
 * them in shared fields, and hands the results to the caller once through a callback. Rooms
 * without a join entity load hall data, history messages and, for pre-join, a join request. Rooms
 * that already carry a join entity load an RTC token and history messages. Delivery happens on
 * whichever comes second: the caller's startJoinRoom or the loaders finishing. It also
 * pre-inflates room component layouts under string keys for getComponentView to hand out.
 */
package com.garvolio.room.asyncproject

import android.app.Application
import android.content.Context
import android.view.View
import app.anchor.task.IxteRenManager
import ixteren.noop.NoOpIxteRen
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.basis.base.BaseViewHolder
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.framework.ixteren.asyncproject.DelayedTask
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.LogUtil
import com.garvolio.muacommon.MuaHomeHallEntity_Ret
import com.garvolio.room.component.MuaLayerWebviewComponent
import com.garvolio.room.component.MuaRoomBgComponent
import com.garvolio.room.component.MuaRoomBottonWidgetComponent
import com.garvolio.room.component.MuaRoomDialogComponent
import com.garvolio.room.component.MuaRoomInfoComponent
import com.garvolio.room.component.MuaRoomMikeComponent
import com.garvolio.room.component.MuaRoomMusicComponent
import com.garvolio.room.component.MuaRoomPKComponent
import com.garvolio.room.component.MuaRoomPublicMsgComponent
import com.garvolio.room.component.MuaRoomSliderComponent
import com.garvolio.room.component.MuaSudGameComponent
import com.garvolio.useropera.model.MuaJoinRoomEntity_Ret
import com.garvolio.views.component.MuaRoomFloatingScreenComponent
import com.garvolio.views.component.MuaRoomGiftComponent
import com.xj.ixteren.asyncInflate.AsyncInflateManager
import com.xj.ixteren.asyncInflate.AsyncInflateItem
import roomjoin.RoomDataTask

/**
 * 异步任务管理类 -- 进入房间前
 */
object RoomJoinAsyncProject : DelayedTask<RoomDataTask>() {

    private val TAG = "MuaRoomJoinAsyncProject"
    /**
     * Holds the caller's callback until the data is ready. It is cleared after one delivery, on
     * timeout, and in destroy.
     */
    private var listener: RoomDataCallback? = null
    /**
     * start sets these task fields, and which of them are non-null depends on whether joinConfig
     * carries a joinRoomEntity. startJoinRoom checks exactly the subset that its branch needs.
     */
    private var userTask: HallDataTask? = null
    private var roomTask: JoinRoomTask? = null
    private var roomIdTask: RoomHistoryMsgTask? = null
    private var roomEntityTask: RoomRtcTokenTask? = null
    /**
     * Holds the first element of start's config. It stays null until start runs with a context and
     * a config, and cancel sets it back to null.
     */
    private var joinConfig: RoomDataTask? = null

    /**
     * Only the listener is cleared here; joinConfig and the task fields are left as they are.
     */
    override fun destroy() {
        super.destroy()
        listener = null
    }

    /**
     * 準備就緒後進入房間
     */
    fun startJoinRoom(listener: RoomDataCallback?) {
        // This runs twice on the normal path: once from the caller, and again from joinRoomIfReady
        // after the loaders finish. Only the call that finds everything ready delivers.
        LogUtil.logInfo(
            TAG,
            "startJoinRoom-listener=$listener-joinConfig=$joinConfig-isTimeout=${this.timedOut}"
        )
        // After a timeout the listener is answered with onCompleted at once and never stored, so
        // it receives no room data.
        if (this.timedOut) {
            listener?.onCompleted()
            return
        }
        // The listener is stored before the readiness checks, so a call that returns early can
        // still be answered later by joinRoomIfReady.
        this.listener = listener
        if (null == joinConfig) {
            // 配置为空
            return
        }
        // The branch chosen here must match the one start chose, because each branch waits on
        // different task fields.
        if (null == joinConfig?.joinRoomEntity) {
            val preJoinRoom = joinConfig?.isPreJoin ?: false
            // roomTask is required only for pre-join, matching start, which adds it to the project
            // only then. Without pre-join, roomTask is created but never run, yet it is still read
            // below.
            if (null == userTask || userTask?.isDone() != true
                || (preJoinRoom && (null == roomTask || roomTask?.isDone() != true))
                || null == roomIdTask || roomIdTask?.isDone() != true
            ) {
                // 请求结果不完整
                LogUtil.logInfo(TAG, "asyncTask not finish all")
                return
            }
            LogUtil.logInfo(TAG, "startJoinRoom by roomId")
            // Pauses the delayed task before delivering. onProjectFinish pauses it as well.
            this.pause()
            // 回撥主页面回收获取的数据
            val hall: MuaHomeHallEntity_Ret? = userTask?.hallEntity
            val joinRoomEntity: MuaJoinRoomEntity_Ret? = roomTask?.joinRoomEntity

            // The non-null assertion relies on the joinConfig null check made earlier in this
            // call.
            listener?.onRoomDataLoaded(
                joinConfig!!,
                hall,
                joinRoomEntity,
                roomIdTask?.historyMsgs
            )


            // 设置为空，防止多次回撥
            this.listener = null
        } else {
            // With a join entity present, only the RTC token task and the history task have to be
            // done.
            if (null == roomEntityTask || roomEntityTask?.isDone() != true
                || null == roomIdTask || roomIdTask?.isDone() != true
            ) {
                // 请求结果不完整
                LogUtil.logInfo(TAG, "asyncTask not finish all")
                return
            }
            LogUtil.logInfo(TAG, "startJoinRoom by roomEntity")
            this.pause()
            // 回撥主页面回收获取的数据
            listener?.onRtcTokenLoaded(
                joinConfig!!,
                roomEntityTask?.rtcToken,
                roomIdTask?.historyMsgs
            )
            // 设置为空，防止多次回撥
            this.listener = null
        }
    }

    /**
     * Queues 13 layouts for asynchronous inflation, each under its own string key. These keys must
     * match the ones in unregisterInflateViews and getComponentView exactly. A null application
     * returns without queuing anything.
     */
    fun registerInflateViews(context: Application?){
        if(null == context) return
        AsyncInflateManager.getInstance().let {
            // 背景图
            it.asyncInflate(context, AsyncInflateItem("MUA_ROOM_BG_VIEW", MuaRoomBgComponent.layoutResId))
            // sudmGame
            it.asyncInflate(context, AsyncInflateItem("MUA_ROOM_SUD_GAME_VIEW", MuaSudGameComponent.getLayoutRes()))
            // 对话框
            it.asyncInflate(context, AsyncInflateItem("MUA_ROOM_DIALOG_VIEW", MuaRoomDialogComponent.LAYOUT_RES))
            // 麦位
            it.asyncInflate(context, AsyncInflateItem("MUA_ROOM_MIC_VIEW", MuaRoomMikeComponent.createComponent()))
            // 头部
            it.asyncInflate(context, AsyncInflateItem("MUA_ROOM_INFO_VIEW", MuaRoomInfoComponent.LAYOUT_RES))
            // 公屏
            it.asyncInflate(context, AsyncInflateItem("MUA_ROOM_PUBLIC_MSG_VIEW", MuaRoomPublicMsgComponent.LAYOUT_RES))
            // 底部
            it.asyncInflate(context, AsyncInflateItem("MUA_ROOM_BOTTOM_VIEW", MuaRoomBottonWidgetComponent.getLayoutRes()))
            // 音乐
            it.asyncInflate(context, AsyncInflateItem("MUA_ROOM_MUSIC_VIEW", MuaRoomMusicComponent.getLayoutRes()))
            // webview 浮层
            it.asyncInflate(context, AsyncInflateItem("MUA_ROOM_WEBVIEW_VIEW", MuaLayerWebviewComponent.getLayoutRes()))
            // pk
            it.asyncInflate(context, AsyncInflateItem("MUA_ROOM_PK_VIEW", MuaRoomPKComponent.getLayoutRes()))
            // floating
            it.asyncInflate(context, AsyncInflateItem("MUA_ROOM_FLOATING_VIEW", MuaRoomFloatingScreenComponent.getLayoutRes()))
            // gift
            it.asyncInflate(context, AsyncInflateItem("MUA_ROOM_GIFT_VIEW", MuaRoomGiftComponent.LAYOUT_RES))
            // slider
            it.asyncInflate(context, AsyncInflateItem("MUA_ROOM_SLIDER_VIEW", MuaRoomSliderComponent.getLayoutRes()))
        }
    }

    /**
     * Removes the same 13 keys that registerInflateViews queues. cancel calls it.
     */
    fun unregisterInflateViews(){
        AsyncInflateManager.getInstance().let {
            // 背景图
            it.remove("MUA_ROOM_BG_VIEW")
            // sudmGame
            it.remove("MUA_ROOM_SUD_GAME_VIEW")
            // 对话框
            it.remove("MUA_ROOM_DIALOG_VIEW")
            // 麦位
            it.remove("MUA_ROOM_MIC_VIEW")
            // 头部
            it.remove("MUA_ROOM_INFO_VIEW")
            // 公屏
            it.remove("MUA_ROOM_PUBLIC_MSG_VIEW")
            // 底部
            it.remove("MUA_ROOM_BOTTOM_VIEW")
            // 音乐
            it.remove("MUA_ROOM_MUSIC_VIEW")
            // webview 浮层
            it.remove("MUA_ROOM_WEBVIEW_VIEW")
            // pk
            it.remove("MUA_ROOM_PK_VIEW")
            // floating
            it.remove("MUA_ROOM_FLOATING_VIEW")
            // gift
            it.remove("MUA_ROOM_GIFT_VIEW")
            // Slider 视图
            it.remove("MUA_ROOM_SLIDER_VIEW")
        }
    }

    /**
     * Each branch passes the same key and layout that registration used for that component type.
     * Any component type not listed returns null.
     */
    fun getComponentView(context: Context?, component: BaseViewHolder):View?{
        return when (component) {
            is MuaRoomBgComponent -> AsyncInflateManager.getInstance().getInflatedView(context,"MUA_ROOM_BG_VIEW",MuaRoomBgComponent.layoutResId)
            is MuaRoomDialogComponent -> AsyncInflateManager.getInstance().getInflatedView(context,"MUA_ROOM_DIALOG_VIEW",MuaRoomDialogComponent.LAYOUT_RES)
            is MuaRoomMikeComponent -> AsyncInflateManager.getInstance().getInflatedView(context,"MUA_ROOM_MIC_VIEW",MuaRoomMikeComponent.createComponent())
            is MuaRoomInfoComponent -> AsyncInflateManager.getInstance().getInflatedView(context,"MUA_ROOM_INFO_VIEW",MuaRoomInfoComponent.LAYOUT_RES)
            is MuaRoomPublicMsgComponent -> AsyncInflateManager.getInstance().getInflatedView(context,"MUA_ROOM_PUBLIC_MSG_VIEW",MuaRoomPublicMsgComponent.LAYOUT_RES)
            is MuaRoomBottonWidgetComponent -> AsyncInflateManager.getInstance().getInflatedView(context,"MUA_ROOM_BOTTOM_VIEW",MuaRoomBottonWidgetComponent.getLayoutRes())
            is MuaRoomMusicComponent -> AsyncInflateManager.getInstance().getInflatedView(context,"MUA_ROOM_MUSIC_VIEW",MuaRoomMusicComponent.getLayoutRes())
            is MuaLayerWebviewComponent -> AsyncInflateManager.getInstance().getInflatedView(context,"MUA_ROOM_WEBVIEW_VIEW",MuaLayerWebviewComponent.getLayoutRes())
            is MuaRoomPKComponent -> AsyncInflateManager.getInstance().getInflatedView(context,"MUA_ROOM_PK_VIEW",MuaRoomPKComponent.getLayoutRes())
            is MuaRoomFloatingScreenComponent -> AsyncInflateManager.getInstance().getInflatedView(context,"MUA_ROOM_FLOATING_VIEW",MuaRoomFloatingScreenComponent.getLayoutRes())
            is MuaRoomGiftComponent-> AsyncInflateManager.getInstance().getInflatedView(context,"MUA_ROOM_GIFT_VIEW",MuaRoomGiftComponent.LAYOUT_RES)
            is MuaRoomSliderComponent-> AsyncInflateManager.getInstance().getInflatedView(context,"MUA_ROOM_SLIDER_VIEW",MuaRoomSliderComponent.getLayoutRes())
            is MuaSudGameComponent -> AsyncInflateManager.getInstance().getInflatedView(context,"MUA_ROOM_SUD_GAME_VIEW",MuaSudGameComponent.getLayoutRes())
            else -> null
        }
    }

    /**
     * Clearing joinConfig makes later startJoinRoom calls stop at the null check. The task fields
     * still point at the destroyed tasks afterwards.
     */
    override fun cancel() {
        super.cancel()
        joinConfig = null
        // 註銷復用控件
        unregisterInflateViews()
        // 資料初始化異步任務銷毀
        userTask?.destroy()
        roomTask?.destroy()
        roomEntityTask?.destroy()
        roomIdTask?.destroy()
    }

    /**
     * The base start runs first with the delay. After that, a null context or an empty config
     * resets the task and returns; otherwise only config[0] is used.
     */
    override fun start(
        context: Context?,
        delayedTime: Long,
        vararg config: RoomDataTask
    ) {
        super.start(context, delayedTime)
        if (null == context || config.isEmpty()) {
            this.reset()
            return
        }
        // 獲取房間配置
        joinConfig = config[0]
        // 初始化任務監聽
        val projectListener = object : NoOpIxteRen() {
            // done is set even after a cancel, but the callback is skipped in that case.
            override fun onProjectFinish() {
                super.onProjectFinish()
                // 設置整個異步任務工程完成
                this@RoomJoinAsyncProject.done = true
                // 取消之後不執行回撥
                if (this@RoomJoinAsyncProject.cancelled) return
                this@RoomJoinAsyncProject.pause()
                LogUtil.logInfo(TAG, "onProjectFinish")
                // If there is no last activity, nothing runs here. Delivery then waits for the
                // caller's own startJoinRoom.
                val topActivity = MuaBaseApplication.getLastActivity()
                LogUtil.logInfo(TAG, "getTopActivity=$topActivity-listener=${listener}")
                // 在 ui 線程進入房間
                topActivity?.runOnUiThread { this.joinRoomIfReady() }
            }

            // Logs the time elapsed since the base class's startTime.
            override fun onTaskFinish(taskName: String) {
                // 單個任務完成回撥
                LogUtil.logInfo(TAG, "onTaskFinish taskName=$taskName-耗時=${System.currentTimeMillis() - startTime}")
            }

            // Retries only if a caller has already registered a listener. Otherwise the caller's
            // later startJoinRoom call does the delivery.
            private fun joinRoomIfReady(){
                if(null == listener) return
                startJoinRoom(listener)
            }
        }
        // 判斷登錄狀態
        if (MuaHttpClient.ensureLoggedIn()) {
            val preJoinRoom = joinConfig?.isPreJoin ?: false
            LogUtil.logInfo(
                TAG,
                "executeTask roomEntity=${joinConfig?.joinRoomEntity}-preJoinRoom=$preJoinRoom-roomEnterSource=${joinConfig?.roomEnterSource}"
            )
            if (null == joinConfig?.joinRoomEntity) {
                // A missing roomId falls back to 0 for every task.
                userTask = HallDataTask(joinConfig?.roomId ?: 0)
                // Created on both sub-branches, but only the pre-join project runs it.
                roomTask = JoinRoomTask(
                    joinConfig?.roomId ?: 0,
                    joinConfig?.roomEnterSource ?: 0
                )
                roomIdTask = RoomHistoryMsgTask(joinConfig?.roomId ?: 0)
                // 啓動異步任務
                if (preJoinRoom) {
                    IxteRenManager.instance.create(context)
                        ?.addTask(userTask)
                        ?.addTask(roomTask)
                        ?.addTask(roomIdTask)
                        ?.addListener(projectListener)
                        ?.start()
                } else {
                    IxteRenManager.instance.create(context)
                        ?.addTask(userTask)
                        ?.addTask(roomIdTask)
                        ?.addListener(projectListener)
                        ?.start()
                }
            } else {
                // With a join entity already present, the hall and join requests are skipped.
                roomEntityTask = RoomRtcTokenTask(joinConfig?.roomId ?: 0)
                roomIdTask = RoomHistoryMsgTask(joinConfig?.roomId ?: 0)
                // 啓動異步任務
                IxteRenManager.instance.create(context)
                    ?.addTask(roomEntityTask)
                    ?.addTask(roomIdTask)
                    ?.addListener(projectListener)
                    ?.start()
            }
            // 註冊復用控件
            registerInflateViews(ApplicationUtil.getInstance())
        }
    }

    /**
     * Tells the listener loading is over and drops it. Any later startJoinRoom call also gets
     * onCompleted directly.
     */
    override fun onTimeout() {
        super.onTimeout()
        LogUtil.logInfo(TAG, "onTimeout-listener=$listener")
        listener?.onCompleted()
        listener = null
    }


}
