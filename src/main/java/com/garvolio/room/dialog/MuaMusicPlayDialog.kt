/*
 * Bottom panel that controls background music through MusicPlayerManager. The seekbar sets and
 * saves the music volume, and the next, previous and play/pause buttons forward to the manager.
 * The title, author and play/pause icon follow musicFlow. onActivityCreated must bind the view
 * fields before initListener runs, because every listener and label goes through them and is
 * skipped while they are null.
 */
package com.garvolio.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.lifecycle.lifecycleScope
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.framework.utils.ViewUtils.setDebouncedClickListener
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.music.entity.MuaAppUserMusicDTO
import com.garvolio.room.R
import com.garvolio.room.music.MusicPlayerManager
import im.zego.zegoexpress.constants.ZegoMediaPlayerState
import kotlinx.coroutines.launch

class MuaMusicPlayDialog : MuaBaseDialogFragment() {

    private var voiceSeekBar: AppCompatSeekBar? = null
    private var musicNameView: TextView? = null
    private var musicAuthorView: TextView? = null
    private var nextButton: ImageView? = null
    private var prevButton: ImageView? = null
    private var playPauseButton: ImageView? = null

    private fun initListener() {
        // The saved volume, or 60 when none is stored, is put on the seekbar before the listener
        // is attached, so restoring it sends nothing to the engine.
        val musicVolume = SharedPrefsUtil.getInstance().get("music_voice_value", 60) as Int
        voiceSeekBar?.apply {
            progress = musicVolume
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // fromUser is not checked, so any progress change, by touch or by code, is
                    // sent to the engine and saved under the key read above.
                    ZegoEngineManager.instance.adjustBgmVolume(progress)
                    SharedPrefsUtil.getInstance().putValue("music_voice_value", progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            })
        }


        nextButton?.let {
            // Next and previous both reset the search time before they switch tracks.
            setDebouncedClickListener(it, block = {
                MusicPlayerManager.resetSearchTime()
                MusicPlayerManager.playNextMusic()

            })
        }
        prevButton?.let {
            setDebouncedClickListener(it, block = {
                MusicPlayerManager.resetSearchTime()
                MusicPlayerManager.playPrevMusic()
            })
        }

        // 添加播放/暂停按钮点击事件
        playPauseButton?.let {
            // Compares the stored play state with the Zego PLAYING value to choose between pause
            // and play. Nothing happens when no music is current.
            setDebouncedClickListener(it, block = {
                MusicPlayerManager.currentMusic?.let { music ->
                    if (ZegoMediaPlayerState.PLAYING.value() == music.playState) {
                        // 当前是播放状态，执行暂停
                        MusicPlayerManager.pauseMusic(music)
                    } else {
                        // 当前是暂停状态，执行播放
                        MusicPlayerManager.playMusic(music)
                    }
                }
            })
        }


        // Fills the labels from the current track at once, before musicFlow emits. A null track
        // leaves them empty.
        musicNameView?.text = MusicPlayerManager.currentMusic?.name
        musicAuthorView?.text = MusicPlayerManager.currentMusic?.author


        // The collection runs in the fragment's lifecycleScope and is cancelled when that scope
        // ends.
        lifecycleScope.launch {
            MusicPlayerManager.musicFlow.collect {
               bindMusic(it)
            }
        }
    }



    private fun bindMusic(musicDto: MuaAppUserMusicDTO) {
        musicNameView?.text = musicDto.name
        musicAuthorView?.text = musicDto.author
        // The icon shows the action a click will take: pause while playing, start otherwise.
        if (musicDto.playState == ZegoMediaPlayerState.PLAYING.value()) {
            playPauseButton?.setImageResource(R.drawable.mua_room_music_pause)
        } else {
            playPauseButton?.setImageResource(R.drawable.mua_room_music_start)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_music_play
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val rootView = requireRootView()
        voiceSeekBar = rootView.findViewById(R.id.acs_music_bar)
        musicNameView = rootView.findViewById(R.id.tv_music_name)
        musicAuthorView = rootView.findViewById(R.id.tv_music_author)
        nextButton = rootView.findViewById(R.id.iv_music_next)
        playPauseButton = rootView.findViewById(R.id.iv_start_or_pause)
        prevButton = rootView.findViewById(R.id.iv_music_prew)
        initListener()
    }


    override fun setupWindow(window: Window?) {
        if (window == null) return
        // Makes a full-width panel anchored to the bottom that slides in with the bottom-to-top
        // animation.
        window.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
        val layoutParams = window.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.BOTTOM
        window.attributes = layoutParams
    }

}
