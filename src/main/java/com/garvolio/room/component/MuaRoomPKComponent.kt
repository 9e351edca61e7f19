/*
 * Drives the in-room PK panel: it fetches the PK config and PK detail through PkApi, merges live
 * PK command messages from IMUtil.commandFlow into the shared pkEntity, and redraws the panel from
 * pkConfig, pkEntity and roomEntity. Room events from RoomBundle trigger first setup, refetches,
 * repositioning and teardown, while NetworkChangeEvent and AppResumeEvent from EventBus trigger a
 * config refetch. A config fetch leads to a detail fetch only when the config has PK open, and the
 * server times kept in lastConfigReTime and lastDetailReTime drop replies that arrive out of
 * order. The stage, animation and timeout handlers are created lazily and are handed this
 * component. init must run first because it registers every listener, and destroy cancels the
 * message job and tears the handlers down.
 */
package com.garvolio.room.component

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.garvolio.basis.base.BaseViewHolder
import com.garvolio.basis.bean.MuaCommandMsg
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.socket.IMUtil
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.ErrorCodes
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.ViewUtils
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.muacommon.modeldo.MuaRoomMsg
import pk.PkApi
import com.garvolio.pk.entity.MuaPKBodyEntity
import com.garvolio.pk.entity.MuaPkConfigEntity
import com.garvolio.pk.entity.MuaPkEntity
import com.garvolio.pk.entity.MuaPkRankUserEntity
import com.garvolio.pk.entity.MuaPkRoomEntity
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.room.R
import com.garvolio.room.activity.MuaRoomMainActivity2
import com.garvolio.room.adpater.PkTopThreeUserAdapter
import com.garvolio.room.asyncproject.RoomJoinAsyncProject
import com.garvolio.room.dialog.MuaPkRoomListWebViewDialog
import com.garvolio.room.handler.MuaRoomPKStageHandler
import com.garvolio.room.handler.PkOutTimeHandler
import com.garvolio.room.handler.RoomPKAnimateHandler
import com.garvolio.room.utils.RoomTextUtils
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.views.entity.MuaWebViewOpenEntity
import com.opensource.svgaplayer.SVGAImageView
import app.model2.AppResumeEvent
import app.model2.NetworkChangeEvent
import app.room.RoomTemplate
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Date
import ui.Destroyable
import roomevent.PkExpandMessage

/**
 * PK核心组件
 */
