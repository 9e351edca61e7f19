/*
 * Drives one process-wide audio room session on the Zego Express engine plus a Rong IM chat room,
 * reached through the lazily created singleton `instance`. The expected order is initEngine, then
 * enableAux (which creates the media and effect players and installs the engine event handler),
 * then joinCylaRa, which logs out of any earlier room, logs in, optionally publishes and on
 * success joins the chat room. The engine handler feeds room streams into streamPlayMap, starting
 * them at once only when the play filter matches; updateMikeStreamList and updateAnchorStream then
 * start or stop recorded streams so that mic and anchor streams play. Sound levels are filtered
 * and pushed to shared flows on the main scope, and exitRoom or clear tear the session down.
 */
package com.garvolio.liveconf.protocol

import android.app.Application
import android.util.Log
import com.orhanobut.logger.Logger
import environment.AppIdDefaults
import im.zego.zegoexpress.ZegoAudioEffectPlayer
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.ZegoMediaPlayer
import im.zego.zegoexpress.callback.IZegoEventHandler
import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler
import im.zego.zegoexpress.callback.IZegoMixerStartCallback
import im.zego.zegoexpress.callback.IZegoMixerStopCallback
import im.zego.zegoexpress.callback.IZegoRoomLogoutCallback
import im.zego.zegoexpress.constants.ZegoAECMode
import im.zego.zegoexpress.constants.ZegoAudioCaptureStereoMode
import im.zego.zegoexpress.constants.ZegoAudioChannel
import im.zego.zegoexpress.constants.ZegoAudioCodecID
import im.zego.zegoexpress.constants.ZegoAudioDeviceMode
import im.zego.zegoexpress.constants.ZegoMediaPlayerState
import im.zego.zegoexpress.constants.ZegoPlayerState
import im.zego.zegoexpress.constants.ZegoPublishChannel
import im.zego.zegoexpress.constants.ZegoPublisherState
import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason
import im.zego.zegoexpress.constants.ZegoScenario
import im.zego.zegoexpress.constants.ZegoStreamResourceMode
import im.zego.zegoexpress.constants.ZegoUpdateType
import im.zego.zegoexpress.entity.ZegoAudioConfig
import im.zego.zegoexpress.entity.ZegoAudioEffectPlayConfig
import im.zego.zegoexpress.entity.ZegoAutoMixerTask
import im.zego.zegoexpress.entity.ZegoCDNConfig
import im.zego.zegoexpress.entity.ZegoEngineConfig
import im.zego.zegoexpress.entity.ZegoEngineProfile
import im.zego.zegoexpress.entity.ZegoMixerAudioConfig
import im.zego.zegoexpress.entity.ZegoMixerOutput
import im.zego.zegoexpress.entity.ZegoPlayerConfig
import im.zego.zegoexpress.entity.ZegoPublisherConfig
import im.zego.zegoexpress.entity.ZegoRoomConfig
import im.zego.zegoexpress.entity.ZegoSoundLevelInfo
import im.zego.zegoexpress.entity.ZegoStream
import im.zego.zegoexpress.entity.ZegoUser
import io.rong.imlib.IRongCoreCallback.OperationCallback
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.chatroom.base.RongChatRoomClient
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import listener.JoinChatRoomListener
import listener.LoginRoomListener
import bgm.BgmListener
import listener.StreamIdMatcher
import org.json.JSONObject

class ZegoEngineManager {

    /**
     * Time of the last emitted captured sound level; together with soundLevelIntervalMillis it
     * limits capturedSoundLevelFlow to at most one value per 500 ms.
     */
    private var lastSoundLevelTime = 0L
    private val soundLevelIntervalMillis = 500L
    /**
     * Prefix for the mixer output stream ID built by buildMixerTaskId, e.g. room 42 gives
     * "mixer_stream_42".
     */
    val mixerStreamPrefix = "mixer_stream"

    /**
     * Emits maps from stream ID to sound level info, holding only entries at or above 2.0; with no
     * replay or buffer, values emitted while nothing collects are dropped.
     */
    val remoteSoundLevelFlow by lazy {
        MutableSharedFlow<Map<String, ZegoSoundLevelInfo>>()
    }

    /**
     * Emits local capture levels of at least 2.0, throttled in onCapturedSoundLevelUpdate.
     */
    val capturedSoundLevelFlow by lazy {
        MutableSharedFlow<Float>()
    }

    /**
     * Emits the ID of every stream the room reports as added, whether or not it was started.
     */
    val streamIdFlow by lazy { MutableSharedFlow<String>() }

    /**
     * Receives the media player state values forwarded by setupMediaPlayerHandler.
     */
    private var bgmListener: BgmListener? = null
    private var joinChatRoomListener: JoinChatRoomListener? = null
    /**
     * Notified of loginRoom results; cleared together with joinChatRoomListener by
     * clearLoginRoomListener.
     */
    private var loginRoomListener: LoginRoomListener? = null

