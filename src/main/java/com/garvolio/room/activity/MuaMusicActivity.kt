/*
 * Runs the room music screen. It shows two pages of music lists under a titled indicator, a
 * background-music volume bar, and previous, next and play-pause controls for the current track.
 * onCreate looks up the views, then wires the pager and controls. Last, a coroutine collects
 * MusicPlayerManager.musicFlow for the activity's lifetime and redraws the title, author and play
 * icon for each track it emits. Button clicks go to MusicPlayerManager, while volume changes go
 * straight to ZegoEngineManager and are saved to shared preferences under "music_voice_value" when
 * a drag ends.
 */
package com.garvolio.room.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.adapter.MuaBaseFragmentAdapter
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.music.entity.MuaAppUserMusicDTO
import com.garvolio.room.R
import com.garvolio.room.dialog.MuaUploadMusicTipsDialog
import com.garvolio.room.fragment.MuaHotMusicFragment
import com.garvolio.room.fragment.MuaMyMusicFragment
import com.garvolio.room.music.MusicPlayerManager
import com.garvolio.views.view.MuaViewPagerIndicator2
import im.zego.zegoexpress.constants.ZegoMediaPlayerState
import kotlinx.coroutines.launch

/**
 * Describe:  房间音乐
 */
@Route(path = "/MuaVoiceLive/MuaMusicActivity")
class MuaMusicActivity : MuaBasisActivity() {

    /**
     * Created on the first add-music click and reused, so later clicks show the same dialog
     * instance.
     */
    private var uploadTipsDialog: MuaUploadMusicTipsDialog? = null
    private var backButton: ImageView? = null
    private var musicIndicator: MuaViewPagerIndicator2? = null
    private var addMusicView: TextView? = null
    private var musicViewPager: ViewPager? = null
    private var volumeBar: AppCompatSeekBar? = null
    private var musicNameView: TextView? = null
    private var musicAuthorView: TextView? = null
    private var nextButton: ImageView? = null
    private var playPauseButton: ImageView? = null
    private var prevButton: ImageView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views are looked up only after super.onCreate. Every field is nullable, so a view id
        // missing from the layout leaves that control inert through the ?. calls instead of
        // crashing.
        initViews()
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int = R.layout.mua_activity_room_music

    private fun initViews() {
        backButton = findViewById(R.id.ivBack)
        musicIndicator = findViewById(R.id.mvpi_music)
        addMusicView = findViewById(R.id.tv_music_add)
        musicViewPager = findViewById(R.id.music_viewpager)
        volumeBar = findViewById(R.id.acs_music_bar)
        musicNameView = findViewById(R.id.tv_music_name)
        musicAuthorView = findViewById(R.id.tv_music_author)
        nextButton = findViewById(R.id.iv_music_next)
        playPauseButton = findViewById(R.id.iv_start_or_pause)
        prevButton = findViewById(R.id.iv_music_prew)

        backButton?.setDebouncedClickListener { onBackClick(it) }
        addMusicView?.setDebouncedClickListener { onAddMusicClick(it) }

        // Title order must match the fragment order in the adapter below: index 0 is the user's
        // music list and index 1 is the hot list.
        musicIndicator?.apply {
            setViewPager(musicViewPager)
            setTitles(
                arrayOf(
                    getString(com.garvolio.resource.R.string.my_music_list),
                    getString(com.garvolio.resource.R.string.hot_music_list)
                )
            )
        }

        musicViewPager?.adapter = MuaBaseFragmentAdapter(
            supportFragmentManager,
            mutableListOf(MuaMyMusicFragment(), MuaHotMusicFragment())
        )

        initControls()
    }


    private fun initControls() {
        // Falls back to 60 when no volume has been saved. It is a var because the progress
        // listener overwrites it with each change, so the stop-touch handler can save the last
        // value.
        var volume = SharedPrefsUtil.getInstance()
            .get("music_voice_value", 60) as Int

        volumeBar?.apply {
            // Progress is set before the listener is attached, so this stored value is not sent to
            // the engine again.
            progress = volume
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Runs on every progress change, including ones not made by the user, so the
                    // engine volume follows the bar live during a drag.
                    ZegoEngineManager.instance.adjustBgmVolume(progress)
                    AppLogger.logInfo("MuaMusicActivity", "progress:$progress")
                    volume = progress
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    AppLogger.logInfo("MuaMusicActivity", "onStopTrackingTouch volume:$volume")
                    // Saving happens once when a drag ends, not on every progress step.
                    SharedPrefsUtil.getInstance().commitValue("music_voice_value", volume)
                }
            })
        }

        nextButton?.setDebouncedClickListener { onNextClick(it) }
        prevButton?.setDebouncedClickListener { onPrevClick(it) }
        playPauseButton?.setDebouncedClickListener { onPlayPauseClick(it) }

        // Shows the current track straight away, before musicFlow emits. With no current track
        // both texts are set to null, which leaves them empty.
        musicNameView?.text = MusicPlayerManager.currentMusic?.name
        musicNameView?.requestFocus()
        musicAuthorView?.text = MusicPlayerManager.currentMusic?.author

        // The starting icon comes from the engine's playing state, while later updates use the
        // playState of each track emitted by musicFlow.
        if (ZegoEngineManager.instance.isBgmPlaying()) {
            playPauseButton?.setImageResource(R.drawable.mua_room_music_pause)
        } else {
            playPauseButton?.setImageResource(R.drawable.mua_room_music_start)
        }

        // lifecycleScope cancels this collection when the activity is destroyed, so the callbacks
        // never touch views after that.
        lifecycleScope.launch {
            MusicPlayerManager.musicFlow.collect {
                bindMusicView(it)
            }
        }
    }

    private fun bindMusicView(music: MuaAppUserMusicDTO) {
        musicNameView?.text = music.name
        musicNameView?.requestFocus()

        musicAuthorView?.text = music.author

        // Any playState other than PLAYING, such as paused or stopped, shows the start icon.
        if (music.playState == ZegoMediaPlayerState.PLAYING.value()) {
            playPauseButton?.setImageResource(R.drawable.mua_room_music_pause)
        } else {
            playPauseButton?.setImageResource(R.drawable.mua_room_music_start)
        }
    }


    private fun onBackClick(view: ImageView) {
        finish()
    }

    private fun onAddMusicClick(view: TextView) {
        if (uploadTipsDialog == null) {
            uploadTipsDialog = MuaUploadMusicTipsDialog()
        }
        uploadTipsDialog!!.show(supportFragmentManager, "MuaUploadMusicTipsDialog")
    }

    private fun onNextClick(view: ImageView) {
        MusicPlayerManager.resetSearchTime()
        MusicPlayerManager.playNextMusic()
    }

    private fun onPrevClick(view: ImageView) {
        MusicPlayerManager.resetSearchTime()
        MusicPlayerManager.playPrevMusic()
    }

    /**
     * Makes a three-way choice. A playing track is paused. Otherwise the track is resumed if the
     * engine reports background music as paused, and playMusic is called if it does not. With no
     * current track nothing happens.
     */
    private fun onPlayPauseClick(view: ImageView) {
        val music = MusicPlayerManager.currentMusic

        music?.let {
            if (ZegoMediaPlayerState.PLAYING.value() == it.playState) {
                MusicPlayerManager.pauseMusic(it)
            } else {
                if (ZegoEngineManager.instance.isBgmPaused()) {
                    MusicPlayerManager.resumeMusic(it)
                } else {
                    MusicPlayerManager.playMusic(it)
                }
            }
        }
    }
}
