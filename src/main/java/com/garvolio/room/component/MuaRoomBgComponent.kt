/*
 * Shows a voice room's background and relays engine audio levels to the room's event bus. init
 * inflates the view, shows a default drawable and configures the looping MP4 view. It then
 * registers RoomBundle listeners that load backgrounds, join or leave the engine room, and forward
 * sound levels. loadBg shows a thumbnail at once and starts a cancellable download of the MP4,
 * which plays once cached. mEvaPlayState is shared between the animation callbacks and loadMp4Bg,
 * so a new video waits until the previous one is destroyed or failed.
 */
package com.garvolio.room.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import event.EnterRoomEvent
import com.garvolio.basis.base.BaseViewHolder
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.framework.image.glide.displayResource
import com.garvolio.framework.image.glide.displayUrl
import com.garvolio.framework.image.glide.displayUrlWithOptions
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.StringUtils
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.room.R
import com.garvolio.room.activity.MuaRoomMainActivity2
import com.garvolio.room.asyncproject.RoomJoinAsyncProject
import com.garvolio.roomboard.modelvo.MuaSwitchRoomModeVo
import com.garvolio.roomcommon.R as CommonR
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.views.entity.MuaVoiceVolumeEntity
import com.garvolio.views.utils.FileCacheUtil
import com.yy.yyeva.EvaAnimConfig
import com.yy.yyeva.inter.IEvaAnimListener
import com.yy.yyeva.util.ScaleType
import com.yy.yyeva.view.EvaAnimViewV3
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import playstate.EvaPlayState