    private var audioEffectPlayer: ZegoAudioEffectPlayer? = null
    private var mediaPlayer: ZegoMediaPlayer? = null
    /**
     * Decides which newly added room streams start at once; when null, tryStartPlayingStream
     * starts none.
     */
    private var playStreamFilter: StreamIdMatcher? = null
    /**
     * adjustStreamPlay keeps this stream playing whenever it is recorded in streamPlayMap, even if
     * it is not on a mic.
     */
    var anchorStreamId: String? = null
    /**
     * Set only after a successful login to "<uid>_<roomId>_stream", e.g. uid 7 in room 42 gives
     * "7_42_stream"; while null, startPublishingStream publishes nothing.
     */
    var publishStreamId: String? = null
    var token: String? = null
    var roomId: String? = null
    /**
     * 0 at start, 1 after joinCylaRa, STATE_ERROR (2) on login or chat-room failure and 3 after
     * the chat room is joined; isChatRoomJoined tests for 3.
     */
    var roomState: Int = 0

    // 远端流的播放状态 key:steamId, value:是否正在播放
    private var streamPlayMap = ConcurrentHashMap<String, Boolean>()
    /**
     * Stream IDs of users on a mic, replaced as a whole by updateMikeStreamList and read by
     * adjustStreamPlay.
     */
    var mikeStreamIdList = CopyOnWriteArrayList<String>()
    /**
     * Stream IDs currently played as mix streams; kept by updateMixStreamList and emptied by
     * stopPlayAllAutoMix and clear.
     */
    var mixStreamIdList = CopyOnWriteArrayList<String>()

    fun setBgmListener(listener: BgmListener?) {
        bgmListener = listener
    }

    fun setJoinChatRoomListener(listener: JoinChatRoomListener?) {
        joinChatRoomListener = listener
    }

    fun setLoginRoomListener(listener: LoginRoomListener?) {
        loginRoomListener = listener
    }

    fun setPlayStreamFilter(filter: StreamIdMatcher?) {
        playStreamFilter = filter
    }

    //更新麦位时候重新设置所有麦上用户流
    fun updateMikeStreamList(list: List<String>?) {
        mikeStreamIdList.clear()
        mikeStreamIdList.addAll(list.orEmpty())
        Logger.log(
            Logger.INFO,
            TAG,
            "updateMikeStream mikeStreamIdList：$mikeStreamIdList, anchorStreamId:$anchorStreamId",
            null
        )
        // Re-applies play state at once so streams that left a mic stop and streams that joined
        // one start.
        adjustStreamPlay()
    }

    /**
     * Runs on the instance monitor, so calls from updateMikeStreamList and updateAnchorStream
     * cannot interleave and both start the same stream.
     */
    @Synchronized
    private fun adjustStreamPlay() {
        Logger.log(
            Logger.INFO,
            TAG,
            "======adjustStreamPlay mStreamList：$streamPlayMap" + ",mikeStreamIdList：${mikeStreamIdList}, anchorStreamId:$anchorStreamId",
            null
        )
        // Only streams already in streamPlayMap are touched; mic IDs the room has not reported yet
        // are ignored. Example: map {a=false, b=true}, mic [a], no anchor: a is started and set
        // true, b is stopped and set false. ConcurrentHashMap allows writing values during this
        // forEach.
        streamPlayMap.forEach { entry ->
            if (mikeStreamIdList.contains(entry.key) || entry.key == anchorStreamId) {
                //麦上的流需要开始播放
                if (!entry.value) {
                    ZegoExpressEngine.getEngine()?.startPlayingStream(entry.key)
                    streamPlayMap[entry.key] = true
                }
            } else {
                //麦下的流需要停止播放
                if (entry.value) {
                    ZegoExpressEngine.getEngine()?.stopPlayingStream(entry.key)
                    streamPlayMap[entry.key] = false
                }
            }
        }
        Logger.log(Logger.INFO, TAG, "======adjustStreamPlay end mStreamList:$streamPlayMap===== ", null)

    }

    /**
     * Monitor for updateMixStreamList only; separate from the instance monitor used by
     * adjustStreamPlay.
     */
    private val lock = Any()
    fun updateMixStreamList(newStreamList: List<String>) {
        synchronized(lock) {
            Logger.log(
                Logger.INFO,
                TAG,
                "updateMixStreamList mixStreamIdList:$mixStreamIdList, newStreamList:$newStreamList",
                null
            )
            // Diffs the old list against the new set. Example: old [m1, m2], new [m2, m3]: m1 is
            // stopped, m3 is started without a CDN URL and the list becomes [m2, m3]; duplicates
            // in the input collapse in the set.
            val newSet = newStreamList.toSet()

            // 需要移除的
            mixStreamIdList.filter { it !in newSet }.forEach {
                stopPlayAutoMix(it)
            }

            // 需要添加的
            newSet.filter { it !in mixStreamIdList }.forEach {
                startPlayAutoMix(null, it)
            }

            // 更新 list
            mixStreamIdList.clear()
            mixStreamIdList.addAll(newSet)
        }
    }

