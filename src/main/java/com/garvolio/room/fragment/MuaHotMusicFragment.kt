/*
 * Shows a pageable, searchable list of hot music tracks, lets the user add a track to or remove it
 * from their own music, and plays a trial listen of a track. Page requests go through MuaMusicApi
 * and land in HotMusicAdapter. Refresh, load-more and search share pageNo and musicSearchName, so
 * each request carries the current page and filter. Adapter callbacks drive add/remove and trial
 * listening; a trial track that is not already in the room music directory is downloaded there
 * before MusicPlayerManager plays it. Player states from MusicPlayerManager.musicFlow flow back
 * into the adapter to mark whether the trial item is playing.
 */
package com.garvolio.room.fragment

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.base.MuaBaseFragment
import com.garvolio.basis.config.StoragePaths
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DeviceUtils
import com.garvolio.framework.utils.FileDownloader
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.liveconf.protocol.LiveConfigProtocol
import com.garvolio.music.MuaMusicApi
import com.garvolio.music.entity.MuaAppMusicDTO
import com.garvolio.music.entity.MuaAppUserMusicDTO
import com.garvolio.room.R
import com.garvolio.room.adpater.HotMusicAdapter
import com.garvolio.room.music.MusicPlayerManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import im.zego.zegoexpress.constants.ZegoMediaPlayerState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Views are looked up in initView, so every view field stays null until then and is only reached
 * through safe calls.
 */
class MuaHotMusicFragment : MuaBaseFragment() {

    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mMusicRecyclerView: RecyclerView? = null
    /**搜索*/
    private var mLlSearchLayout: LinearLayout? = null
    private var mSearchEt: EditText? = null
    /**搜索关键字*/
    private var musicSearchName = ""
    /**
     * Zero-based page index; refresh and search reset it to 0, load-more increments it before the
     * request, and a failed load-more can roll it back.
     */
    private var pageNo = 0
    private var pageSize = 20
    var mMusicAdapter: HotMusicAdapter? = null
    /**
     * Time in milliseconds of the last IME search action, used to drop search actions that arrive
     * within 600 ms of the previous one.
     */
    private var triggerLastTime: Long = 0
    val TAG = "MuaHotMusicFragment"

    /**
     * Track currently chosen for a trial listen, or null when there is none; the player-state
     * collector in initData compares emitted music ids against it.
     */
    var tryListenerMusic: MuaAppMusicDTO? = null

    override fun getLayoutId(): Int {
        return R.layout.mua_fragment_my_music
    }

    /**
     * Starts the first page request and, in a separate coroutine, collects player states for as
     * long as lifecycleScope lives.
     */
    override fun initData() {
        lifecycleScope.launch {
            queryMusicList()
        }


        lifecycleScope.launch {
            // Each emitted state updates the trial item's listening mark in the adapter; nothing
            // changes while tryListenerMusic is null.
            MusicPlayerManager.musicFlow.collect {
                AppLogger.logError("=================musicPlayerStateChange:${it.playState}，current：$it; tryMusic:$tryListenerMusic")

                // When the state is for the trial track, the mark is on only while the state
                // equals PLAYING, so a pause or stop clears it.
                if (tryListenerMusic != null && it.musicId == tryListenerMusic?.id) {
                    tryListenerMusic?.let { music ->
                        if (it.playState != ZegoMediaPlayerState.PLAYING.value()) {
                            mMusicAdapter?.setTryListening(music, false)
                        } else {
                            mMusicAdapter?.setTryListening(music, true)
                        }
                    }



                } else {
                    // For a state about another track, the trial mark is turned off when the
                    // state's id is nonzero and turned on when that id is 0.
                    tryListenerMusic?.let { music ->
                        if (it.id != 0L) {

                            mMusicAdapter?.setTryListening(music, false)
                        } else {
                            mMusicAdapter?.setTryListening(music, true)

                        }
                    }
                }

            }
        }
    }