class MuaRoomBgComponent(
    context: Context?, group: ViewGroup?
) : BaseViewHolder(context, group) {
    private var mDefRoomBg: ImageView? = null
    private var mRoomBg: ImageView? = null
    private var mEvaView: EvaAnimViewV3? = null
    private var roomEntity: MuaJoinRoomEntity? = null
    internal val TAG = "MuaRoomBgComponent"

    /**
     * Lazily looks up the animation view and caches it. Because the leave-room handler nulls
     * mEvaView, a later call looks it up again through findViewById.
     */
    internal fun getMEvaView(): EvaAnimViewV3? {
        if (mEvaView != null) return mEvaView
        mEvaView = findViewById(R.id.mp4RoomBg) as EvaAnimViewV3?
        return mEvaView
    }

    /**
     * Holds the current download-and-play coroutine so a newer background or a release can cancel
     * it.
     */
    private var mp4BgJob: Job? = null

    /**
     * Written by the animation listener and reset by room-info updates, then read in loadMp4Bg to
     * decide whether to wait before starting a new video.
     */
    internal var mEvaPlayState: EvaPlayState = EvaPlayState.NOT_READY

    override fun getLayoutId(): Int = LAYOUT_RES

    override fun getLayoutView(): View? =
        RoomJoinAsyncProject.getComponentView(mContext, this)

    /**
     * addToParent runs before the findViewById lookups, and listeners are registered before the
     * MP4 view is configured.
     */
    override fun init() {
        addToParent()
        mDefRoomBg = this.findViewById(R.id.ivDefRoomBg) as ImageView?
        mRoomBg = this.findViewById(R.id.ivRoomBg) as ImageView?
        addListener()
        mContext.displayResource(CommonR.drawable.mua_bg_voice_new, mDefRoomBg)
        initMp4Bg()
    }


    private fun addListener() {
        //离开房间
        RoomBundle.getInstance().addListener(RoomEventConfig.leaveRoomEvent) {
            // Leaving tears down in order: exit the engine room, stop video and cancel the
            // download, drop the cached view, then detach this component.
            ZegoEngineManager.instance.exitRoom(null, null)
            releaseMp4Bg()
            mEvaView = null
            removeFromParent()
        }
        //更改房间背景
        RoomBundle.getInstance().addListener(RoomEventConfig.changeRoomBgEvent) { bg ->
            mContext.displayUrl(bg as String, mRoomBg)
        }
        //RoomInfo 更新
        RoomBundle.getInstance().addListener(RoomEventConfig.roomInfoEntityEvent) {
            // Marking the state NOT_READY lets the next loadMp4Bg start playing without waiting on
            // the previous video's callbacks.
            mEvaPlayState = EvaPlayState.NOT_READY
            EventBus.getDefault().post(EnterRoomEvent())
            initEngineStream()
        }
        RoomBundle.getInstance().addListener(RoomEventConfig.roomTemplateChangeEvent) { switchModel ->
            if (switchModel is MuaSwitchRoomModeVo)
                // Any payload that is not MuaSwitchRoomModeVo is ignored.
                loadBg(switchModel.voiceThumb, switchModel.roomModeBackground)
        }
        RoomBundle.getInstance().addListener(RoomEventConfig.roomRtcTokenEvent) {
            // If isRoomMinimized is already set, this token event only clears the flag. Only when
            // it is not set does the event trigger a join.
            if (RoomEventConfig.isRoomMinimized) RoomEventConfig.isRoomMinimized = false
            else joinCylaRa()
        }

        // 远端音量：混流按房间分发，其余按用户分发
        (mContext as FragmentActivity?)?.lifecycleScope?.apply {
            // Collected in the activity's lifecycleScope, so collection stops when the activity is
            // destroyed; keys that are empty or have a level below 2 are skipped.
            ZegoEngineManager.instance.remoteSoundLevelFlow.onEach { soundLevel ->
                soundLevel.entries.forEach { it ->
                    if (it.key.isNotEmpty() && it.value.soundLevel >= 2) {
                        // Keys ending with the mixer prefix carry a room id, while other keys
                        // carry a user id, in both cases before the first underscore.
                        if (it.key.endsWith(ZegoEngineManager.instance.mixerStreamPrefix)) {
                            RoomBundle.getInstance().sendMessage(
                                RoomEventConfig.crossVolumeWaveEvent,
                                mixVolumeEntity.apply { runCatching {
                                    // For a key such as 12345_x the id is 12345. runCatching
                                    // swallows a parse failure, and the reused entity is then sent
                                    // with whatever fields it already held.
                                    roomId = it.key.split("_")[0].toLong()
                                    audioLevel = it.value.soundLevel.toInt()
                                } }
                            )
                        } else {
                            RoomBundle.getInstance().sendMessage(
                                RoomEventConfig.volumeWaveEvent,
                                sharedVolumeEntity.apply { runCatching {
                                    // The same entity object is reused for every user key, so a
                                    // receiver holding onto it will see later values.
                                    uid = it.key.split("_")[0].toLong()
                                    audioLevel = it.value.soundLevel.toInt()
                                } }
                            )
                        }
                    }
                }
            }.launchIn(this)
        }
        //本地的音量
        (mContext as FragmentActivity?)?.lifecycleScope?.launch {
            // The local level is reported only while neither isMicMuted nor isRoomAudioMuted is set.
            ZegoEngineManager.instance.capturedSoundLevelFlow.collect { level ->
                if (!RoomEventConfig.isMicMuted && !RoomEventConfig.isRoomAudioMuted) RoomBundle.getInstance().sendMessage(
                    RoomEventConfig.volumeWaveEvent,
                    mySoundVoiceEntity.apply {
                        // The local level is always tagged with the current user's uid.
                        uid = HttpClient.getUid()
                        audioLevel = level.toInt()
                    })
            }
        }
        //按角色设置拉流缓冲区间
        (mContext as FragmentActivity?)?.lifecycleScope?.launch {
            // Audiences get a 600 to 4000 buffer range for each new stream, and all other user
            // types get 300 to 4000.
            ZegoEngineManager.instance.streamIdFlow.collect { streamId ->
                if (RoomEventConfig.currentUserType == RoomEventConfig.UserType.AUDIENCE) ZegoEngineManager.instance
                    .setPlayStreamBufferRange(streamId, 600, 4000)
                else ZegoEngineManager.instance.setPlayStreamBufferRange(streamId, 300, 4000)
            }
        }
    }

    /**
     * Refreshes from the room activity when the context is one, and otherwise returns the last
     * cached entity, which may be null.
     */
    private fun getRoomEntity(): MuaJoinRoomEntity? {
        if (mContext is MuaRoomMainActivity2) {
            val activity = (mContext as? MuaRoomMainActivity2)
            roomEntity = activity?.joinRoomEntity
        }
        return roomEntity
    }

    private fun initEngineStream() {
        // Does nothing until both the entity and the background ImageView exist; the later
        // non-null assertions rely on this check.
        if (getRoomEntity() == null || mRoomBg == null) return
        loadBg(getRoomEntity()?.voiceThumb, getRoomEntity()?.roomModeBackground)
        RoomEventConfig.anchorId = getRoomEntity()!!.anchorId
        RoomEventConfig.currentRoomId = getRoomEntity()!!.roomId
        AppLogger.logInfo(TAG, "initEngineStream ${RoomEventConfig.anchorId},${RoomEventConfig.currentRoomId},${RoomEventConfig.isRoomMinimized},${RoomEventConfig.currentUserType}")
    }

    private fun initMp4Bg() {
        getMEvaView()?.apply {
            setScaleType(ScaleType.CENTER_CROP)
            // Integer.MAX_VALUE loops the video effectively without end, so COMPLETED is rarely
            // reached in normal playback.
            setLoop(Integer.MAX_VALUE)
            setAnimListener(object : IEvaAnimListener {
                override fun onFailed(errorType: Int, errorMsg: String?) {
                    mEvaPlayState = EvaPlayState.FAILED
                    AppLogger.logInfo(TAG, "onFailed errorType=$errorType, errorMsg=$errorMsg")
                }

                override fun onVideoComplete(flag: Boolean) {
                    mEvaPlayState = EvaPlayState.COMPLETED
                    AppLogger.logInfo(TAG, "onVideoComplete")
                }

                override fun onVideoDestroy() {
                    mEvaPlayState = EvaPlayState.DESTROYED
                    AppLogger.logInfo(TAG, "onVideoDestroy")
                }

                override fun onVideoRender(index: Int, config: EvaAnimConfig?) {}
                override fun onVideoRestart() {
                    AppLogger.logDebug(TAG, "onVideoRestart")
                }

                override fun onVideoStart(isRestart: Boolean) {
                    AppLogger.logDebug(TAG, "onVideoStart isRestart=$isRestart")
                }
            })
        }
    }

    private fun joinCylaRa() {
        // The token is logged only as null or masked.
        AppLogger.logInfo(TAG, "instance.getToken()=${if (ZegoEngineManager.instance.token == null) "null" else "***"}-roomEntity=${getRoomEntity()}")
        // Both a token and a room entity are needed; if either is missing the join is skipped
        // until a later token or call.
        if (ZegoEngineManager.instance.token == null || getRoomEntity() == null) return
        getRoomEntity()?.let { roomEntity ->
            ZegoEngineManager.instance.joinCylaRa(uid = HttpClient.getUid(), roomId = roomEntity.roomId)
        }
    }


    /**
     * The default drawable serves as placeholder and as error image while the thumbnail loads, and
     * the MP4 load runs independently.
     */
    private fun loadBg(thumb: String?, mp4Url: String?) {
        mContext.displayUrlWithOptions(
            thumb,
            mRoomBg,
            CommonR.drawable.mua_bg_voice_new,
            CommonR.drawable.mua_bg_voice_new
        )
        loadMp4Bg(mp4Url)
    }


    /**
     * 加载 MP4 背景（使用协程下载到缓存文件后播放）
     * - 取消上一次的下载
     */
    private fun loadMp4Bg(mp4Url: String?) {
        AppLogger.logInfo(TAG, "loadMp4Bg mp4Url=$mp4Url")
        // Cancelling first means only the latest URL's download can reach startPlay.
        mp4BgJob?.cancel()
        // A null or empty URL stops any playing video and clears the job instead of loading.
        if (mp4Url.isNullOrEmpty()) {
            releaseMp4Bg()
            return
        }
        getMEvaView()?.apply {
            if (isRunning()) stopPlay()
        }
        mp4BgJob =
            lifeCycleOwer().lifecycleScope.launch(Dispatchers.IO) {
                val md5 = StringUtils.md5(mp4Url)
                val resultFile: File? = FileCacheUtil.fetchFile(md5, mp4Url)
                val absoluteFile = resultFile?.absoluteFile
                // A null or missing file only logs an error; the thumbnail remains the visible
                // background.
                if (resultFile != null && absoluteFile != null && absoluteFile.exists()) {
                    AppLogger.logInfo(TAG, "loadMp4Bg resultFile=${resultFile.absolutePath} ,mEvaPlayState:$mEvaPlayState")
                    withContext(Dispatchers.Main) {
                        // Once a video has reported any state, this suspends on Main and polls
                        // every 50 ms until the previous player reports DESTROYED or FAILED before
                        // starting the new file.
                        if (mEvaPlayState != EvaPlayState.NOT_READY) {
                            while (mEvaPlayState != EvaPlayState.DESTROYED && mEvaPlayState != EvaPlayState.FAILED) {
                                delay(50)
                            }
                        }
                        getMEvaView()?.apply { startPlay(resultFile) }
                    }
                } else AppLogger.logErrorTagged(TAG, "loadMp4Bg file not found: $mp4Url")
            }
    }

    /**
     * Used both for an empty MP4 URL and on leaving the room; playback is stopped before the job
     * is cancelled and cleared.
     */
    private fun releaseMp4Bg() {
        getMEvaView()?.apply {
            if (isRunning()) stopPlay()
        }
        mp4BgJob?.cancel()
        mp4BgJob = null
    }

    /**
     * Writes only when the context is the room activity and the entity is non-null.
     */
    private fun setRoomEntity(entity: MuaJoinRoomEntity?) {
        if (mContext is MuaRoomMainActivity2 && entity != null) {
            (mContext as? MuaRoomMainActivity2)?.apply { joinRoomEntity = entity }
        }
    }

    /**
     * The three entities are reused across messages rather than allocated per sound level: shared
     * for users, mix for rooms, and one for the local user.
     */
    private val sharedVolumeEntity = MuaVoiceVolumeEntity()
    private val mixVolumeEntity = MuaVoiceVolumeEntity()
    private var mySoundVoiceEntity = MuaVoiceVolumeEntity()

    companion object {
        private val LAYOUT_RES: Int = R.layout.mua_layout_room_bg_component

        // Exposes the layout resource without creating an instance.
        val layoutResId: Int
            get() = LAYOUT_RES
    }
}