    /**
     * Forwards the NO_PLAY, PLAYING, PLAY_ENDED and PAUSING states to bgmListener as their int
     * values; any other state is only logged. enableAux installs it once, right after creating the
     * player.
     */
    private fun setupMediaPlayerHandler() {
        mediaPlayer?.setEventHandler(object : IZegoMediaPlayerEventHandler() {
            override fun onMediaPlayerStateUpdate(
                mediaPlayer: ZegoMediaPlayer?,
                state: ZegoMediaPlayerState?,
                errorCode: Int
            ) {
                super.onMediaPlayerStateUpdate(mediaPlayer, state, errorCode)
                val mediaPlayerState = state?.value()
                Logger.d(TAG, "onMediaPlayerStateUpdate：" + state?.value())
                if (mediaPlayerState == ZegoMediaPlayerState.NO_PLAY.value()) {
                    Logger.d(TAG, "onMediaPlayerStateUpdate：NO_PLAY")
                    bgmListener?.onPlayerStateChanged(state!!.value())
                } else if (mediaPlayerState == ZegoMediaPlayerState.PLAYING.value()) {
                    Logger.d(TAG, "onMediaPlayerStateUpdate：PLAYING")
                    bgmListener?.onPlayerStateChanged(state!!.value())
                } else if (mediaPlayerState == ZegoMediaPlayerState.PLAY_ENDED.value()) {
                    Logger.d(TAG, "onMediaPlayerStateUpdate：PLAY_ENDED")
                    bgmListener?.onPlayerStateChanged(state!!.value())
                } else if (mediaPlayerState == ZegoMediaPlayerState.PAUSING.value()) {
                    Logger.d(TAG, "onMediaPlayerStateUpdate：PAUSING")
                    bgmListener?.onPlayerStateChanged(state!!.value())
                }
            }
        })
    }

    /**
     * Stops every recorded mix stream through stopPlayAutoMix and then empties the list.
     */
    fun stopPlayAllAutoMix() {
        Logger.log(
            Logger.INFO,
            TAG,
            "stopPlayAllAutoMix mixStreamIdList:$mixStreamIdList",
            null
        )
        mixStreamIdList.forEach {
            stopPlayAutoMix(it)
        }
        mixStreamIdList.clear()
    }

    /**
     * Only stops playback; mixStreamIdList is left as it is.
     */
    fun stopPlayAutoMix(mixPlayStreamID: String? = null) {
        Logger.log(Logger.INFO, TAG, "stopPlayAutoMix mixPlayStreamID:$mixPlayStreamID", null)
        ZegoExpressEngine.getEngine()?.stopPlayingStream(mixPlayStreamID)
    }

    /*
    ** 开始拉流混音
    * @param mixCdnUrl
    * @param mixPlayStreamID 混音后streamId
     */
    fun startPlayAutoMix(mixCdnUrl: String? = null, mixPlayStreamID: String? = null) {
        Logger.log(
            Logger.INFO,
            TAG,
            "startPlayAutoMix mixPlayStreamID:$mixPlayStreamID, mixCdnUrl:$mixCdnUrl",
            null
        )
        // A null or empty stream ID starts nothing.
        if (mixPlayStreamID?.isNotEmpty() == true) {
            val config = ZegoPlayerConfig()
            // With a CDN URL the stream is pulled only from that URL; without one the default
            // player config is used.
            if (mixCdnUrl?.isNotEmpty() == true) {
                config.resourceMode = ZegoStreamResourceMode.ONLY_CDN
                val cdnConfig = ZegoCDNConfig()
                cdnConfig.url = mixCdnUrl
                config.cdnConfig = cdnConfig
            }
            ZegoExpressEngine.getEngine()?.startPlayingStream(mixPlayStreamID, null, config)
        }
    }

    /**
     * Does not update streamPlayMap; the DELETE branch removes the entry before calling this.
     */
    fun stopPlayingStream(playStreamID: String?) {
        ZegoExpressEngine.getEngine()?.stopPlayingStream(playStreamID)
    }

