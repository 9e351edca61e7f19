/*
 * Keeps the room's background-music playlist in memory and drives the BGM player from
 * LiveConfigProtocol.instance, tracking the current and previous entries. The next and previous
 * steps search the list in a circle for an entry whose audio is playable, recursing past
 * unplayable entries while searchTime counts the attempts. Audio is playable if the entry has a
 * stored absolute path, or if a file named musicId plus extension is cached under
 * StoragePaths.roomMusicDir and downloadState is 3. playerListener sends each player state change
 * to musicFlow on the main scope and moves to the next entry when playback ends.
 */
package com.garvolio.room.music

import bgm.BgmListener
import com.garvolio.basis.config.StoragePaths
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.LogUtil
import com.garvolio.liveconf.protocol.LiveConfigProtocol
import com.garvolio.music.entity.MuaAppUserMusicDTO
import com.garvolio.resource.R
import im.zego.zegoexpress.constants.ZegoMediaPlayerState
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * 房间内音乐播放管理类
 * 基于 [LiveConfigProtocol] 提供的 BGM 能力实现的播放器。
 */
object MusicPlayerManager {

    /** The text after the last dot of [url]'s last path segment, or "mp3" when the URL is null or that segment has no dot. */
    fun musicFileExtension(url: String?): String =
        url?.substringBefore("?")?.substringBefore("#")?.substringAfterLast("/")?.substringAfterLast(".", "mp3") ?: "mp3"

    const val TAG = "MuaMusicPlayerManager"

    /** 将 [playerListener] 设置给 BGM 播放器 */
    fun unregisterListener() {
        // This does nothing after release, because detachPlayerListener has set playerListener to
        // null.
        playerListener?.let {
            LiveConfigProtocol.instance.setBgmListener(it)
        }
    }

    /** 连续查找可播放歌曲的次数，避免无限递归 */
    var searchTime: Int = 0

    /**
     * The next and previous searches follow this order. Entries are matched by musicId everywhere,
     * and addOrUpdateMusic appends new ones at the end.
     */
    var playMusicList: MutableList<MuaAppUserMusicDTO> = mutableListOf()

    var playerListener: BgmListener? = object : BgmListener {
        override fun onPlayerStateChanged(state: Int) {
            // The entry is captured before the coroutine runs, so the object emitted is the one
            // whose state changed, even if playNextMusic below has already replaced currentMusic.
            val stateMusic = currentMusic
            MainScope().launch {
                stateMusic?.let {
                    it.playState = state
                    musicFlow.emit(it)
                }
            }
            // Only PLAY_ENDED acts here. The pausing, idle and playing branches do nothing beyond
            // the emit above.
            when (state) {
                ZegoMediaPlayerState.PLAY_ENDED.value() -> {
                    // 播放结束，播放下一曲
                    playNextMusic()
                }

                ZegoMediaPlayerState.PAUSING.value() -> {
                }

                ZegoMediaPlayerState.NO_PLAY.value(),
                ZegoMediaPlayerState.PLAYING.value() -> {
                }
            }
        }
    }

    /* 消息通知 Emitter */
    val musicFlow: MutableSharedFlow<MuaAppUserMusicDTO> by lazy {
        // The flow has no replay and no buffer. emit suspends until current collectors take the
        // value, and a value emitted with no collectors is lost, so a late subscriber gets nothing
        // until emitCurrentMusic or the next state change.
        MutableSharedFlow()
    }

    fun emitCurrentMusic() {
        currentMusic?.let {
            // The current entry is sent again only while its recorded playState is PLAYING.
            if (it.playState == ZegoMediaPlayerState.PLAYING.value()) {
                MainScope().launch {
                    musicFlow.emit(it)
                }
            }
        }
    }