    override fun initView() {
        mLlSearchLayout = mRootView.findViewById(R.id.ll_music_search)
        mRefreshLayout = mRootView.findViewById(R.id.srl_music_layout)
        mMusicRecyclerView = mRootView.findViewById(R.id.rv_my_music)
        mMusicAdapter = HotMusicAdapter(requireContext())
        mMusicAdapter?.setListener(object : HotMusicAdapter.OnMusicActionListener {

            // Background music is stopped on every toggle, whether opening or closing; only
            // opening records the track and starts the trial.
            override fun onTryListen(music: MuaAppMusicDTO, open: Boolean) {
                //试听
                LiveConfigProtocol.instance.stopBgm()
                if (open) {
                    tryListenerMusic = music
                    tryListenerMusic(music)
                } else {
                    tryListenerMusic = null
                }
            }

            override fun onAdd(music: MuaAppMusicDTO) {
                addMusics(music)
            }

        })
        mSearchEt = mRootView.findViewById(R.id.et_search_bar)
        // Only IME search actions are handled; any other action returns false so the editor's
        // default handling still runs.
        mSearchEt?.setOnEditorActionListener { v, actionId, event ->
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return@setOnEditorActionListener false
            }
            DeviceUtils.hideKeyboard(mSearchEt, false)
            val triggerTime = System.currentTimeMillis()
            // triggerLastTime is updated even when an action is dropped, so actions at t, t+400
            // and t+800 ms search only once, because each gap is under 600 ms.
            if (triggerTime - triggerLastTime > 600) {
                onMusicSearch(v.text)
                // The field is cleared after its text has been passed on, so the keyword lives on
                // only in musicSearchName.
                mSearchEt?.setText("")
            }
            triggerLastTime = triggerTime
            true
        }
        mMusicRecyclerView?.run {
            layoutManager = LinearLayoutManager2(requireContext(), RecyclerView.VERTICAL, false)
            adapter = mMusicAdapter
        }
        addRefreshLayoutListener()
    }

    /**
     * Toggles the track's added state on the server, then mirrors the result into the adapter and
     * into MusicPlayerManager's user music.
     */
    private fun addMusics(music: MuaAppMusicDTO) {
        lifecycleScope.launch {
            // op 1 is sent when the track is not yet added (added == 0) and op 2 for any other
            // value.
            val op = if (music.added == 0) 1 else 2
            MuaMusicApi.changeMusicState(music.id, op, object : ObjectCallback<MuaHttpNone> {
                override fun onResult(code: Int, msg: String?, data: MuaHttpNone?) {
                    // Only result code 1 counts as success; any other code shows the server
                    // message and leaves the adapter and player manager unchanged.
                    if (code == 1) {
                        mMusicAdapter?.setAdded(music, if (music.added == 0) 1 else 0)
                        // This check reads music.added after setAdded has been called with the
                        // flipped value.
                        if (music.added == 1) {
                            MusicPlayerManager.addOrUpdateMusic(
                                MuaAppUserMusicDTO().apply {
                                    musicId = music.id
                                    author = music.author
                                    musicUrl = music.musicUrl
                                    name = music.name
                                    musicFileAbsolutePath = ""
                                    md5 = music.md5
                                    size = music.size
                                }
                            )
                        } else {
                            // Removal is keyed by the music id alone, so no other field is set on
                            // this entry.
                            MusicPlayerManager.removeMusic(MuaAppUserMusicDTO().apply {
                                musicId = music.id
                            })
                        }
                        // The My music page beside this one shows the changed list.
                        activity?.supportFragmentManager?.fragments?.filterIsInstance<MuaMyMusicFragment>()?.forEach { it.queryMyMusicList() }
                    } else {
                        ToastUtils.showToast(msg)
                    }

                }
            })
        }
    }

    /**
     * Both listeners funnel into queryMusicList; only load-more appends rather than replacing the
     * list.
     */
    private fun addRefreshLayoutListener() {
        mRefreshLayout?.setOnRefreshListener {
            // A pull-to-refresh starts again from the first page, unfiltered.
            pageNo = 0
            musicSearchName = ""
            queryMusicList()
        }
        mRefreshLayout?.setOnLoadMoreListener {
            // pageNo moves before the request, so from pageNo 1 a load-more asks for page 2.
            pageNo++
            queryMusicList(true)
        }
    }


    /**
     * 搜索 根据输入内容
     */
    private fun onMusicSearch(searchStr: CharSequence?) {
        // A null or empty keyword is rejected with a toast and changes neither the page nor the
        // filter.
        if (!searchStr.isNullOrEmpty()) {
            musicSearchName = searchStr.toString()
            pageNo = 0
            queryMusicList()
            // The keyword stays set so load-more pages keep the same filter, while a later
            // pull-to-refresh clears it and goes out unfiltered.
        } else {
            ToastUtils.showResId(com.garvolio.resource.R.string.search_input_empt)
        }
    }

    /**
     * Sends the current musicSearchName, pageNo and pageSize; loadMore false replaces the whole
     * list, true appends to it.
     */
    private fun queryMusicList(loadMore: Boolean = false) {
        // The page is captured at send time so the failure path can tell whether pageNo has moved
        // since the request went out.
        val requestPage = pageNo
        MuaMusicApi.queryMusicPage(musicSearchName, pageNo, pageSize, object : ListCallback<MuaAppMusicDTO> {
            override fun onResult(code: Int, msg: String?, data: List<MuaAppMusicDTO>?) {
                // A failed load-more for page 2 puts pageNo back to 1, but if a refresh or search
                // has reset pageNo to 0 in the meantime, the failure leaves it alone.
                if (loadMore) {
                    mRefreshLayout?.finishLoadMore()
                    if (code == 1) {
                        if (!data.isNullOrEmpty()) {
                            // With 20 rows shown and 20 new ones, rows 20 to 39 are announced as
                            // inserted; an empty successful page only closes the footer.
                            val oldSize = mMusicAdapter?.data?.size ?: 0
                            mMusicAdapter?.data?.addAll(data)
                            mMusicAdapter?.notifyItemRangeInserted(oldSize, data.size)
                        }
                    } else if (pageNo == requestPage) {
                        // A failed page is asked for again by the next load-more.
                        pageNo--
                    }
                } else {
                    mRefreshLayout?.finishRefresh()
                    // On refresh or search, a failure or an empty page clears the list instead of
                    // leaving the previous rows on screen.
                    if (code == 1 && !data.isNullOrEmpty()) {
                        mMusicAdapter?.setData(data)
                    } else {
                        mMusicAdapter?.setData(ArrayList())
                    }
                    mMusicAdapter?.notifyDataChanged()
                }
            }
        })
    }


    /**
     * 试听音乐
     */
    private fun tryListenerMusic(music: MuaAppMusicDTO) {
        // Runs on the IO dispatcher because it checks and creates files; the player manager and
        // downloader are called from that thread.
        lifecycleScope.launch(Dispatchers.IO) {
            val musicDir = File(StoragePaths.roomMusicDir)
            if (!musicDir.exists()) {
                musicDir.mkdirs()
            }
            // For example, ".../a.m4a" gives "m4a".
            val ext = MusicPlayerManager.musicFileExtension(music.musicUrl)
            // The cache name is the music id plus extension, e.g. id 42 with an m4a url gives
            // "42.m4a", so a track downloaded once is found again on later trials.
            val fileName = "${music.id}.$ext"
            val localFile = File(musicDir, fileName)

            val userMusic = MuaAppUserMusicDTO().apply {
                musicId = music.id
                author = music.author
                musicUrl = music.musicUrl
                name = music.name
                musicFileAbsolutePath = if (localFile.exists()) localFile.absolutePath else ""
                md5 = music.md5
                size = music.size
            }
            AppLogger.logInfo(TAG, "tryListenerMusic music:$userMusic")

            // A cached file is played at once with downloadState set to 3, without any download.
            if (localFile.exists()) {
                AppLogger.logInfo(TAG, "tryListenerMusic file.exists")
                userMusic.downloadState = 3
                MusicPlayerManager.playMusic(userMusic)
            } else {
                AppLogger.logInfo(TAG, "tryListenerMusic download start")
                // 先标记为当前音乐，下载完成后若仍是当前音乐再播放
                MusicPlayerManager.currentMusic = userMusic

                // 先下载到临时文件名，成功后再重命名
                val downloadTmpName = "$fileName.downloading"
                // The downloader writes to the ".downloading" name, which never matches the exists
                // check above, so an interrupted download is not taken for a cached file.
                FileDownloader.getInstance().download("downloadMusic", musicDir, downloadTmpName, music.musicUrl, object : FileDownloader.DownloadCallback {
                    // A failed download is only logged; currentMusic still points at this track.
                    override fun onError(error: Throwable) {
                        AppLogger.logInfoMessage("download fail")
                    }

                    override fun onProgress(progress: Int) {
                        AppLogger.logInfoMessage("download progress:$progress")
                    }

                    override fun onSuccess(file: File?) {
                        // A null file leaves nothing to rename or play, so the callback ends here.
                        if (file == null) {
                            return
                        }
                        try {
                            val currentFile = File(file.parentFile, fileName)
                            file.renameTo(currentFile)
                            AppLogger.logInfo(TAG, "tryListenerMusic download success,current:${MusicPlayerManager.currentMusic}")
                            // A trial started during the download replaces currentMusic, so this
                            // older download stays on disk but is not played.
                            if (MusicPlayerManager.currentMusic?.musicId == music.id) {
                                AppLogger.logInfo(TAG, "tryListenerMusic mCurrentPlayMusic startMusic")
                                userMusic.musicFileAbsolutePath = currentFile.absolutePath
                                MusicPlayerManager.playMusic(userMusic)

                            }

                        } catch (e: Exception) {
                            // Errors while renaming or starting playback are logged here and do
                            // not leave the download callback.
                            AppLogger.logErrorTagged(TAG, "hotMusicDownloadException:" + e.message)
                            e.printStackTrace()
                        }
                    }
                })
            }
        }
    }
}