    // 尝试播放房间流，返回 true 表示播放，false 表示仅记录
    fun tryStartPlayingStream(playStreamID: String?): Boolean {
        // A null filter counts as no match, so the stream is only recorded as not playing and left
        // to adjustStreamPlay.
        val matches = playStreamFilter?.matches(playStreamID) ?: false
        return if (matches) {
            ZegoExpressEngine.getEngine()?.startPlayingStream(playStreamID);
            Logger.log(Logger.INFO, TAG, "startPlayingStream  playStreamID $playStreamID", null)
            true
        } else {
            Logger.log(
                Logger.INFO,
                TAG,
                "startPlayingStream  WaitStreamList add playStreamID $playStreamID",
                null
            )
            false
        }
    }

    /**
     * Replaces the anchor and re-applies play state: the new anchor starts if it is recorded, and
     * the old one stops unless it is on a mic.
     */
    fun updateAnchorStream(streamId: String) {
        anchorStreamId = streamId
        Logger.log(
            Logger.INFO,
            TAG, "updateAnchorStream mikeStreamIdList：${mikeStreamIdList}, anchorStreamId:$anchorStreamId",
            null
        )
        adjustStreamPlay()
    }

    // 修改指定流的缓存区间
    fun setPlayStreamBufferRange(streamID: String, min: Int, max: Int) {
        ZegoExpressEngine.getEngine()?.setPlayStreamBufferIntervalRange(streamID, min, max)
    }

    //调整所有流的缓存区间,开关麦时候调整
    fun adjustAllStreamBuffer(isPublisher: Boolean) {
        // Applies to every recorded stream: a minimum of 300 while publishing and 600 otherwise,
        // with a maximum of 4000 in both cases.
        if (isPublisher) {
            streamPlayMap.forEach {
                setPlayStreamBufferRange(it.key, 300, 4000)
            }
        } else {
            streamPlayMap.forEach {
                setPlayStreamBufferRange(it.key, 600, 4000)
            }
        }
    }


    // 开始推流
    fun startPublishingStream() {
        Logger.log(
            Logger.INFO,
            TAG,
            "startPublishingStream streamId：$publishStreamId, mStreamList:${streamPlayMap}",
            null
        )
        // Publishes on the main channel into the room set at login; buffers are adjusted even when
        // no stream ID exists yet.
        publishStreamId?.let {
            val config = ZegoPublisherConfig()
            config.roomID = roomId
            ZegoExpressEngine.getEngine()
                ?.startPublishingStream(it, config, ZegoPublishChannel.MAIN)
        }
        adjustAllStreamBuffer(true)
    }

    // 停止推流
    fun stopPublishingStream(isRoomMuteMike: Boolean = true) {
        Logger.log(
            Logger.INFO,
            TAG,
            "stopPublishingStream, isRoomMuteMike:$isRoomMuteMike, mStreamList:${streamPlayMap}",
            null
        )
        if (isRoomMuteMike) {
            mutePublishStreamAudio(false)
        }
        ZegoExpressEngine.getEngine()?.stopPublishingStream()
        adjustAllStreamBuffer(false)
    }

    // 开麦
    fun openMicrophone() {
        Logger.log(Logger.INFO, TAG, "openMicrophone", null)
        ZegoExpressEngine.getEngine()?.muteMicrophone(false)
    }

    // 闭麦
    fun muteMicrophone() {
        Logger.log(Logger.INFO, TAG, "muteMicrophone", null)
        ZegoExpressEngine.getEngine()?.muteMicrophone(true)
    }

    // 开启或关闭所有的远端的音频，mute为true时关闭
    fun muteAllPlayStreamAudio(mute: Boolean) {
        ZegoExpressEngine.getEngine()?.muteAllPlayStreamAudio(mute)
    }

    // 同时开启或关闭所有远端的音频和本地推流的音频
    fun muteAllRemoteAndPublishStreamAudio(mute: Boolean) {
        Logger.log(Logger.INFO, TAG, "muteAllRemoteAndPublishStreamAudio $mute", null)
        ZegoExpressEngine.getEngine()?.muteAllPlayStreamAudio(mute)
        ZegoExpressEngine.getEngine()?.mutePublishStreamAudio(mute)
    }

    // 开启或关闭本地流的音频
    fun mutePublishStreamAudio(mute: Boolean) {
        Logger.log(Logger.INFO, TAG, "mutePublishStreamAudio $mute", null)
        ZegoExpressEngine.getEngine()?.mutePublishStreamAudio(mute)
    }