    fun playNextMusic(musicModel: MuaAppUserMusicDTO? = null) {
        LogUtil.logInfo(
            TAG,
            "playNextMusic searchTime:${searchTime} " +
                ",mPlayMusicList size:${playMusicList.size}"
        )
        // This limits the recursion below. With 3 entries and none playable, searchTime goes 0, 1,
        // 2, 3, 4, so four candidates are tried before the toast. With an empty list, the second
        // call stops it. After the toast, searchTime stays high and every later call returns here
        // until resetSearchTime runs.
        if (searchTime > playMusicList.size) {
            ToastUtils.showResId(R.string.music_not_found)
            return
        }

        // A non-null musicModel lets the recursion continue from the entry it just skipped instead
        // of restarting at currentMusic.
        val willPlayMusicModel = findNextMusic(musicModel ?: currentMusic)

        // 检查音乐文件是否存在，不存在则继续查找下一首
        if (!willPlayMusicModel?.musicFileAbsolutePath.isNullOrEmpty()) {
            previousMusic = currentMusic
            currentMusic = willPlayMusicModel
            willPlayMusicModel?.musicFileAbsolutePath?.let {
                searchTime = 0
                LiveConfigProtocol.instance.startBgm(it)
            }
        } else {
            val musicFileDir = File(StoragePaths.roomMusicDir)
            if (!musicFileDir.exists()) {
                musicFileDir.mkdirs()
            }
            val pathUrl = willPlayMusicModel?.musicUrl
            // The name is musicId plus musicFileExtension(musicUrl). Example: id 7 with ".../a.m4a" gives "7.m4a".
            val musicFileName =
                willPlayMusicModel?.musicId.toString() + "." + musicFileExtension(pathUrl)
            val musicFile = File(musicFileDir, musicFileName)
            // Both conditions are required: the cached file must exist and downloadState must
            // equal 3.
            if (musicFile.exists() && willPlayMusicModel?.downloadState == 3) {
                previousMusic = currentMusic
                currentMusic = willPlayMusicModel
                searchTime = 0
                // The found path is stored on the entry, so the next time this entry comes up it
                // is played through the first branch.
                willPlayMusicModel.musicFileAbsolutePath = musicFile.absolutePath
                LiveConfigProtocol.instance.startBgm(musicFile.absolutePath)
            } else {
                // The failed candidate becomes the starting point, so the next call looks at the
                // entry after it.
                searchTime++
                playNextMusic(willPlayMusicModel)
            }
        }
    }

    /** 上一曲 */
    var previousMusic: MuaAppUserMusicDTO? = null

    /** 当前的音乐 */
    var currentMusic: MuaAppUserMusicDTO? = null

    /**
     * This mirrors playNextMusic but walks backwards through findPreviousMusic, with the same
     * searchTime limit and the same cached-file checks.
     */
    fun playPrevMusic(musicModel: MuaAppUserMusicDTO? = null) {
        LogUtil.logInfo(
            TAG,
            "playPrewMusic searchTime:${searchTime} " +
                ",mPlayMusicList size:${playMusicList.size}"
        )
        if (searchTime > playMusicList.size) {
            ToastUtils.showResId(R.string.music_not_found)
            return
        }

        val willPlayMusicModel = findPreviousMusic(musicModel ?: currentMusic)

        // 检查音乐文件是否存在，不存在则继续查找上一首
        if (!willPlayMusicModel?.musicFileAbsolutePath.isNullOrEmpty()) {
            previousMusic = currentMusic
            currentMusic = willPlayMusicModel
            willPlayMusicModel?.musicFileAbsolutePath?.let {
                searchTime = 0
                LiveConfigProtocol.instance.startBgm(it)
            }
        } else {
            val musicFileDir = File(StoragePaths.roomMusicDir)
            if (!musicFileDir.exists()) {
                musicFileDir.mkdirs()
            }
            val pathUrl = willPlayMusicModel?.musicUrl
            val musicFileName =
                willPlayMusicModel?.musicId.toString() + "." + musicFileExtension(pathUrl)
            val musicFile = File(musicFileDir, musicFileName)
            if (musicFile.exists() && willPlayMusicModel?.downloadState == 3) {
                previousMusic = currentMusic
                currentMusic = willPlayMusicModel
                searchTime = 0
                willPlayMusicModel.musicFileAbsolutePath = musicFile.absolutePath
                LiveConfigProtocol.instance.startBgm(musicFile.absolutePath)
            } else {
                searchTime++
                playPrevMusic(willPlayMusicModel)
            }
        }
    }

    /**
     * Plays the given entry directly, with no searchTime limit and no downloadState check.
     * previousMusic and currentMusic change even when no file is found and nothing starts.
     */
    fun playMusic(musicAppearEntity: MuaAppUserMusicDTO) {
        previousMusic = currentMusic
        currentMusic = musicAppearEntity
        if (!musicAppearEntity.musicFileAbsolutePath.isNullOrEmpty()) {
            currentMusic?.musicFileAbsolutePath?.let { path ->
                LiveConfigProtocol.instance.startBgm(path)
            }
        } else {
            val musicFileDir = File(StoragePaths.roomMusicDir)
            if (!musicFileDir.exists()) {
                musicFileDir.mkdirs()
            }
            val pathUrl = musicAppearEntity.musicUrl
            val musicFileName =
                currentMusic?.musicId.toString() + "." + musicFileExtension(pathUrl)
            val musicFile = File(musicFileDir, musicFileName)
            // Unlike the next and previous paths, this one does not store the found path on the
            // entry.
            if (musicFile.exists()) {
                LiveConfigProtocol.instance.startBgm(musicFile.absolutePath)
            }
        }
    }

