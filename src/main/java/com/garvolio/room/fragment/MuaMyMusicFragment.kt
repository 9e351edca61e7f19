/*
 * Lists the user's music from a server query, marks tracks already recorded in the local music
 * database as downloaded, and lets the user play, pause, download or delete each one. Taps reach
 * this code through the adapter's listener and go to playMusic2Channel, startDownload or
 * showDeleteDialog. Each path ends in notifyMusicItemByData, which finds the row by musicId and
 * redraws it. A collector on MusicPlayerManager.musicFlow also redraws rows when the player
 * changes. The downloadState values used are -1 and 0 (not downloaded), 1 (downloading) and 3
 * (file on disk).
 */
package com.garvolio.room.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.base.MuaBaseFragment
import com.garvolio.basis.config.StoragePaths
import com.garvolio.basis.dialog.ArrayDialogUtils
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.FileDownloader
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.music.MuaMusicApi
import com.garvolio.music.entity.MuaAppUserMusicDTO
import com.garvolio.room.R
import com.garvolio.room.adpater.MyMusicAdapter
import com.garvolio.room.music.MusicDbManager
import com.garvolio.room.music.MusicPlayerManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MuaMyMusicFragment : MuaBaseFragment() {

    val TAG = "MuaMyMusicFragment"
    var mMyMusicAdapter: MyMusicAdapter? = null
    private var mLlSearchLayout: LinearLayout? = null
    var mMusicRecyclerView: RecyclerView? = null
    var mRefreshLayout: SmartRefreshLayout? = null

    /**
     * Sent with every query; the refresh listener resets it to 0, and pageSize asks for up to 200
     * tracks per call.
     */
    private var pageNo = 0
    private var pageSize = 200

    override fun getLayoutId(): Int {
        return R.layout.mua_fragment_my_music
    }

    override fun initView() {
        mLlSearchLayout = mRootView.findViewById(R.id.ll_music_search)
        mRefreshLayout = mRootView.findViewById<SmartRefreshLayout>(R.id.srl_music_layout)
        mMusicRecyclerView = mRootView.findViewById<RecyclerView>(R.id.rv_my_music)
        // This is the same ll_music_search view held in mLlSearchLayout, so the search row starts
        // hidden.
        val llMusicSearch = mRootView.findViewById<LinearLayout>(R.id.ll_music_search)
        llMusicSearch.visibility = View.GONE

        mMyMusicAdapter = MyMusicAdapter(requireContext())
        mMyMusicAdapter?.setOnMusicActionListener(object : MyMusicAdapter.OnMusicActionListener {
            override fun onMoreMusic(music: MuaAppUserMusicDTO) {
                showDeleteDialog(music)
            }

            override fun onPauseMusic(music: MuaAppUserMusicDTO) {
                AppLogger.logInfo(
                    TAG,
                    "startPlayMusic music:${music.name}, state:${music.downloadState}"
                )
                // A tap on a ready track (3) plays it, a tap on a track being downloaded (1) only
                // shows a toast while the fragment is visible, and a tap on a track not yet
                // downloaded (0 or -1) starts a download; any other state does nothing.
                when (music.downloadState) {
                    3 -> {
                        playMusic2Channel(music)
                    }

                    1 -> {
                        if (isVisible) ToastUtils.showResId(com.garvolio.resource.R.string.music_is_downloading)
                    }

                    0, -1 -> {
                        startDownload(music)
                    }
                }
            }

            // This callback pauses the track through MusicPlayerManager and then redraws its row.
            override fun onPlayMusic(music: MuaAppUserMusicDTO) {

                MusicPlayerManager.pauseMusic(music)

                notifyMusicItemByData(music)

            }
        })
        mMusicRecyclerView?.let {
            it.layoutManager = LinearLayoutManager2(
                requireContext(),
                RecyclerView.VERTICAL,
                false
            )
            it.adapter = mMyMusicAdapter
        }
        // Pull-to-refresh calls queryMyMusicList with isRefresh left false, so the list is
        // replaced rather than appended to.
        mRefreshLayout?.setOnRefreshListener {
            pageNo = 0
            queryMyMusicList()
        }
        // With load-more off, the spinner shown to the user only comes from pull-to-refresh.
        mRefreshLayout?.setEnableLoadMore(false)
    }

    override fun initData() {
        lifecycleScope.launch {
            queryMyMusicList()
        }
        // The collector runs in its own coroutine in lifecycleScope. Each emission redraws the
        // emitted track and MusicPlayerManager.previousMusic, so both the new and the old row show
        // the change.
        lifecycleScope.launch {
            MusicPlayerManager.musicFlow.collect {
                notifyMusicItemByData(it)
                notifyMusicItemByData(MusicPlayerManager.previousMusic)
            }
        }
    }

    /**
     * Marks every item whose musicId appears in the database list as downloaded (3), searching
     * that list once per item. Items that are not found keep the state the server sent.
     */
    fun checkdateInDb(list: List<MuaAppUserMusicDTO>) {
        val musicList =
            MusicDbManager.getInstance().getMusicList()
        list.forEach {
            if (musicList!!.find { music -> music.musicId == it.musicId } != null) {
                it.downloadState = 3
            }
        }
    }

    /**
     * A null dto is ignored. After a 300 ms delay on lifecycleScope, the whole adapter list is
     * scanned and the last row with a matching musicId is updated with dto. If no row matches,
     * nothing is redrawn.
     */
    fun notifyMusicItemByData(dto: MuaAppUserMusicDTO?) {
        dto ?: return
        lifecycleScope.launch {
            delay(300)
            var pos = -1
            mMyMusicAdapter?.data?.forEachIndexed { index, musicPlayItem ->
                if (musicPlayItem.musicId == dto.musicId) {
                    pos = index
                }
            }
            if (pos != -1) {
                mMyMusicAdapter?.updateMusic(pos, dto)
            }
        }
    }

    //player change to play new channel
    private fun playMusic2Channel(dto: MuaAppUserMusicDTO) {
        AppLogger.logInfo(TAG, "playMusic2Channel music:$dto")
        // If the tapped track is the current one and the background music is paused, it resumes.
        // Every other case calls playMusic. For example, if current id 7 is paused, tapping id 7
        // resumes and tapping id 8 plays id 8.
        if (MusicPlayerManager.currentMusic != null) {
            val currentPlayDto = MusicPlayerManager.currentMusic
            if (currentPlayDto != null && currentPlayDto.musicId == dto.musicId) {
                if (ZegoEngineManager.instance.isBgmPaused()) {
                    AppLogger.logInfo(TAG, "playMusic2Channel resume music")
                    MusicPlayerManager.resumeMusic(dto)
                } else {
                    MusicPlayerManager.playMusic(dto)
                }
            } else {
                MusicPlayerManager.playMusic(dto)
            }
        } else {
            MusicPlayerManager.playMusic(dto)
        }
        // The new track and the previous one are both redrawn so that the old row also updates.
        notifyMusicItemByData(dto)
        notifyMusicItemByData(MusicPlayerManager.previousMusic)
    }

    /**
     * With isRefresh true, results are appended after the existing rows. For example, with 10 rows
     * and 5 results, rows are inserted at positions 10 to 14. Otherwise the list is replaced and
     * MusicPlayerManager.playMusicList is rebuilt from the same results.
     */
    fun queryMyMusicList(isRefresh: Boolean = false) {
        MuaMusicApi.queryMusicList(
            "",
            pageNo,
            pageSize,
            object : ListCallback<MuaAppUserMusicDTO> {
                override fun onResult(code: Int, msg: String?, list: List<MuaAppUserMusicDTO>?) {
                    if (isRefresh) {
                        mRefreshLayout?.finishLoadMore()
                        if (code == 1) {
                            if (!list.isNullOrEmpty()) {
                                // The old size is read before addAll because it is the first
                                // inserted position.
                                val insertSize = mMyMusicAdapter?.data?.size ?: 0
                                checkdateInDb(list)
                                MusicPlayerManager.playMusicList.clear()
                                mMyMusicAdapter?.data?.addAll(list)
                                if (mMyMusicAdapter == null) return
                                mMyMusicAdapter?.notifyItemRangeInserted(
                                    insertSize,
                                    list.size
                                )
                            }
                        }
                        return
                    }
                    // The refresh spinner is stopped before the result is handled, whatever the
                    // code.
                    mRefreshLayout?.finishRefresh()
                    if (code == 1 && !list.isNullOrEmpty()) {
                        checkdateInDb(list)
                        mMyMusicAdapter?.setData(list)
                        AppLogger.logInfo(TAG, "queryMyMusicList retmodel:$list")
                        MusicPlayerManager.playMusicList.clear()
                        MusicPlayerManager.playMusicList.addAll(list)
                    } else {
                        // A failed call (code other than 1) or an empty result shows an empty
                        // list, but playMusicList is left as it was.
                        mMyMusicAdapter?.setData(mutableListOf())
                    }
                    mMyMusicAdapter?.notifyDataChanged()
                }
            })
    }

    /**
     * Shows a one-item menu with a delete entry. Only when the server returns code 1 is the track
     * removed from the player, from the database (by id, not musicId) and from the adapter; on any
     * other code nothing changes locally.
     */
    private fun showDeleteDialog(dto: MuaAppUserMusicDTO) {
        val itemsColors =
            arrayOf<Int?>(com.garvolio.resource.R.string.music_delete)

        ArrayDialogUtils.showColorItems(
            requireContext(),
            itemsColors,
            { },
            object : ArrayDialogUtils.ItemSelectListener {
                override fun onItemSelected(text: String?, res: Int) {
                    when (res) {
                        com.garvolio.resource.R.string.music_delete -> {
                            MuaMusicApi.deleteMusic(
                                dto.musicId,
                                2
                            ) { code, _, _ ->
                                if (code == 1) {
                                    MusicPlayerManager.removeMusic(dto)
                                    //remove db
                                    MusicDbManager.getInstance()
                                        .deleteMusic(dto.id)
                                    //notify deleteItem
                                    mMyMusicAdapter?.removeMusic(dto)
                                }
                            }
                        }
                    }
                }

            })
    }


    // Progress UI updates are skipped while the list is scrolling
    private fun startDownload(music: MuaAppUserMusicDTO) {
        // File checks and the download start run on the IO dispatcher. Every UI update is switched
        // back to Main or launched on lifecycleScope.
        lifecycleScope.launch(Dispatchers.IO) {

            val saveDir = File(
                StoragePaths.roomMusicDir
            )
            if (!saveDir.exists()) {
                saveDir.mkdirs()
            }

            // For example, musicId 42 with a URL ending "track.m4a" gives "42.m4a".
            val ext = MusicPlayerManager.musicFileExtension(music.musicUrl)
            val fileName = "${music.musicId}.$ext"
            val musicFile = File(
                saveDir, fileName
            )
            AppLogger.logInfo(TAG, "startDownload music:$music")
            //本地音乐
            if (musicFile.exists()) {
                music.downloadState = 3
                music.musicFileAbsolutePath = musicFile.absolutePath
                MusicPlayerManager.playMusic(music)
                withContext(Dispatchers.Main) {
                    notifyMusicItemByData(music)
                    notifyMusicItemByData(MusicPlayerManager.previousMusic)
                }
                MusicPlayerManager.updateMusic(music)
                MusicDbManager.getInstance().saveMusic(music)
                return@launch
            } else {
                // The downloading state is only shown if the list is idle; otherwise the row keeps
                // its old state until a progress callback arrives while idle.
                if (mMusicRecyclerView?.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    music.downloadState = 1
                    music.progress = 0
                    //切换到主線程更新UI
                    withContext(Dispatchers.Main) {
                        notifyMusicItemByData(music)
                    }
                }
            }
            //下载音乐
            AppLogger.logInfo(TAG, "startDownload download start")
            // The download is written under a ".downloading" suffix, for example
            // "42.m4a.downloading". A partial file therefore never passes the existence check
            // above, and it is renamed to "42.m4a" on success.
            FileDownloader.getInstance()
                .download(
                    "downloadMusic",
                    saveDir,
                    fileName + ".downloading",
                    music.musicUrl,
                    object : FileDownloader.DownloadCallback {
                        override fun onError(e: Throwable?) {
                            lifecycleScope.launch {
                                // Setting -1 means a later tap on this row takes the 0, -1 branch
                                // and starts a new download.
                                music.downloadState = -1
                                notifyMusicItemByData(music)
                            }
                            AppLogger.logInfo(TAG,"startDownload download onError:"+e?.message)
                        }

                        override fun onProgress(progress: Int) {
                            // Progress updates are dropped while the list is scrolling, so the bar
                            // can jump forward once scrolling stops.
                            if (mMusicRecyclerView?.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                                lifecycleScope.launch {
                                    music.downloadState = 1
                                    music.progress = progress
                                    notifyMusicItemByData(music)
                                }
                            }
                        }

                        override fun onSuccess(file: File?) {
                            // A null file ends the callback, so the state stays at 1.
                            file ?: return
                            AppLogger.logInfo(TAG, "startDownload download success")
                            try {
                                val musicFile = File(
                                    file.parentFile, fileName
                                )
                                file.renameTo(musicFile)
                                music.downloadState = 3
                                music.musicFileAbsolutePath = musicFile.absolutePath
                                lifecycleScope.launch {
                                    notifyMusicItemByData(music)
                                }
                                MusicPlayerManager.updateMusic(music)
                                MusicDbManager.getInstance().saveMusic(music)
                            } catch (e: Exception) {
                                AppLogger.logErrorTagged(TAG,"hotMusicDownloadException:${e.message}")
                                e.printStackTrace()
                            }
                        }
                    })
        }
    }
}