    /**
     * Clearing first and then setting replaces any handler from an earlier enableAux call, so each
     * engine event goes to one handler.
     */
    private fun setupEngineEventHandler() {
        ZegoExpressEngine.getEngine()?.setEventHandler(null)
        ZegoExpressEngine.getEngine()?.setEventHandler(object : IZegoEventHandler() {

            // Levels below 2.0 are dropped. Example: last emit at 1000 ms, a value at 1300 ms is
            // skipped and one at 1500 ms is emitted and becomes the new last time. A new MainScope
            // is created for each emission, so the flow is fed on the main dispatcher.
            override fun onCapturedSoundLevelUpdate(soundLevel: Float) {
                if (soundLevel < 2.0f) {
                    return
                }
                val currentTime = System.currentTimeMillis()
                // When the clock has gone back so that the current time is below the last time,
                // the stored time is reset so emissions resume 500 ms later.
                if (currentTime - lastSoundLevelTime >= soundLevelIntervalMillis) {
                    lastSoundLevelTime = currentTime
                    MainScope().launch {
                        capturedSoundLevelFlow.emit(soundLevel)
                    }
                }else if (currentTime < lastSoundLevelTime) {
                    // 防止系统时间跳变导致永远不更新
                    lastSoundLevelTime = currentTime
                }
            }

            // Only logs publish state; no field changes here.
            override fun onPublisherStateUpdate(
                streamID: String,
                state: ZegoPublisherState,
                errorCode: Int,
                extendedData: JSONObject
            ) {
                super.onPublisherStateUpdate(streamID, state, errorCode, extendedData)
                Logger.log(
                    Logger.INFO,
                    TAG,
                    "onPublisherStateUpdate:$state errorCode: $errorCode",
                    null
                )
            }

            // Only logs player state; streamPlayMap is not updated from these events.
            override fun onPlayerStateUpdate(
                streamID: String,
                state: ZegoPlayerState,
                errorCode: Int,
                extendedData: JSONObject
            ) {
                super.onPlayerStateUpdate(streamID, state, errorCode, extendedData)
                Logger.log(
                    Logger.INFO,
                    TAG,
                    "onPlayerStateUpdate:streamID:$streamID, $state errorCode: $errorCode",
                    null
                )
            }

            // Keeps entries at or above 2.0, e.g. {a=1.5, b=3.0} becomes {b=3.0}; nothing is
            // emitted when none remain.
            override fun onRemoteSoundLevelInfoUpdate(soundLevelInfos: HashMap<String, ZegoSoundLevelInfo>) {
                val filteredMap = soundLevelInfos.filter { entry ->
                    entry.value.soundLevel >= 2.0f
                }
                if (filteredMap.isEmpty()) {
                    return
                }
                MainScope().launch {
                    remoteSoundLevelFlow.emit(filteredMap)
                }
            }

            // Reacts to ADD and DELETE only; other update types are ignored.
            override fun onRoomStreamUpdate(
                roomID: String,
                updateType: ZegoUpdateType,
                streamList: ArrayList<ZegoStream>,
                extendedData: JSONObject
            ) {
                super.onRoomStreamUpdate(roomID, updateType, streamList, extendedData)
                if (updateType == ZegoUpdateType.ADD) {
                    streamList.forEach {
                        val isPlay = tryStartPlayingStream(it.streamID)
                        MainScope().launch {
                            streamIdFlow.emit(it.streamID)
                        }

                        // The first recorded flag for a stream ID is kept; a later ADD of the same
                        // ID does not overwrite it.
                        if (!streamPlayMap.containsKey(it.streamID)) {
                            streamPlayMap[it.streamID] = isPlay
                        }
                        Logger.log(
                            Logger.INFO,
                            TAG,
                            "onRoomStreamUpdate add playStreamID ${it.streamID} ,isPlay:${isPlay}",
                            null
                        )
                    }
                } else if (updateType == ZegoUpdateType.DELETE) {
                    // remove returns null for unknown IDs, so only streams recorded as playing are
                    // stopped.
                    streamList.forEach {
                        val isPlay = streamPlayMap.remove(it.streamID)
                        Logger.log(
                            Logger.INFO,
                            TAG,
                            "onRoomStreamUpdate delete playStreamID ${it.streamID},isPlay:${isPlay}",
                            null
                        )
                        if (isPlay == true) {
                            stopPlayingStream(it.streamID)
                        }
                    }
                }
            }

            // Only logs; roomState is not changed here.
            override fun onRoomStateChanged(
                roomID: String?,
                reason: ZegoRoomStateChangedReason?,
                errorCode: Int,
                extendedData: JSONObject?
            ) {
                super.onRoomStateChanged(roomID, reason, errorCode, extendedData)
                Logger.log(
                    Logger.INFO,
                    TAG, "onRoomStateChanged roomID:${roomID}, reason:${reason}, errorCode:${errorCode}",
                    null
                )
            }


        })
    }