    fun pauseMusic(musicAppearEntity: MuaAppUserMusicDTO) {
        LogUtil.logInfo(TAG, "pauseMusic $musicAppearEntity")
        LiveConfigProtocol.instance.pauseBgm()
    }

    fun resumeMusic(musicAppearEntity: MuaAppUserMusicDTO) {
        LogUtil.logInfo(TAG, "resumeMusic $musicAppearEntity")
        LiveConfigProtocol.instance.resumeBgm()
    }

    fun removeMusic(musicAppearEntity: MuaAppUserMusicDTO) {
        // The index is taken before removal so the wrap-around below can be computed. Example:
        // with [A, B, C] and B playing, B is at index 1. The list becomes [A, C] and the search
        // starts from A, so C plays. Removing A at index 0 gives (−1 + 2) % 2 = 1, so the search
        // starts from C and wraps to A.
        val removedIndex = playMusicList.indexOfFirst { it.musicId == musicAppearEntity.musicId }
        playMusicList.removeIf { it.musicId == musicAppearEntity.musicId }
        // The removed entry is no longer in the list, so the search starts from the entry that
        // preceded its old position.
        if (currentMusic?.musicId == musicAppearEntity.musicId) {
            // Playback is paused first, so an unplayable list leaves the player paused when the
            // search ends in the toast.
            pauseMusic(musicAppearEntity)
            // 切换下一首
            playNextMusic(
                if (removedIndex >= 0 && playMusicList.isNotEmpty()) {
                    playMusicList[(removedIndex - 1 + playMusicList.size) % playMusicList.size]
                } else {
                    null
                }
            )
        }
    }

    fun stopMusic() {
        LiveConfigProtocol.instance.stopBgm()
    }

    fun updateMusic(musicAppearEntity: MuaAppUserMusicDTO) {
        // Only downloadState and musicFileAbsolutePath are copied onto the listed entry. An
        // unknown musicId is ignored.
        playMusicList.find { it.musicId == musicAppearEntity.musicId }?.let {
            it.downloadState = musicAppearEntity.downloadState
            it.musicFileAbsolutePath = musicAppearEntity.musicFileAbsolutePath
        }
    }

    fun addOrUpdateMusic(musicAppearEntity: MuaAppUserMusicDTO) {
        val index = playMusicList.indexOfFirst { it.musicId == musicAppearEntity.musicId }
        // 没有则添加
        if (index == -1) {
            // A new entry goes to the end of the list. An existing entry keeps its position and
            // the object already in the list.
            playMusicList.add(musicAppearEntity)
        } else {
            updateMusic(musicAppearEntity)
        }
    }

    private fun findPreviousMusic(music: MuaAppUserMusicDTO?): MuaAppUserMusicDTO? {
        var previousMusic: MuaAppUserMusicDTO? = null
        if (playMusicList.isNotEmpty()) {
            var currentIndex = 0
            // When musicIds repeat, the last match wins. A null or unlisted music leaves
            // currentIndex at 0, so the result is the last entry.
            playMusicList.forEachIndexed { index, jukeboxMusicModel ->
                if (jukeboxMusicModel.musicId == music?.musicId) {
                    currentIndex = index
                }
            }
            var playIndex = currentIndex - 1
            when {
                // 第一首的上一首为最后一首
                currentIndex == 0 -> {
                    // The first entry's predecessor is the last entry.
                    playIndex = playMusicList.size - 1
                }
            }
            previousMusic = playMusicList[playIndex]
        }
        return previousMusic
    }

    private fun findNextMusic(music: MuaAppUserMusicDTO?): MuaAppUserMusicDTO? {
        var nextMusic: MuaAppUserMusicDTO? = null
        if (playMusicList.isNotEmpty()) {
            var currentIndex = 0
            playMusicList.forEachIndexed { index, jukeboxMusicModel ->
                if (jukeboxMusicModel.musicId == music?.musicId) {
                    currentIndex = index
                }
            }
            var playIndex = 0
            when {
                // Example with 3 entries: index 0 or 1 steps forward to 1 or 2. Index 2 leaves
                // playIndex at 0, so the list wraps.
                currentIndex in 0 until playMusicList.size - 1 -> {
                    playIndex = currentIndex + 1
                }
            }
            nextMusic = playMusicList[playIndex]
        }
        return nextMusic
    }

    /**
     * This must be called to run next or previous again once a search has ended in the toast.
     */
    fun resetSearchTime() {
        searchTime = 0
    }

    fun release() {
        detachPlayerListener()
    }

    private fun detachPlayerListener() {
        // The player's listener is cleared and so is the field, so unregisterListener cannot
        // attach it again.
        LiveConfigProtocol.instance.setBgmListener(null)
        playerListener = null
    }

}
