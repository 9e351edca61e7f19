/*
 * Drives an in-room music panel with four parts: the current track's name and author,
 * play/pause/next/previous buttons, a background-music volume bar, and a grid of sound effects
 * loaded from the server. init wires it all in a fixed order: it adds the holder to its parent,
 * starts lifecycle-bound collectors, attaches click and room-event listeners, then loads effects
 * and volume and subscribes to player updates. Track changes arrive from
 * MusicPlayerManager.musicFlow and are drawn by updatePanel. The volume lives in shared
 * preferences under "music_voice_value" and is pushed to ZegoEngineManager. Every view is found on
 * first access and then cached in its property's backing field.
 */
package com.garvolio.room.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.OnItemClickListener
import com.garvolio.basis.base.BaseViewHolder
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.buildParamsRequest
import com.garvolio.basis.http.suspendRequestArr
import com.garvolio.basis.socket.IMUtil
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.SpUtils
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.GridLayoutManager2
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setClickListener
import com.garvolio.framework.view.RecyclerDivider
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.music.entity.MuaAppLiveEffectVO
import com.garvolio.music.entity.MuaAppUserMusicDTO
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.room.R
import com.garvolio.room.adpater.EffectsAdapter
import com.garvolio.room.asyncproject.RoomJoinAsyncProject
import com.garvolio.room.music.MusicPlayerManager
import im.zego.zegoexpress.constants.ZegoMediaPlayerState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MuaRoomMusicComponent constructor(context: Context?, parent: ViewGroup?) : BaseViewHolder(context, parent) {
    // 首次访问时查找并缓存视图
    private var acsMusicBar: SeekBar? = null
        get() {
            // If findViewById returns null, the field stays null and the lookup runs again on the
            // next access; the same holds for every cached view below.
            if (field == null) {
                field = findViewById(R.id.acs_music_bar) as SeekBar?
            }
            return field
        }
    private var flMusicRoot: View? = null
        get() {
            if (field == null) {
                field = findViewById(R.id.fl_music_root)
            }
            return field
        }
    private var ivMusicNext: View? = null
        get() {
            if (field == null) {
                field = findViewById(R.id.iv_music_next)
            }
            return field
        }
    private var ivMusicPrew: View? = null
        get() {
            if (field == null) {
                field = findViewById(R.id.iv_music_prew)
            }
            return field
        }
    private var ivToMusicActivity: View? = null
        get() {
            if (field == null) {
                field = findViewById(R.id.iv_to_music_activity)
            }
            return field
        }
    private var ivStartOrPause: ImageView? = null
        get() {
            if (field == null) {
                field = findViewById(R.id.iv_start_or_pause) as ImageView?
            }
            return field
        }
    private var rvMusicEffect: RecyclerView? = null
        get() {
            if (field == null) {
                field = findViewById(R.id.rv_music_effect) as RecyclerView?
            }
            return field
        }
    private var soundEffectNodata: View? = null
        get() {
            if (field == null) {
                field = findViewById(R.id.sound_effect_nodata)
            }
            return field
        }
    private var tvMusicAuthor: TextView? = null
        get() {
            if (field == null) {
                field = findViewById(R.id.tv_music_author) as TextView?
            }
            return field
        }
    private var tvMusicName: TextView? = null
        get() {
            if (field == null) {
                field = findViewById(R.id.tv_music_name) as TextView?
            }
            return field
        }

    override fun getLayoutId(): Int = LAYOUT_RES
    var mEffectAdapter: EffectsAdapter? = null
    override fun getLayoutView(): View? {
        return RoomJoinAsyncProject.getComponentView(mContext, this)
    }

    /**
     * 监听音乐状态
     */
    private fun addPlayerEventListener() {
        // Collection is tied to the owner's lifecycle scope, so it stops when that scope is
        // cancelled; each emitted DTO repaints the panel.
        lifeCycleOwer().lifecycleScope.launch {
            MusicPlayerManager.musicFlow.collect {
                updatePanel(it)
            }
        }
    }

    /**
     * Every call launches a new request, so the retry tap on the empty-state view simply calls
     * this again.
     */
    private fun getEffects() {
        lifeCycleOwer().lifecycleScope.launch {

            getAppLiveEffectAll().collect { data ->
                mEffectAdapter?.setData(data)
                mEffectAdapter?.notifyDataChanged()
                // A null or empty result shows the empty-state view, which also acts as the retry
                // button wired in init.
                soundEffectNodata?.visibility = if (data.isNullOrEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    private fun initViews() {
        mEffectAdapter = EffectsAdapter(mContext)
        mEffectAdapter?.setOnItemClickListener(object : OnItemClickListener<MuaAppLiveEffectVO?> {
            override fun onItemClick(position: Int, item: MuaAppLiveEffectVO?) {

            }
        })
        rvMusicEffect?.apply {
            // Effects are laid out four per row, scrolling vertically.
            layoutManager = GridLayoutManager2(context, 4, GridLayoutManager.VERTICAL, false)
            addItemDecoration(
                RecyclerDivider(
                    context,
                    0,
                    0f,
                    ScreenUtils.dpToPx(4).toFloat()
                )
            )
            adapter = this@MuaRoomMusicComponent.mEffectAdapter
        }

        // 提前查找并缓存进度条
        acsMusicBar
    }

    private fun loadData() {
        getEffects()
        // Falls back to 60 when nothing is stored; the Int cast assumes the stored value was
        // written as an Int by onStopTrackingTouch.
        var volume = SpUtils.getInstance().get("music_voice_value", 60) as Int
        ZegoEngineManager.instance.adjustBgmVolume(volume)
        AppLogger.logInfo("MuaRoomMusicComponent", " loadData volume:$volume")
        // The progress is set before the listener is attached, so this initial value does not
        // reach onProgressChanged.
        acsMusicBar?.progress = volume
        acsMusicBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                AppLogger.logInfo("MuaRoomMusicComponent", "progress:$progress")
                // Each change, whether dragged or set in code, is applied to the engine at once.
                ZegoEngineManager.instance.adjustBgmVolume(progress)
                // Updates the captured local so onStopTrackingTouch saves the latest value rather
                // than the one loaded at start.
                volume = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                AppLogger.logInfo("MuaRoomMusicComponent", "onStopTrackingTouch volume:$volume")
                // The value is saved only when a drag ends. For example, dragging from 60 to 35
                // and releasing stores 35; progress set in code is never saved.
                SpUtils.getInstance().commitValue("music_voice_value", volume)
            }
        })
        refreshPlayer()
    }

    private fun refreshPlayer() {
        // Reading the property runs the lazy lookup. When there is no current track, the text is
        // set to null and the label is cleared.
        if (tvMusicName != null) {
            val muaAppUserMusicDTO = MusicPlayerManager.currentMusic
            tvMusicName?.text = muaAppUserMusicDTO?.name
        }
        tvMusicName?.requestFocus()
        if (tvMusicAuthor != null) {
            val muaAppUserMusicDTO = MusicPlayerManager.currentMusic
            tvMusicAuthor?.text = muaAppUserMusicDTO?.author
        }
    }

    private fun registPushListener() {
        lifeCycleOwer().lifecycleScope.launch {
            IMUtil.commandFlow.collect {}
        }
    }

    /**
     * loadData runs before addPlayerEventListener. The labels therefore first show
     * MusicPlayerManager.currentMusic through refreshPlayer, and later flow emissions overwrite
     * them.
     */
    override fun init() {
        addToParent()
        registPushListener()
        initViews()
        // Tapping the root hides the panel; only openMusicPanelEvent makes it visible again.
        flMusicRoot?.setClickListener {
            it.visibility = View.GONE
        }

        soundEffectNodata?.setClickListener {
            getEffects()
        }

        ivToMusicActivity?.setClickListener {
            VoiceLiveRouter.INSTANCE.openMusicActivity(mContext)
        }

        ivMusicNext?.setClickListener {
            // Skipping needs a current track; without one, a toast is shown and nothing else
            // happens.
            if (MusicPlayerManager.currentMusic == null) {
                ToastUtils.showResId(com.garvolio.resource.R.string.current_music_empt)
                return@setClickListener
            }
            MusicPlayerManager.resetSearchTime()
            MusicPlayerManager.playNextMusic()
        }

        ivMusicPrew?.setClickListener {
            if (MusicPlayerManager.currentMusic == null) {
                ToastUtils.showResId(com.garvolio.resource.R.string.current_music_empt)
                return@setClickListener
            }
            MusicPlayerManager.resetSearchTime()
            MusicPlayerManager.playPrevMusic()
        }

        ivStartOrPause?.setClickListener {  // 空的时候不让播放
            if (MusicPlayerManager.currentMusic == null) {
                ToastUtils.showResId(com.garvolio.resource.R.string.current_music_empt)
                return@setClickListener
            }
            val musicPlayer = MusicPlayerManager.currentMusic
            musicPlayer?.let {
                // There are three cases. A track in the PLAYING state is paused. Otherwise, if the
                // engine reports BGM as paused, the same track is resumed. In any other state,
                // playMusic is called.
                if (ZegoMediaPlayerState.PLAYING.value() == it.playState) {
                    MusicPlayerManager.pauseMusic(it)
                } else {
                    if (ZegoEngineManager.instance.isBgmPaused())
                        MusicPlayerManager.resumeMusic(it)
                    else {
                        MusicPlayerManager.playMusic(it)
                    }
                }
            }
        }
        // The event payload is ignored; each room-info event only calls emitCurrentMusic.
        RoomBundle.getInstance().addListener(RoomEventConfig.roomInfoEntityEvent) { data ->
            MusicPlayerManager.emitCurrentMusic()
        }

        // Showing the panel also gives the track-name label focus, the same call updatePanel makes
        // while the panel is visible.
        RoomBundle.getInstance().addListener(RoomEventConfig.openMusicPanelEvent) {
            flMusicRoot?.visibility = View.VISIBLE
            tvMusicName?.requestFocus()
        }
        loadData()
        addPlayerEventListener()
        MusicPlayerManager.unregisterListener()
    }

    /**
     * Called for each musicFlow emission; it updates the text and the play/pause icon but does not
     * change panel visibility.
     */
    internal fun updatePanel(dto: MuaAppUserMusicDTO) {
        tvMusicName?.text = dto.name
        if (flMusicRoot?.visibility == View.VISIBLE) {
            // Focus is requested only while the panel is showing, so updates that arrive while it
            // is hidden do not move focus.
            tvMusicName?.requestFocus()
        }
        tvMusicAuthor?.text = dto?.author
        // The icon shows the opposite action: the pause drawable while playing, the start drawable
        // in every other state.
        if (dto.playState == ZegoMediaPlayerState.PLAYING.value()) {
            ivStartOrPause?.setImageResource(R.drawable.mua_room_music_pause)
        } else {
            ivStartOrPause?.setImageResource(R.drawable.mua_room_music_start)
        }
    }

    companion object {
        /**
         * Shared by getLayoutId and getLayoutRes, so both report the same layout.
         */
        private val LAYOUT_RES = R.layout.mua_layout_room_music

        fun getLayoutRes(): Int {
            return LAYOUT_RES
        }
    }

    /**
     * Building and issuing the request runs on Dispatchers.IO. The returned Flow is collected in
     * getEffects, and each element may be a null list.
     */
    suspend fun getAppLiveEffectAll(): Flow<List<MuaAppLiveEffectVO>?> {
        return withContext(Dispatchers.IO) {
            val requestDto =
                buildParamsRequest<MuaAppLiveEffectVO>("/api/live/getAppLiveEffectAll", "/api/live/getAppLiveEffectAll")
            requestDto.suspendRequestArr(MuaAppLiveEffectVO::class.java)
        }
    }
}