    /**
     * Engine config is set before the engine is created. Any exception, such as a non-numeric app
     * ID, is caught and only logged, so later getEngine()?. calls may do nothing.
     */
    fun initEngine(application: Application?, isTestEnv: Boolean, appId: String) {
        try {
            // 创建引擎配置，开启dtx
            val config = ZegoEngineConfig()
            config.advancedConfig["enable_dtx"] = "true"
            // 打开检测音乐
            config.advancedConfig["music_detection_mode"] = "2"
            config.advancedConfig["max_channels"] = "50"
            ZegoExpressEngine.setEngineConfig(config)
            // 创建引擎
            val profile = ZegoEngineProfile().apply {
                // A blank or whitespace ID falls back to the environment default, and a padded ID
                // such as " 123 " becomes 123.
                this.appID = appId.trim().ifEmpty { AppIdDefaults.getDefaultAppId(isTestEnv) }.toLong()
                this.application = application
                this.scenario = ZegoScenario.GENERAL
            }
            ZegoExpressEngine.createEngine(profile, null)
            // Camera is turned off and the engine captures stereo audio only.
            ZegoExpressEngine.getEngine()?.enableCamera(false)
            // 设置立体声采集模式
            ZegoExpressEngine.getEngine()?.setAudioCaptureStereoMode(ZegoAudioCaptureStereoMode.ALWAYS)
            // Publish audio is stereo, using codec LOW3 at bitrate 128.
            val audioConfig = ZegoAudioConfig()
            audioConfig.codecID = ZegoAudioCodecID.LOW3;
            audioConfig.bitrate = 128;
            audioConfig.channel = ZegoAudioChannel.STEREO;
            ZegoExpressEngine.getEngine()?.setAudioConfig(audioConfig)
            // The debug assistant is on only in the test environment.
            ZegoExpressEngine.getEngine()?.enableDebugAssistant(isTestEnv)
            ZegoExpressEngine.getEngine()
                .setAudioDeviceMode(ZegoAudioDeviceMode.GENERAL)
            ZegoExpressEngine.getEngine()?.setAECMode(ZegoAECMode.MEDIUM)
        } catch (e: Exception) {
            Log.e(TAG, "initEngine: ${e.message}")
        }
    }

    /**
     * For room 42 this gives "mixer_stream_42", used as the mixer output stream ID.
     */
    fun buildMixerTaskId(roomId: Long): String {
        return "${mixerStreamPrefix}_$roomId"
    }

    /**
     * 调用自动混流，会将房间内所有的流混成一个流
     *
     * @param roomId 将要混音的房间ID
     */
    fun startAutoMixing(roomId: Long) {
        val taskId = buildMixerTaskId(roomId)
        Logger.log(
            Logger.INFO,
            TAG,
            "startAutoMixing roomId:$roomId, taskId:$taskId",
            null
        )
        if (roomId <= 0) {
            Logger.log(
                Logger.ERROR,
                TAG,
                "startAutoMixing failed, invalid roomId:$roomId",
                null
            )
            return
        }
        // 创建混流任务并开始混流
        val audioAutoMixerTask = ZegoAutoMixerTask()
        // 要混流房间中的任务ID
        audioAutoMixerTask.taskID = "$roomId"
        audioAutoMixerTask.roomID = "$roomId"

        // mixerAudioConfig 设置混音输出的音频参数
        val mixerAudioConfig = ZegoMixerAudioConfig()
        mixerAudioConfig.codecID = ZegoAudioCodecID.LOW3;
        mixerAudioConfig.bitrate = 48;
        mixerAudioConfig.channel = ZegoAudioChannel.STEREO;
        audioAutoMixerTask.audioConfig = mixerAudioConfig

        // 设置混流输出流
        audioAutoMixerTask.outputList =
            arrayListOf(ZegoMixerOutput(taskId))
        audioAutoMixerTask.enableSoundLevel = true
        ZegoExpressEngine.getEngine()?.startAutoMixerTask(
            audioAutoMixerTask,
            object : IZegoMixerStartCallback {
                override fun onMixerStartResult(errorCode: Int, extendedData: JSONObject?) {
                    Logger.log(Logger.INFO, TAG, "onMixerStartResult errorCode:$errorCode", null)
                    if (errorCode != 0) {
                        Logger.log(
                            Logger.ERROR,
                            TAG,
                            "startAutoMixing failed errorCode:$errorCode",
                            null
                        )
                    }
                }
            })
    }

    /**
     * 取消自动混流
     *
     * @param roomId
     */
    fun stopAutoMixing(roomId: Long) {
        Logger.log(Logger.INFO, TAG, "stopAutoMixing roomId:$roomId", null)
        val audioAutoMixerTask = ZegoAutoMixerTask()
        audioAutoMixerTask.taskID = roomId.toString()
        audioAutoMixerTask.roomID = roomId.toString()
        ZegoExpressEngine.getEngine()?.stopAutoMixerTask(
            audioAutoMixerTask,
            object : IZegoMixerStopCallback {
                override fun onMixerStopResult(errorCode: Int) {
                    Logger.log(Logger.INFO, TAG, "onMixerStopResult errorCode:$errorCode", null)
                }
            })
    }