class MuaRoomPKComponent(context: Context?, group: ViewGroup?) : BaseViewHolder(context, group),
    Destroyable {
    val TAG = "MuaRoomPkComponent"

    /**
     * Each view property below caches its lookup: the first read calls findViewById and stores the
     * result, and later reads return the stored view. A lookup that finds nothing stays null and
     * is retried on the next read.
     */
    var clPkOurRealTimePoints: View? = null
        get() {
            if (field == null) field = findViewById(R.id.cl_pk_our_real_time_points)
            return field
        }
    var clPkRealTimeInfo: View? = null
        get() {
            if (field == null) field = findViewById(R.id.cl_pk_real_time_info)
            return field
        }
    var clPkRealTimePoints: View? = null
        get() {
            if (field == null) field = findViewById(R.id.cl_pk_real_time_points)
            return field
        }
    var clPkRivalRealTimePoints: View? = null
        get() {
            if (field == null) field = findViewById(R.id.cl_pk_rival_real_time_points)
            return field
        }
    var clRoomPkRoot: View? = null
        get() {
            if (field == null) field = findViewById(R.id.cl_room_pk_root)
            return field
        }
    var givOurRoomFire: ImageView? = null
        get() {
            if (field == null) field = findViewById(R.id.giv_our_room_fire) as ImageView?
            return field
        }
    var givRivalRoomFire: ImageView? = null
        get() {
            if (field == null) field = findViewById(R.id.giv_rival_room_fire) as ImageView?
            return field
        }
    var ivPkArrow: ImageView? = null
        get() {
            if (field == null) field = findViewById(R.id.iv_pk_arrow) as ImageView?
            return field
        }
    var ivPkStart: ImageView? = null
        get() {
            if (field == null) field = findViewById(R.id.iv_pk_start) as ImageView?
            return field
        }
    var ivStageTipIcon: ImageView? = null
        get() {
            if (field == null) field = findViewById(R.id.iv_stage_tip_icon) as ImageView?
            return field
        }
    var llRoomPkTab: View? = null
        get() {
            if (field == null) field = findViewById(R.id.ll_room_pk_tab)
            return field
        }
    var rivOurRoomAvatar: ImageView? = null
        get() {
            if (field == null) field = findViewById(R.id.riv_our_room_avatar) as ImageView?
            return field
        }
    var rivRivalRoomAvatar: ImageView? = null
        get() {
            if (field == null) field = findViewById(R.id.riv_rival_room_avatar) as ImageView?
            return field
        }
    var rvOurTopThree: RecyclerView? = null
        get() {
            if (field == null) field = findViewById(R.id.rv_our_top_three) as RecyclerView?
            return field
        }
    var rvRivalTopThree: RecyclerView? = null
        get() {
            if (field == null) field = findViewById(R.id.rv_rival_top_three) as RecyclerView?
            return field
        }
    var svgaivPkBoy: SVGAImageView? = null
        get() {
            if (field == null) field = findViewById(R.id.svgaiv_pk_boy) as SVGAImageView?
            return field
        }
    var tvOurChanelPoints: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.tv_our_chanel_points) as TextView?
            return field
        }
    var tvOurPoints: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.tv_our_points) as TextView?
            return field
        }
    var tvOurPointsHolder: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.tv_our_points_holder) as TextView?
            return field
        }
    var tvOurPointsProgress: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.tv_our_points_progress) as TextView?
            return field
        }
    var tvOurRoomName: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.tv_our_room_name) as TextView?
            return field
        }
    var tvPkCountTime: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.tv_pk_count_time) as TextView?
            return field
        }
    var tvPkMatching: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.tv_pk_matching) as TextView?
            return field
        }
    var tvPkName: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.tv_pk_name) as TextView?
            return field
        }
    var tvPkStageTipText: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.tv_pk_stage_tip_text) as TextView?
            return field
        }
    var tvRivalChannelPoints: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.tv_rival_channel_points) as TextView?
            return field
        }
    var tvRivalPoints: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.tv_rival_points) as TextView?
            return field
        }
    var tvRivalPointsHolder: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.tv_rival_points_holder) as TextView?
            return field
        }
    var tvRivalPointsProgress: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.tv_rival_points_progress) as TextView?
            return field
        }
    var tvRivalRoomName: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.tv_rival_room_name) as TextView?
            return field
        }

    //强制关闭
    private var isForceClose = false

    // 麦位视图距离顶部位置
    private var mikeViewTopMargin = 0

    /**
     * Panel height reported in the expand message: 131 dp when the real-time info is expanded and
     * 72 dp when it is collapsed.
     */
    private var PK_VIEW_MAX_HEIGHT = ScreenUtils.dpToPx(131)
    private val PK_VIEW_MIN_HEIGHT = ScreenUtils.dpToPx(72)

    /**
     * Set first in destroy; the delayed runnables posted on clRoomPkRoot check it and return, so
     * no work runs after teardown.
     */
    var isDestroy = false

    //是否展开详细动画类型实时信息
    var isRealTimeInfoExpand: Boolean = false
        set(value) {
            // The broadcast goes out only when the value actually changes; assigning the current
            // value again sends nothing.
            val old = field
            field = value
            if (old != value) {
                sendRoomPkExpandMsg(value)
            }
        }

    var lastConfigReTime: Long = 0// 上一次更新PKConfig返回的时间

    var lastDetailReTime: Long = 0// 上一次更新PK详细信息返回的时间

    /**
     * Created on first use by showLoadingDialog and reused for every later join request.
     */
    var loadingDialog: Dialog? = null

    /**
     * Last accepted PK config; null until the first successful getPKConfig, and that null is what
     * makes the room-info listener do first-time setup and makes live messages only request the
     * config.
     */
    var pkConfig: MuaPkConfigEntity? = null

    /**
     * Current PK state, replaced by detail fetches and updated in place by live messages; null
     * means no PK is known, which the view code shows as idle with zero points.
     */
    var pkEntity: MuaPkEntity? = null

    //房间信息
    var roomEntity: MuaJoinRoomEntity? = null
        get() {
            // Inside MuaRoomMainActivity2 the activity's joinRoomEntity is reread on every access,
            // so the value follows room switches. Outside that activity the getter returns the
            // backing field, which the setter does not write.
            if (mContext is MuaRoomMainActivity2) {
                field = (mContext as MuaRoomMainActivity2).joinRoomEntity
            }
            return field
        }
        set(roomEntity) {
            // A null assignment is ignored, so the activity never loses its room entity through
            // this property.
            if (mContext is MuaRoomMainActivity2 && roomEntity != null) {
                (mContext as MuaRoomMainActivity2).joinRoomEntity = roomEntity
            }
        }

    /**
     * Id of the PK whose result was last broadcast; showPkResultView sets it so the same result is
     * shown only once, and live finish messages compare against it to skip older PKs.
     */
    private var lastPkResultShowId: Long? = 0L

    /**
     * Collector of the IM command flow started in initListener; cancelled in destroy.
     */
    private var pkMsgJob: Job? = null

    override fun getLayoutId(): Int {
        return LAYOUT_RES
    }

    override fun getLayoutParams(): ViewGroup.LayoutParams {
        // Full width minus 15 dp on each side, with the height taken from the content.
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.leftMargin = ScreenUtils.dpToPx(15)
        params.rightMargin = ScreenUtils.dpToPx(15)
        return params
    }

    override fun getLayoutView(): View? {
        // The view comes from RoomJoinAsyncProject rather than being inflated here from
        // getLayoutId.
        return RoomJoinAsyncProject.getComponentView(mContext, this)
    }

    override fun init() {
        AppLogger.logInfo(TAG, "MuaRoomPKComponent init **** hashCode=" + hashCode())
        addToParent()
        initListener()
    }

    override fun destroy() {
        // The flag is set before anything else so that delayed runnables already posted bail out.
        // Reading the three lazy handlers here creates any that were never used just to destroy
        // them.
        isDestroy = true
        pkMsgJob?.cancel()
        pkEntity = null
        EventBus.getDefault().unregister(this)
        hideLoadingDialog()
        pkAnimateHandler.destroy()
        pkStageHandler.destroy()
        pkOutTimeHandler.destroy()
    }

    /**
     * Fetches the finish info for the current room and shows it only when it belongs to the
     * requested pkId, is finished, and has not been shown yet. For example, asking for pkId 40
     * while pkEntity is PK 40 and still underway shows nothing.
     */
    fun getPKResult(pkId: Long?) {
        if (mContext == null) return
        // The room id is captured before the request so the callback can tell whether the user
        // switched rooms meanwhile; a switch discards the result.
        val id = this.roomEntity?.roomId
        PkApi.getPkFinishInfo(mContext, id) { code, msg, ret ->
            if (code == 1) {
                if (id != roomEntity?.roomId) {
                    AppLogger.logInfo(
                        TAG,
                        "獲取Pk結果，當前房間已切換-roomId=" + id + "-curRoomId=" + roomEntity?.roomId
                    )
                    return@getPkFinishInfo
                }
                val curPkId = pkEntity?.pkId
                val resultPkId = ret?.pkId ?: -1
                // A pkId already recorded in lastPkResultShowId is ignored, so repeat calls for
                // one PK never reach showPkResultView.
                if (lastPkResultShowId != pkId) {
                    // 结果PKID与当前PK一致且PK仍在进行中时不展示
                    if ((pkId != curPkId || null == pkEntity || !pkEntity!!.isPkUnderway())) {
                        // 结果PKID与请求的PKID一致时，展示已结束的PK结果
                        if (pkId != null && pkId == resultPkId) {
                            if (ret != null) {
                                if (!ret.isPkFinish()) return@getPkFinishInfo
                            }
                            showPkResultView(ret)
                        }
                    }
                }
            } else {
                AppLogger.logInfo(TAG, msg)
            }
        }
    }

    /**
     * Called by PkOutTimeHandler when no update arrived in time: without a config only the config
     * is fetched, because that fetch itself fetches the detail when PK is open.
     */
    private val outTimeCallback = object : PkOutTimeHandler.TimeoutCallback {
        override fun onTimeout() {
            // 超时处理
            if (pkConfig == null) {
                getPKConfig()
            } else {
                getPKDetail()
            }
        }
    }

    /**
     * PK超时处理类
     */
    val pkOutTimeHandler: PkOutTimeHandler by lazy {
        PkOutTimeHandler(this)
    }

    /**
     * PK动画处理对象
     */
    val pkAnimateHandler: RoomPKAnimateHandler  by lazy {
        RoomPKAnimateHandler(mContext, this)
    }

    /**
     * PK阶段处理对象
     */
    val pkStageHandler: MuaRoomPKStageHandler by lazy{
        MuaRoomPKStageHandler(mContext, this)
    }

    /**
     * Replaces pkEntity with a fresh entity for pkId whose own-room data is filled from roomEntity
     * (id, title, thumbnail); other fields keep the defaults of MuaPkEntity and MuaPkRoomEntity.
     */
    private fun cratePkEntityWhenNull(pkId: Long?){
        pkEntity = MuaPkEntity()
        pkEntity?.pkId = pkId
        pkEntity?.oneRoomPkData = MuaPkRoomEntity()
        pkEntity?.oneRoomPkData?.roomId = roomEntity?.roomId
        pkEntity?.oneRoomPkData?.roomName = roomEntity?.title
        pkEntity?.oneRoomPkData?.roomIcon = roomEntity?.liveThumb
    }

    /**
     * Requests the PK config; a reply is used only when code is 1 and a model came back. A room
     * switch during the request is only logged, and the reply is still applied.
     */
    private fun getPKConfig() {
        if (mContext == null) return
        val roomId = roomEntity?.roomId

        PkApi.getPkConfig(mContext, roomEntity?.roomId) { code, msg, time, retModel ->
            if (code == 1 && retModel != null) {
                AppLogger.logInfo(TAG, "獲取到pk配置-retModel=$retModel")
                val curRoomId = roomEntity?.roomId
                if (roomId != curRoomId) {
                    AppLogger.logInfo(
                        TAG,
                        "獲取到pk配置，當前房間已切換-roomId=" + roomId + "-curRoomId=" + curRoomId
                    )
                }
                // Replies whose server time is older than the last applied one are dropped, so a
                // slow earlier reply cannot overwrite a newer config; an equal time is still
                // applied.
                if (time >= lastConfigReTime) {
                    // 根据当前配置的pk开关状态最后决定是否拉取pk详情
                    val needPkDetail: Boolean
                    lastConfigReTime = time
                    pkConfig = retModel
                    // Only an open config leads on to the detail fetch; a closed one just redraws
                    // the config views, which hides the panel.
                    needPkDetail = pkConfig?.isOpenPk == true
                    updatePKViewConfig()
                    if (needPkDetail) {
                        getPKDetail()
                    }
                }
            } else {
                AppLogger.logInfo(TAG, msg)
            }
        }
    }

    /**
     * Requests the PK detail for the current room and applies it only if it passes the new-PK,
     * time and config-id checks below; a room switch is only logged.
     */
    private fun getPKDetail() {
        if (mContext == null) return
        val roomId = roomEntity?.roomId
        PkApi.getPkInfo(mContext, roomId) { code, msg, time, retModel ->
            if (code == 1) {
                val preId = pkEntity?.messageType
                AppLogger.logInfo(
                    TAG,
                    "獲取pk詳情-retModel=" + retModel + "-上一次的messageType=" + preId
                )
                val curRoomId = roomEntity?.roomId
                if (roomId != curRoomId) {
                    AppLogger.logInfo(
                        TAG,
                        "獲取pk詳情，當前房間已切換-roomId=" + roomId + "-curRoomId=" + curRoomId
                    )
                }

                // Missing values become -1, so a missing config compared with a reply carrying a
                // config id counts as a mismatch.
                val pkConfigId = pkConfig?.id ?: -1
                val curPkId = pkEntity?.pkId ?: -1
                val resultPkId = retModel?.pkId ?: -1
                val resultPkConfigId = retModel?.pkConfigId ?: -1
                AppLogger.logInfo(TAG, "獲取pk詳情-curPkId=" + curPkId + "-resultPkId=" + resultPkId)
                AppLogger.logInfo(
                    TAG,
                    ("獲取pk詳情-reTime=" + time +
                            "-lastDetailReTime=" + lastDetailReTime)
                )
                // 返回的是新的pk时，不更新
                if (null == pkEntity || !pkEntity!!.isNewPk(retModel)) {
                    // 返回时间早于上一次返回时间时，不更新
                    if (time < lastDetailReTime) {
                        return@getPkInfo
                    }
                    // The time is recorded before the config check, so even a reply that is not
                    // applied because of a config mismatch blocks any older reply that arrives
                    // later.
                    lastDetailReTime = time
                    // 当前PKId 与返回的PKId 一致，返回的PK结果更新一下首杀信息
                    if (curPkId == resultPkId && retModel != null) {
                        retModel.firstKillTopUserName = pkEntity?.firstKillTopUserName
                    }
                    // If the reply was made under another config, for example pkConfig.id 7 and
                    // reply pkConfigId 8, the config is fetched again instead; that fetch requests
                    // the detail again when PK is open. A null reply skips this check and clears
                    // pkEntity.
                    if (retModel != null && pkConfigId != resultPkConfigId) {
                        getPKConfig()
                    } else {
                        pkEntity = retModel
                        updatePKViewDetail()
                    }
                }
            } else {
                AppLogger.logInfo(TAG, msg)
            }
        }
    }

    /**
     * PK消息处理
     */
    fun handlerRoomPkMsg(commandMsg: MuaCommandMsg) {
        AppLogger.logInfo(TAG, "原始content -msg.content=" + commandMsg.content)
        val content = commandMsg.content?.getObject("apiSimpleMsgRoom", MuaRoomMsg::class.java)
        if (content == null) return
        when (content.type) {
            22 -> {
                // Stays 0 when targetId is empty or not a number, since a failed toLong throws
                // before the assignment; 0 later disables the old-result check for finish
                // messages.
                var msgRoomId: Long = 0
                try {
                    val temp = commandMsg.targetId
                    if (!TextUtils.isEmpty(temp)) {
                        msgRoomId = temp?.toLong() ?: 0
                    }
                    AppLogger.logInfo(TAG, "消息的RoomId=" + msgRoomId)
                    // A room mismatch is only logged; the message is still processed.
                    if (roomEntity == null || msgRoomId != roomEntity?.roomId) {
                        AppLogger.logInfo(
                            TAG,
                            "消息的RoomId與當前房間id不一致-msgRoomId=" + msgRoomId + "-curRoomId=" + roomEntity?.roomId
                        )
                    }
                } catch (ex: Exception) {
                    AppLogger.logErrorTagged(TAG, ex.message)
                }
                // Any exception while parsing or applying the body is logged and drops the rest of
                // this message.
                try {
                    val pkBodyEntity =
                        JSON.parseObject(content.content, MuaPKBodyEntity::class.java)
                    AppLogger.logInfo(TAG, "當前的pk詳情消息 -pkEntity=" + this.pkEntity)
                    AppLogger.logInfo(TAG, "收到pk消息 -pkBodyEntity=" + pkBodyEntity)
                    // Until a config exists the body is not applied; the config is fetched, which
                    // in turn pulls the full detail, and the timeout is restarted.
                    if (pkConfig == null) {
                        getPKConfig()
                        pkOutTimeHandler.restart()
                    } else {
                        //pk配置修改
                        if (pkBodyEntity.isPkConfigChange()) {
                            getPKConfig()
                            RoomBundle.getInstance().sendMessage(
                                RoomEventConfig.pkConfigChangeEvent,
                                null
                            )
                            pkOutTimeHandler.restart()
                            return
                        }

                        // A body without a pkId gives 0, which also fails the newPkId > 0 check of
                        // the finish handling below.
                        val newPkId = pkBodyEntity.pkBody?.pkId ?: 0L
                        val isOldPk = pkEntity?.isOldPk(pkBodyEntity.pkBody) ?: false
                        val isNoPkDetail = pkEntity == null
                        // 当前没有pk数据，或者当前消息是旧的pk，则认为是新的pk，需要重新创建一个pk实例
                        if (isNoPkDetail || isOldPk) {
                            AppLogger.logInfo(
                                TAG, (("收到pk消息-isNoPkDetail=" + isNoPkDetail
                                        + "-isOldPk=" + isOldPk))
                            )
                            cratePkEntityWhenNull(newPkId)
                        }

                        // Reports whether the body changed anything worth redrawing; false if
                        // pkEntity is still null.
                        var needUpdate = pkEntity?.updatePKDataFromMsg(pkBodyEntity.pkBody) ?: false

                        AppLogger.logInfo(
                            TAG,
                            "當前房間RoomId=" + roomEntity?.roomId
                        )
                        AppLogger.logInfo(TAG, "更新後的pk詳情信息-pkEntity=" + this.pkEntity)
                        AppLogger.logInfo(TAG, "needUpdate=$needUpdate")
                        // pk阶段消息
                        if (pkBodyEntity.isPkStageMsg() == true) {
                            pkOutTimeHandler.restart()

                            // 当前消息，不是首杀消息，并且为新pk
                            if (pkBodyEntity.isFirstKill() == false && (isNoPkDetail || isOldPk)) {
                                AppLogger.logInfo(TAG, " 重新拉取pk配置")
                                getPKConfig()
                                needUpdate = false
                            }
                        }

                        // Finish messages for the current room are not redrawn when their PK is
                        // older than the last shown result. For example, with lastPkResultShowId
                        // 105 and newPkId 100, 105 - 100 = 5 > 0, so needUpdate becomes false.
                        if (pkBodyEntity.isPkFinish() == true && newPkId > 0 && msgRoomId > 0) {
                            // pk结束时，判断本局是否展示结果
                            val curRoomId = roomEntity?.roomId ?: 0L
                            // 当前房间的pk结束，比最近展示过结果的pk旧时不进行ui更新
                            if (curRoomId == msgRoomId && (lastPkResultShowId ?: 0L) - newPkId > 0) {
                                AppLogger.logInfo(TAG, "舊場次的pk不顯示pk結果")
                                needUpdate = false
                            }
                        }

                        if (needUpdate) {
                            //首杀开始： 收pkBody就更新 pkLongTime
                            if (pkBodyEntity.isFirstKill() == true) {
                                //房间内首次pk
                                if ((pkEntity?.getPKDuration() ?: 0L) <= 0) {
                                    if (pkEntity != null){
                                        pkEntity!!.pkLongTime = (pkConfig?.time ?: 0L) * 60
                                    }
                                }
                                pkStageHandler.resetCountDownWithoutMatching()
                                AppLogger.logInfo(TAG,"首殺開始")
                            }

                            updatePKViewDetail()
                        }
                    }
                } catch (e: Exception) {
                    AppLogger.logErrorTagged(TAG, e.message)
                }
            }
        }
    }

    private fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * Resets the panel to the idle stage and fills each top-three list with three empty entries so
     * the slots are drawn before any ranking arrives.
     */
    private fun initData() {
        pkStageHandler.switchStage(pkStageHandler.idleStage)
        ourTopThreeAdapter?.setData(arrayListOf(MuaPkRankUserEntity(), MuaPkRankUserEntity(), MuaPkRankUserEntity()))
        rivalTopThreeAdapter?.setData(arrayListOf(MuaPkRankUserEntity(), MuaPkRankUserEntity(), MuaPkRankUserEntity()))
    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        // EventBus throws when the same subscriber registers twice, so registration happens only
        // if this instance is not registered yet.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Start, rival and progress taps use debounced listeners so a double tap does not send two
        // requests or open two dialogs; the tab toggle uses a plain listener.
        ivPkStart?.let { ViewUtils.setDebouncedClickListener(it) { startPK() } }

        rivRivalRoomAvatar?.let { ViewUtils.setDebouncedClickListener(it) { skipToRivalRoom() } }
        tvRivalRoomName?.let { ViewUtils.setDebouncedClickListener(it) { skipToRivalRoom() } }

        tvOurPointsProgress?.let { ViewUtils.setDebouncedClickListener(it) { showRoomListWebViewDialog() } }
        tvRivalPointsProgress?.let { ViewUtils.setDebouncedClickListener(it) { showRoomListWebViewDialog() } }

        llRoomPkTab?.let { ViewUtils.setClickListener(it) { updatePKViewExpand() } }

        RoomBundle.getInstance().addListener(RoomEventConfig.pkOpenEvent) {
            AppLogger.logInfo(TAG, "Mua_RoomPKOpen")
            updatePKViewOpen()
        }
        RoomBundle.getInstance().addListener(RoomEventConfig.pkCloseEvent) {
            AppLogger.logInfo(TAG, "Mua_RoomPKClose")
            updatePKViewClose()
        }
        RoomBundle.getInstance().addListener(RoomEventConfig.roomMikeLayoutResizeEvent) {
            AppLogger.logInfo(TAG,"Mua_RoomMikeLayoutResize-topMargin=" + it)
            // The payload is cast to Int?, and a null payload gives a margin of 0.
            mikeViewTopMargin = (it as Int?) ?: 0
            updatePKViewLocation(mikeViewTopMargin)
        }
        RoomBundle.getInstance().addListener(RoomEventConfig.leaveRoomEvent) {
             AppLogger.logInfo(TAG,"Mua_LeaveRoom")
            // Leaving the room and shrinking it both run the full teardown.
            destroy()
        }
        RoomBundle.getInstance().addListener(RoomEventConfig.roomToSmallEvent) {
            AppLogger.logInfo(TAG,"Mua_RoomToSmall")
            destroy()
        }
        RoomBundle.getInstance().addListener(RoomEventConfig.roomRoleChangeEvent) {
            AppLogger.logInfo(TAG,"Mua_RoomRoleChange")
            updatePKIdleView()
        }
        RoomBundle.getInstance().addListener(RoomEventConfig.roomInfoEntityEvent) {
            // Panels of room templates that do not allow the gift panel are force-closed, and the
            // config and detail updates keep them hidden.
            isForceClose = !RoomTemplate.allowsGiftPanel(roomEntity?.roomTemplate ?: 0)
            AppLogger.logInfo(TAG,"isForceClose:" + isForceClose + ", roomEntity.roomId=" + roomEntity?.roomId)
            if (isForceClose) {
                clRoomPkRoot?.visibility = View.GONE
            }
            // The setup runs 400 ms after the room info arrives and is skipped if the component
            // was destroyed in between. The first time (no config) it sets up the lists, resets to
            // idle, fetches the config and starts the timeout; later it refetches the config and
            // redraws from the held state.
            clRoomPkRoot?.postDelayed(Runnable {
                if (isDestroy) {
                    return@Runnable
                }
                if (pkConfig == null) {
                    initViews()
                    initData()
                    getPKConfig()
                    pkOutTimeHandler.start(outTimeCallback)
                } else {
                    getPKConfig()
                    updatePKViewDetail()
                }
            }, 400L)
        }

        // mContext must be a LifecycleOwner; collection runs in its lifecycleScope on the main
        // thread, so handlerRoomPkMsg and the view updates it triggers run there, and it stops
        // when destroy cancels the job or the lifecycle ends.
        pkMsgJob = (mContext as LifecycleOwner).lifecycleScope.launch {
            IMUtil.commandFlow.collect { handlerRoomPkMsg(it) }
        }
    }

    private fun initViews() {
        // The item animator is removed so frequent setData refreshes redraw without change
        // animations. Our list is laid out in reverse, filling from the right edge, while the
        // rival list runs left to right and has enableBuffer switched on.
        rvOurTopThree?.apply {
            itemAnimator = null
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
            adapter = ourTopThreeAdapter
        }
        rvRivalTopThree?.apply {
            itemAnimator = null
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            rivalTopThreeAdapter?.enableBuffer = true
            adapter = rivalTopThreeAdapter
        }
    }

    /**
     * Both adapters are created on first access, which initData may trigger before initViews
     * attaches them.
     */
    val ourTopThreeAdapter: PkTopThreeUserAdapter? by lazy {
        PkTopThreeUserAdapter(context)
    }
    val rivalTopThreeAdapter: PkTopThreeUserAdapter? by lazy {
        PkTopThreeUserAdapter(context)
    }
    /**
     * 当前用户是否为管理员
     */
    fun isAdmin():Boolean {
        // Both role checks read the room-wide current role and decide whether the start button or
        // the waiting text is shown.
        return RoomEventConfig.currentRole == RoomEventConfig.RoomRole.ADMIN
    }
    /**
     * 当前用户是否为房主
     */
    fun isOwner():Boolean {
        return RoomEventConfig.currentRole == RoomEventConfig.RoomRole.OWNER
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMuaNetworkChangeEvent(event: NetworkChangeEvent?) {
        // After reconnecting inside a room the config is fetched again, which also refreshes the
        // detail when PK is open.
        if (event != null && event.isConnected() && roomEntity != null) {
            getPKConfig()
        }
    }

    /**
     * Broadcasts the panel's visibility, height and a 10 dp top margin through
     * pkRootViewChangeEvent. Calls whose argument no longer matches the current expand flag are
     * dropped, so only the current state is sent; a missing root view is reported as GONE.
     */
    private fun sendRoomPkExpandMsg(isExpand: Boolean) {
        if (isRealTimeInfoExpand != isExpand) return
        val event = RoomEventConfig.pkRootViewChangeEvent
        val content = PkExpandMessage()
        content.setVisibility(clRoomPkRoot?.visibility ?: View.GONE)
        content.setHeight(if (isExpand) PK_VIEW_MAX_HEIGHT else PK_VIEW_MIN_HEIGHT)
        content.setMarginTop(ScreenUtils.dpToPx(10))
        content.setExpand(isExpand)
        RoomBundle.getInstance().sendMessage(event, content)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMuaRoomBasisActivityLifecycleEvent(event: AppResumeEvent?) {
        // Returning to the foreground inside a room refetches the config, catching up on changes
        // missed while paused.
        if (event != null && event.isResumed() && roomEntity != null) {
            getPKConfig()
        }
    }

    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.createDialog(mContext)
        }
        loadingDialog?.show()
    }

    /**
     * Broadcasts pkResultEvent for a finished PK not shown before, but only when our room's record
     * in it has a winState. The id is recorded only in that case, so a finished result without
     * winState can be tried again later; the config refetch that follows refreshes the panel for
     * the next round.
     */
    private fun showPkResultView(pkEntity: MuaPkEntity?) {
        if (pkEntity == null || !pkEntity.isPkFinish()) return
        val pkId = pkEntity.pkId
        if (lastPkResultShowId == pkId) return

        // 当前房间的pk有结果时，记录展示的pkId并刷新配置
        val roomInfo = pkEntity.getOurPkRoom(roomEntity?.roomId)
        if (roomInfo?.winState != null) {
            lastPkResultShowId = pkId
            RoomBundle.getInstance().sendMessage(
                RoomEventConfig.pkResultEvent,
                pkEntity
            )
            getPKConfig()
        }
    }

    /**
     * Opens the rival room only while the PK is underway. With no pkEntity the check passes, but
     * no rival id can be found, so nothing happens.
     */
    private fun skipToRivalRoom() {
        if (pkEntity != null && !pkEntity!!.isPkUnderway()) return
        if (mContext != null) {
            var rivalRoomId: Long? = null
            if (null != pkEntity) {
                val roomInfo = pkEntity!!.getRivalPkRoom(roomEntity?.roomId)
                if (roomInfo != null) {
                    rivalRoomId = roomInfo.roomId
                }
            }
            if (rivalRoomId != null) {
                // Room audio is unmuted and the global muted flag cleared before entering, so the
                // rival room starts with sound.
                ZegoEngineManager.instance.muteAllPlayStreamAudio(false)
                RoomEventConfig.isRoomAudioMuted = false
                VoiceLiveRouter.INSTANCE.enterRoom(mContext, rivalRoomId, ErrorCodes.ErrorType.roomType, 0L, false, false, false, 0L)
            }
        }
    }

    /**
     * Asks the server to join a PK for the current room, showing the loading dialog until the
     * reply. Codes 1 and 20002 both count as joined; for 20002 the reply message is only shown as
     * a toast.
     */
    private fun startPK() {
        if (mContext == null) {
            return
        }
        showLoadingDialog()
        val roomId = roomEntity?.roomId
        PkApi.joinPk(mContext, roomId) { code, msg, ret ->
            hideLoadingDialog()
            var isJoin = false
            if (code == 1 || code == 20002) {
                isJoin = true
            }
            if (isJoin) {
                // A reply for a room the user has already left is discarded.
                if (roomId != roomEntity?.roomId) {
                    AppLogger.logInfo(
                        TAG,
                        "開始加入Pk，當前房間已切換-roomId=" + roomId + "-curRoomId=" + roomEntity?.roomId
                    )
                    return@joinPk
                }
                AppLogger.logInfo(TAG, "加入pk成功")
                val tempPkEntity = MuaPkEntity()
                tempPkEntity.messageType = ret?.messageType
                tempPkEntity.pkId = ret?.pkId

                if (code == 20002) {
                    ToastUtils.showToast(msg)
                    return@joinPk
                } else {
                    val realPkId = pkEntity?.pkId ?: 0
                    val tempPKId = tempPkEntity.pkId ?: 0
                    val isOldPk = pkEntity != null && pkEntity!!.isOldPk(ret)
                    // A reply without a pkId changes nothing. A new or older PK recreates the
                    // entity with the reply's message type; for the same PK the type is updated
                    // only if the entity is not in the first-kill state, so later states are not
                    // rolled back.
                    if (tempPKId != 0L) {
                        // 当前没有pk数据，或者当前消息是旧的pk，则认为是新的pk，需要重新创建一个pk实例
                        if (pkEntity == null || isOldPk) {
                            cratePkEntityWhenNull(tempPkEntity.pkId)
                            pkEntity?.messageType = tempPkEntity.messageType
                        } else {
                            // 相同pk的首杀之后的状态不进行刷新
                            if (realPkId == tempPKId && !pkEntity!!.isFirstKill()) {
                                pkEntity?.messageType = tempPkEntity.messageType
                            }
                        }
                        // After the update a matching PK switches to the matching stage, while a
                        // first-kill PK asks the timeout handler to schedule a refresh.
                        if (pkEntity != null && pkEntity!!.isPkMatching()) {
                            pkStageHandler.switchStage(pkStageHandler.matchingStage)
                        } else if (pkEntity != null && pkEntity!!.isFirstKill()) {
                            pkOutTimeHandler.scheduleRefresh()
                        }
                    }
                }
            } else {
                AppLogger.logInfo(TAG, msg)
                ToastUtils.showToast(msg)
                // Any other code shows the server message and returns the panel to idle.
                pkStageHandler.switchStage(pkStageHandler.idleStage)
            }
        }
    }

    private fun updatePKViewClose() {
        AppLogger.logInfo(TAG, "updatePKViewClose")
        getPKConfig()
    }

    /**
     * Applies the config to the panel: the activity type picks the tab, root and start-button
     * artwork and the name and timer margins (13 and 22 dp against 10 and 3 dp). The panel is
     * visible only when PK is open and the room is not force-closed.
     */
    private fun updatePKViewConfig() {
        val isPkConfigOpen = pkConfig?.isOpenPk == true
        val isPkActive = pkConfig?.isActivityType() == true

        val tabBackgroundRes = if (isPkActive) {
            R.drawable.mua_bg_pk_activity_tab
        } else {
            R.drawable.mua_bg_pk_normal_tab
        }

        val rootBackgroundRes = if (isPkActive) {
            R.drawable.mua_bg_pk_activity
        } else {
            R.drawable.mua_bg_pk_normal
        }

        val startIconRes = if (isPkActive) {
            R.drawable.mua_icon_pk_start_activity
        } else {
            R.drawable.mua_icon_pk_start_normal
        }

        val visibility = if (isPkConfigOpen && !isForceClose) {
            View.VISIBLE
        } else {
            View.GONE
        }

        val pkNameLeftMargin = ScreenUtils.dpToPx(if (isPkActive) 13 else 10)
        val pkTimeLeftMargin = ScreenUtils.dpToPx(if (isPkActive) 22 else 3)

        tvPkName?.text = pkConfig?.name

        // set layout params
        (tvPkName?.layoutParams as ViewGroup.MarginLayoutParams).apply {
            leftMargin = pkNameLeftMargin
        }
        (tvPkCountTime?.layoutParams as ViewGroup.MarginLayoutParams).apply {
            leftMargin = pkTimeLeftMargin
        }

        tvOurRoomName?.text = roomEntity?.title
        llRoomPkTab?.setBackgroundResource(tabBackgroundRes)
        clRoomPkRoot?.setBackgroundResource(rootBackgroundRes)
        ivPkStart?.setImageResource(startIconRes)

        updatePkRootViewVisible(visibility)
    }

    /**
     * Redraws the panel from pkEntity, falling back to the room's own title and thumbnail for our
     * side and the waiting text for the rival. pkEntity null counts as idle because isPkIDLE() !=
     * false is true for null, so both sides show 0 points.
     */
    private fun updatePKViewDetail() {
        val ourInfo = pkEntity?.getOurPkRoom(roomEntity?.roomId)
        val rivalInfo = pkEntity?.getRivalPkRoom(roomEntity?.roomId)
        val defaultAvatarRes = com.garvolio.framework.R.mipmap.ic_launcher
        val ourDefaultName: String? = roomEntity?.title
        val rivalDefaultName: String? = mContext?.getString(com.garvolio.resource.R.string.wait_rival)
        val isRoomEnable: Boolean = pkConfig?.isOpenPk == true
        val isPkIDLE = pkEntity?.isPkIDLE() != false // 空闲中

        tvOurRoomName?.text = ourInfo?.roomName ?: ourDefaultName
        tvRivalRoomName?.text = rivalInfo?.roomName ?: rivalDefaultName

        var roomIconUrl = ourInfo?.roomIcon ?: roomEntity?.liveThumb
        GlideImageLoader.displayUrlWithOptions(
            mContext, roomIconUrl, rivOurRoomAvatar,
            -1, defaultAvatarRes
        )
        var roomRivalIconUrl = rivalInfo?.roomIcon

        GlideImageLoader.displayUrlWithOptions(
            mContext, roomRivalIconUrl, rivRivalRoomAvatar,
            -1, defaultAvatarRes
        )

        updatePkRootViewVisible(if (isRoomEnable && !isForceClose) View.VISIBLE else View.GONE)
        // The buffered top user is shown on both lists only when the PK has top-user double
        // points.
        ourTopThreeAdapter?.showBufferUser = pkEntity?.isTopUserDouble() == true
        rivalTopThreeAdapter?.showBufferUser = pkEntity?.isTopUserDouble() == true

        //pk轮播
        val ourChannelPoints: Any? = if (isPkIDLE) 0 else RoomTextUtils.formatCompactCount(
            mContext,
            ourInfo?.buffTotalScore
        )
        val rivalChannelPoints: Any? = if (isPkIDLE) 0 else RoomTextUtils.formatCompactCount(
            mContext,
            rivalInfo?.buffTotalScore
        )

        tvOurChanelPoints?.text = RoomTextUtils.appendChannelPoints(mContext, ourChannelPoints.toString(), false)
        tvRivalChannelPoints?.text = RoomTextUtils.appendChannelPoints(mContext, rivalChannelPoints.toString(), true)

        //总积分
        val ourTotalPoints = if (isPkIDLE) 0L else (ourInfo?.totalScore ?: 0).toLong()
        val rivalTotalPoints = if (isPkIDLE) 0L else (rivalInfo?.totalScore ?: 0).toLong()
        tvOurPoints?.text = RoomTextUtils.formatCompactCount(mContext, ourTotalPoints)
        tvRivalPoints?.text = RoomTextUtils.formatCompactCount(mContext, rivalTotalPoints)

        tvOurPointsHolder?.text = ourTotalPoints.toString()
        tvRivalPointsHolder?.text = rivalTotalPoints.toString()

        //pk用户排行
        ourTopThreeAdapter?.setData(pkEntity?.getOurTopThreeUserList(roomEntity?.roomId))
        rivalTopThreeAdapter?.setData(pkEntity?.getRivalTopThreeUserList(roomEntity?.roomId))

        // The stage handler, the progress animation and the result check run after all views are
        // filled, and the result check may broadcast a finished PK.
        pkStageHandler.refreshStage()
        pkAnimateHandler.updatePointsProgress()
        showPkResultView(pkEntity)
    }

    /**
     * Collapsing is always allowed. Expanding is refused with a toast when there is no PK, the PK
     * is idle or it is still matching. This method leaves isRealTimeInfoExpand unchanged.
     */
    private fun updatePKViewExpand() {
        if (isRealTimeInfoExpand) {
            pkStageHandler.realTimeInfoHidden = true
            pkAnimateHandler.collapseRealTimeInfo()
        } else {
            if (pkEntity == null || pkEntity!!.isPkIDLE()) {
                ToastUtils.showResId(com.garvolio.resource.R.string.cur_no_pk_underway)
                return
            } else if (pkEntity!!.isPkMatching()) {
                ToastUtils.showResId(com.garvolio.resource.R.string.pk_matching_please_wait)
                return
            }
            pkStageHandler.realTimeInfoHidden = false
            pkAnimateHandler.expandRealTimeInfo()
        }
    }

    /**
     * Recomputes the force-close flag and hides the panel if needed; otherwise places it below the
     * seat area. Template 1 uses a fixed 331 dp top margin, others use the given pixel margin plus
     * 4 dp, for example 500 + 12 = 512 px at a density of 3.
     */
    private fun updatePKViewLocation(topMargin: Int?) {
        isForceClose = !RoomTemplate.allowsGiftPanel(roomEntity?.roomTemplate ?: 0)

        if (isForceClose) {
            clRoomPkRoot?.visibility = View.GONE
        }
        if (!isForceClose && topMargin != null) {
            val params = clRoomPkRoot?.layoutParams as ViewGroup.MarginLayoutParams?
            if (params != null) {
                if (roomEntity?.roomTemplate == 1) {
                    params.topMargin = ScreenUtils.dpToPx(331)
                } else {
                    params.topMargin = topMargin + ScreenUtils.dpToPx(4)
                }
            }
            // Reassigning the layout params makes the view lay out again with the new margin.
            clRoomPkRoot?.layoutParams = params
        }
    }

    private fun updatePKViewOpen() {
        AppLogger.logInfo(TAG, "updatePKViewOpen")
        getPKConfig()
    }

    /**
     * Does nothing when the visibility is unchanged, so the expand message is broadcast only on a
     * real show or hide, and it is sent after the change so it carries the new visibility.
     */
    private fun updatePkRootViewVisible(visibility: Int) {
        if (this.clRoomPkRoot?.visibility == visibility) return
        this.clRoomPkRoot?.visibility = visibility

        sendRoomPkExpandMsg(isRealTimeInfoExpand)
    }

    companion object {
        private val PK_BOY_SVGA = "mua_voice_room_pk_boy.svga"
        private val FIRE_GIF_URL = R.drawable.mua_gif_pk_fire

        private val LAYOUT_RES = R.layout.mua_layout_room_pk

        /**
         * 获取布局资源ID
         * @return 布局资源ID
         */
        fun getLayoutRes(): Int {
            // Lets callers read the layout id without an instance.
            return LAYOUT_RES
        }

        fun getFireGifUrl(): Int {
            return FIRE_GIF_URL
        }

        fun getPkBoySvga(): String {
            return PK_BOY_SVGA
        }
    }

    /**
     * Clears both fire images at once, then after 1 second moves an underway PK back to the normal
     * stage. The delayed step is skipped when the component was destroyed or the PK is no longer
     * underway, and does nothing with no pkEntity.
     */
    fun onTopChannelDoublePoints() {
        hideFireTopChannelView()
        clRoomPkRoot?.postDelayed({
            if (isDestroy) {
                return@postDelayed
            }
            if (pkEntity != null && !pkEntity!!.isPkUnderway()) {
                return@postDelayed
            }
            // 通道双倍积分后，转化为普通轮播
            if (pkEntity != null) {
                pkEntity!!.toNormalStage()
            }
        }, 1000L)
    }

    /**
     * Hides the buffered top users at once, then after 1 second moves an underway PK back to the
     * normal stage, with the same skips as the channel variant.
     */
    fun onTopUserDoublePointsStageFinish() {
        hideFireTopThreeUserView()
        clRoomPkRoot?.postDelayed({
            if (isDestroy) {
                return@postDelayed
            }
            if (pkEntity != null && !pkEntity!!.isPkUnderway()) {
                return@postDelayed
            }
            // 上榜双倍积分后，转化为普通轮播
            if (pkEntity != null) {
                pkEntity!!.toNormalStage()
            }
        }, 1000L)
    }

    /**
     * Opens the room-list web page of the current PK in a dialog; nothing opens when the URL is
     * null or empty.
     */
    fun showRoomListWebViewDialog() {
        val roomListUrl = pkEntity?.roomListUrl
        if (roomListUrl.isNullOrEmpty()) return

        // The fragment tag carries the current time to the minute, so each opening in a different
        // minute gets its own tag.
        val format = SimpleDateFormat("yyyy_MM_dd_HH_mm")
        val sb = StringBuilder()
        sb.append("RoomListH5Dialog_")
        sb.append(format.format(Date()))
        val str = sb.toString()

        val muaWebViewOpenEntity = MuaWebViewOpenEntity()
        muaWebViewOpenEntity.openUrl = pkEntity?.roomListUrl
        // needAppend is set on the entity passed to the dialog through the webviewEntity argument.
        muaWebViewOpenEntity.needAppend = true

        val muaPkRoomListWebViewDialog = MuaPkRoomListWebViewDialog()
        val bundle = Bundle()
        bundle.putParcelable("webviewEntity", muaWebViewOpenEntity)
        muaPkRoomListWebViewDialog.arguments = bundle
        // mContext must be a FragmentActivity because the dialog is shown through its support
        // fragment manager.
        val fm = (mContext as FragmentActivity).supportFragmentManager
        muaPkRoomListWebViewDialog.show(fm, str)
    }

    fun updatePKIdleView() {
        // Runs only when there is no PK or it is idle. Owners and admins get the start button with
        // the matching text hidden; other users get the waiting text and no button.
        if ((pkEntity != null && pkEntity!!.isPkIDLE()) || null == pkEntity) {
            val isShow = isOwner() || isAdmin()
            AppLogger.logInfo(TAG, "isOwner=" + isOwner() + "-isAdmin=" + isAdmin())
            val pkMatchingText =
                mContext?.getString(
                    if (isShow) com.garvolio.resource.R.string.matching_pk_rooms_for_you
                    else com.garvolio.resource.R.string.waiting_roomer_start_next_pk
                )

            tvPkMatching?.let {
                it.setText(pkMatchingText)
                it.setVisibility(if (isShow) View.GONE else View.VISIBLE)
            }
            ivPkStart?.setVisibility(if (isShow) View.VISIBLE else View.GONE)
        }
    }

    /**
     * Clearing the drawables stops the fire images on both sides.
     */
    fun hideFireTopChannelView() {
        givRivalRoomFire?.setImageDrawable(null)
        givOurRoomFire?.setImageDrawable(null)
    }

    /**
     * The flag alone does not redraw the rows, so both adapters are notified right after it is
     * cleared.
     */
    fun hideFireTopThreeUserView() {
        ourTopThreeAdapter?.showBufferUser = false
        rivalTopThreeAdapter?.showBufferUser = false
        ourTopThreeAdapter?.notifyDataChanged()
        rivalTopThreeAdapter?.notifyDataChanged()
    }
}