    /**
     * Clears both listeners only if the current login listener carries this id; otherwise neither
     * is touched.
     */
    fun clearLoginRoomListener(id: Int) {
        if (loginRoomListener != null && loginRoomListener?.id == id) {
            loginRoomListener = null;
            joinChatRoomListener = null;
        }
    }

    // 加入房间
    fun loginRoom(
        uid: Long,
        roomId: Long,
        startPublish: Boolean = false,
    ) {
        // The user ID is the uid in decimal text.
        val user = ZegoUser("" + uid)
        val roomConfig = ZegoRoomConfig()
        roomConfig.token = token
        val roomToken = roomConfig.token
        roomConfig.isUserStatusNotify = true
        Logger.log(
            Logger.INFO,
            TAG,
            "loginRoom uid $uid roomId：$roomId ,startPublish:$startPublish,hasToken:${!roomToken.isNullOrEmpty()}, getEngine:${ZegoExpressEngine.getEngine()}",
            null
        )
        ZegoExpressEngine.getEngine()
            ?.loginRoom(roomId.toString(), user, roomConfig) { errorCode, _ ->
                if (errorCode == 0) {
                    publishStreamId = "${uid}_${roomId}_stream";
                    this.roomId = roomId.toString()
                    Logger.log(
                        Logger.INFO,
                        TAG,
                        "loginRoom startPublish:$startPublish, streamId:$publishStreamId-iLoginRoomListener=$loginRoomListener",
                        null
                    )
                    if (startPublish) {
                        startPublishingStream()
                    }
                    loginRoomListener?.onSuccess(roomId)
                    joinRongChatRoom(roomId)
                } else {
                    // The chat room join also sets this value on failure.
                    roomState = STATE_ERROR
                    loginRoomListener?.onFailed(roomId, errorCode)
                    Logger.log(Logger.INFO, TAG, "loginRoom onError $errorCode :$roomState", null)
                }
            }
    }

    // 只听不说，加入房间但不推流
    @JvmOverloads
    fun joinCylaRaAsListener(uid: Long, roomId: Long) {
        joinCylaRa(uid, roomId)
    }

    @JvmOverloads
    fun joinCylaRa(
        uid: Long,
        roomId: Long,
        startPublish: Boolean = false,
    ) {
        Logger.log(Logger.INFO, TAG, "joinCylaRa roomId $roomId", null)
        roomState = 1
        exitLiveRoom(null)
        ZegoExpressEngine.getEngine()?.startSoundLevelMonitor()
        loginRoom(
            uid,
            roomId,
            startPublish
        )
    }

    // 初始化媒体播放器与音效播放器，开启混音并设置引擎事件回调
    fun enableAux() {
        Logger.log(Logger.INFO, TAG, "enableAux", null)
        if (mediaPlayer == null) {
            mediaPlayer = ZegoExpressEngine.getEngine()?.createMediaPlayer()
            setupMediaPlayerHandler()
        }
        mediaPlayer?.enableAux(true)
        if (this.audioEffectPlayer == null) {
            this.audioEffectPlayer = ZegoExpressEngine.getEngine()?.createAudioEffectPlayer()
        }
        setupEngineEventHandler()
    }

    // 加载并播放背景音乐
    fun startBgm(path: String?) {
        Logger.log(Logger.INFO, TAG, "startBgm", null)
        stopBgm()
        mediaPlayer?.loadResource(path, null)
        mediaPlayer?.start()
    }

    /**
     * Null when no media player exists.
     */
    fun getMediaPlayerStateValue(): Int? {
        return mediaPlayer?.currentState?.value()
    }

    // 判断当前背景音乐是否正在播放
    fun isBgmPlaying() : Boolean {
        Logger.log(Logger.INFO, TAG, "playState:" + mediaPlayer?.currentState?.ordinal, null)
        return mediaPlayer?.currentState?.value() == ZegoMediaPlayerState.PLAYING.value();
    }

    // 判断当前背景音乐是否已暂停
    fun isBgmPaused() : Boolean {
        return mediaPlayer?.currentState?.value() == ZegoMediaPlayerState.PAUSING.value();
    }

    // 停止播放混音的音频资源
    fun stopBgm() {
        Logger.log(Logger.INFO, TAG, "stopBgm-mediaPlayer?.currentState=${mediaPlayer?.currentState}", null)
        if (mediaPlayer?.currentState != ZegoMediaPlayerState.NO_PLAY) {
            Logger.log(Logger.INFO, TAG, "stopBgm", null)
            mediaPlayer?.stop()
        }
    }

    // 暂停播放混音的音频资源
    fun pauseBgm() {
        Logger.log(Logger.INFO, TAG, "pauseBgm", null)
        mediaPlayer?.pause()
    }

    // 恢复播放混音的音频资源
    fun resumeBgm() {
        Logger.log(Logger.INFO, TAG, "resumeBgm", null)
        mediaPlayer?.resume()
    }

    // 调整当前背景音乐音量
    fun adjustBgmVolume(volume: Int) {
        Logger.log(Logger.INFO, TAG, "adjustBgmVolume", null)
        mediaPlayer!!.setVolume(volume)
    }

    /**
     * A null path or a missing effect player plays nothing; isPublishOut sends the effect into the
     * published stream.
     */
    fun playAudioEffect(effectId: Int, path: String?) {
        path ?: return
        audioEffectPlayer?.let {
            val config = ZegoAudioEffectPlayConfig().apply { isPublishOut = true }
            it.start(effectId, path, config)
        }
    }

    /**
     * 退出房间：登出房间并退出IM聊天室
     */
    fun exitRoom(
        callback: IZegoRoomLogoutCallback?,
        operationCallback: OperationCallback?
    ) {
        Logger.log(Logger.INFO, TAG, "exitRoom  roomID $roomId", null)
        exitLiveRoom(callback)
        roomId?.let {
            quitIMRoom(it, operationCallback)
        }
        roomId = null
    }

    /**
     * Quits the Rong chat room with the given ID, passing the callback through.
     */
    fun quitIMRoom(
        roomID: String,
        operationCallback: OperationCallback?
    ) {
        Logger.log(Logger.INFO, TAG, "exitIMRoom  roomID:$roomID", null)
        RongChatRoomClient.getInstance().quitChatRoom(roomID, operationCallback)
    }

    /**
     * 登出房间
     */
    fun exitLiveRoom(callback: IZegoRoomLogoutCallback?) {
        Logger.log(Logger.INFO, TAG, "exitLiveRoom", null)
        if (callback == null) {
            ZegoExpressEngine.getEngine()?.logoutRoom()
        } else {
            ZegoExpressEngine.getEngine()?.logoutRoom(callback)
        }
    }

    /**
     * 加入融云IM聊天室
     *
     * @param roomId
     */
    fun joinRongChatRoom(roomId: Long) {
        this.roomId = roomId.toString()
        RongChatRoomClient.getInstance()
            .joinChatRoom(roomId.toString(), -1, object : OperationCallback() {
                override fun onError(code: IRongCoreEnum.CoreErrorCode?) {
                    roomState = STATE_ERROR
                    joinChatRoomListener?.onFailed(roomId, code?.value ?: 0)
                    Logger.log(Logger.INFO, TAG, "joinRongChatRoom onError $code :$roomState", null)
                }

                override fun onSuccess() {
                    roomState = 3
                    Logger.log(
                        Logger.INFO,
                        TAG,
                        "joinRongChatRoom onSuccess:$roomState-iJoinChatRoomListener=$joinChatRoomListener",
                        null
                    )
                    joinChatRoomListener?.onSuccess(roomId)
                }
            })
    }

    /**
     * True only while roomState is 3, from chat-room success until joinCylaRa, a failure or
     * another change resets it.
     */
    val isChatRoomJoined: Boolean
        /**
         * 订阅状态为已进入房间，其它状态均不是已进入房间状态
         *
         * @return
         */
        get() = roomState == 3

    /**
     * 登出房间并清空房间缓存数据
     */
    fun clear(
        callback: IZegoRoomLogoutCallback?,
        operationCallback: OperationCallback?
    ) {
        if (callback == null) {
            ZegoExpressEngine.getEngine()?.logoutRoom()
        } else {
            ZegoExpressEngine.getEngine()?.logoutRoom(callback)
        }
        streamPlayMap.clear()
        roomId?.let {
            quitIMRoom(it, operationCallback)
        }
        roomId = null
        publishStreamId = null
        token = null
        mixStreamIdList.clear()
        Logger.log(Logger.INFO, TAG, "clear roomID:$roomId", null)
    }


    companion object {
        /**
         * Tag passed to every log call in this class.
         */
        const val TAG: String = "MuaEngineUtils"

        // 连接失败
        private const val STATE_ERROR = 2

        /**
         * Volatile so a thread that reads a non-null instance outside the lock sees it fully
         * constructed.
         */
        @Volatile
        private var sInstance: ZegoEngineManager? = null

        /**
         * Double-checked creation: the lock is taken only while no instance exists, and the second
         * check stops two threads from each creating one.
         */
        @JvmStatic
        val instance: ZegoEngineManager
            get() {
                if (sInstance == null) {
                    synchronized(ZegoEngineManager::class.java) {
                        if (sInstance == null) {
                            sInstance = ZegoEngineManager()
                        }
                    }
                }
                return sInstance!!
            }

    }

}
