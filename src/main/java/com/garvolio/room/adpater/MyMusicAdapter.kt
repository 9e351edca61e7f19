/*
 * Shows the user's music in a RecyclerView and draws each row from its downloadState: -1 or 0, 1,
 * or 3. For state 3 the row also depends on whether MusicPlayerManager.currentMusic is the same
 * song and whether ZegoEngineManager reports BGM playing. Row taps go to an OnMusicActionListener
 * that the caller sets. updateMusic swaps in one entry and posts a "playState" payload, and the
 * payload overload of onBindViewHolder then redraws only the state views. A bind with no payload
 * also sets the name, the author and the click listeners, and removeMusic keeps the empty
 * placeholder row in step with the data.
 */
package com.garvolio.room.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.music.entity.MuaAppUserMusicDTO
import com.garvolio.room.databinding.MuaItemMyMusicBinding
import com.garvolio.room.music.MusicPlayerManager
import com.garvolio.views.R

/**
 * Lists the user's music. An empty list still shows one placeholder row, so view type, item count
 * and binding all branch on data being empty.
 */
class MyMusicAdapter(context: Context?) : MuaBaseAdapter<MuaAppUserMusicDTO>(context) {
    /**
     * These are the view types from getItemViewType. Every position gets the same type because
     * only emptiness is checked: 0 while data is empty and 1 otherwise.
     */
    companion object {
        private const val VIEW_TYPE_EMPTY = 0
        private const val VIEW_TYPE_ITEM = 1
    }

    /**
     * 更新单个音乐数据（带playState标记）
     */
    fun updateMusic(position: Int, updatedMusic: MuaAppUserMusicDTO) {
        // The entry is replaced only while position is inside data and the entry there still has
        // the same musicId. A stale position, for example one left over after a removal, is
        // ignored rather than overwriting a different song.
        if (position < data.size && data[position].musicId == updatedMusic.musicId) {
            data[position] = updatedMusic
            // The "playState" payload sends the rebind to the partial branch of the payload
            // overload, which touches only the icon, the playing animation and the progress views.
            notifyItemChanged(position, "playState")
        }
    }

    /**
     * Receives the play, pause and more actions from row clicks; while it is null, clicks do
     * nothing.
     */
    private var listener: OnMusicActionListener? = null

    fun setOnMusicActionListener(listen: OnMusicActionListener) {
        listener = listen
    }

    fun removeMusic(music: MuaAppUserMusicDTO) {
        // 使用 removeAt(position) 删除元素
        val index: Int = data.indexOfFirst { it.musicId == music.musicId }
        if (index != -1) {
            data.removeAt(index)
            // Removing the last entry leaves getItemCount at 1 for the placeholder, so the row is
            // changed, not removed. For example, with one song, removing index 0 calls
            // notifyItemChanged(0) and position 0 rebinds as VIEW_TYPE_EMPTY.
            if (data.isEmpty()) {
                notifyItemChanged(0)
            } else {
                notifyItemRemoved(index)
            }
        }
    }

    interface OnMusicActionListener {
        fun onPlayMusic(music: MuaAppUserMusicDTO)
        fun onPauseMusic(music: MuaAppUserMusicDTO)
        fun onMoreMusic(music: MuaAppUserMusicDTO)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The placeholder row gets a bare holder with no binding, and onBindViewHolder skips it
        // because it is not a MusicViewHolder.
        if (viewType == VIEW_TYPE_EMPTY) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.mua_recycler_bag_default_layout,
                parent,
                false
            )
            return object : RecyclerView.ViewHolder(view) {}
        } else {
            var binding: MuaItemMyMusicBinding? = DataBindingUtil.inflate<MuaItemMyMusicBinding>(
                LayoutInflater.from(parent.context),
                com.garvolio.room.R.layout.mua_item_my_music,
                parent,
                false
            )
            // MusicViewHolder keeps the binding so that both bind methods can reach the row's
            // views.
            return MusicViewHolder(binding!!)
        }
    }

    override fun getItemViewType(i: Int): Int {
        if (data.isEmpty()) {
            return VIEW_TYPE_EMPTY
        } else return VIEW_TYPE_ITEM
    }


    inner class MusicViewHolder(loBinding: MuaItemMyMusicBinding) :
        RecyclerView.ViewHolder(loBinding.root) {
        var binding: MuaItemMyMusicBinding

        init {
            this.binding = loBinding
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        i: Int,
        payloads: MutableList<Any?>
    ) {
        // With no payload, a full bind runs. Otherwise only the first payload is checked, and only
        // "playState" does anything.
        if (payloads.isEmpty()) {
            // 全量更新
            onBindViewHolder(holder, i)
        } else {
            // 部分更新
            val payload = payloads[0]
            if (payload == "playState") {
                val music = data[i]
                // The cast expects a real row; updateMusic posts this payload only for an index
                // inside data.
                val binding = (holder as MusicViewHolder).binding
                // Values other than -1, 0, 1 and 3 match no branch, so the views keep what was
                // last drawn.
                when (music.downloadState) {
                    // 未下载
                    -1, 0 -> {
                        binding.ivMusicStartPlay.visibility = View.VISIBLE
                        binding.playingView.visibility = View.GONE
                        binding.llPbLoadingProgress.visibility = View.GONE
                        binding.ivMusicStartPlay.setImageResource(com.garvolio.room.R.drawable.mua_my_music_not_download)
                    }
                    // 下载中
                    1 -> {
                        binding.ivMusicStartPlay.visibility = View.GONE
                        binding.playingView.visibility = View.GONE
                        binding.llPbLoadingProgress.visibility = View.VISIBLE
                        // The same progress value feeds the bar and the label; for example, 45
                        // becomes "45%".
                        binding.pbLoadingProgress.setProgress(music.progress)
                        binding.pbLoadingProgressPencent.text = (music.progress.toString()) + ("%")
                    }
                    // 已下载
                    3 -> {
                        val currentMusic: MuaAppUserMusicDTO? =
                            MusicPlayerManager.currentMusic
                        if (currentMusic != null) {
                            // A downloaded row shows the animation only when it is the player's
                            // current music and BGM is actually playing. If that song is current
                            // but BGM is not playing, the row shows the play icon with the
                            // animation stopped.
                            if ((currentMusic.musicId == music.musicId) && ZegoEngineManager.instance.isBgmPlaying()) {
                                binding.ivMusicStartPlay.visibility = View.GONE
                                binding.playingView.visibility = View.VISIBLE
                                binding.playingView.start()
                            } else {
                                binding.ivMusicStartPlay.visibility = View.VISIBLE
                                binding.playingView.visibility = View.GONE
                                binding.playingView.stop()
                                binding.ivMusicStartPlay.setImageResource(com.garvolio.room.R.drawable.mua_my_music_play)
                            }
                            binding.llPbLoadingProgress.visibility = View.GONE
                        } else {
                            binding.ivMusicStartPlay.visibility = View.VISIBLE
                            binding.playingView.visibility = View.GONE
                            binding.llPbLoadingProgress.visibility = View.GONE
                            binding.ivMusicStartPlay.setImageResource(com.garvolio.room.R.drawable.mua_my_music_play)
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        if (data.isEmpty()) {//data空默认显示空白页
            return 1
        }
        return data.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        i: Int
    ) {
        if (holder is MusicViewHolder) {
            val binding = holder.binding
            // Flushes pending data-binding work before the views are set by hand below.
            binding.executePendingBindings()
            // A null entry ends the bind early, leaving the holder's previous content and
            // listeners.
            val music = data.get(i) ?: return
            binding.tvMusicName.setText(music.name)
            binding.tvAuthor.setText(music.author)
            // This uses the same state mapping as the payload branch, so a full bind and a
            // playState refresh draw the same icons.
            when (music.downloadState) {
                // 未下载
                -1, 0 -> {
                    binding.ivMusicStartPlay.visibility = View.VISIBLE
                    binding.playingView.visibility = View.GONE
                    binding.llPbLoadingProgress.visibility = View.GONE
                    binding.ivMusicStartPlay.setImageResource(com.garvolio.room.R.drawable.mua_my_music_not_download)
                }
                // 下载中
                1 -> {
                    binding.ivMusicStartPlay.visibility = View.GONE
                    binding.playingView.visibility = View.GONE
                    binding.llPbLoadingProgress.visibility = View.VISIBLE
                    binding.pbLoadingProgress.setProgress(music.progress)
                    binding.pbLoadingProgressPencent.text = (music.progress.toString()) + ("%")
                }
                // 已下载
                3 -> {
                    val currentMusic: MuaAppUserMusicDTO? =
                        MusicPlayerManager.currentMusic
                    if (currentMusic != null) {
                        if ((currentMusic.musicId == music.musicId) && ZegoEngineManager.instance.isBgmPlaying()) {
                            binding.ivMusicStartPlay.visibility = View.GONE
                            binding.playingView.visibility = View.VISIBLE
                            binding.playingView.start()
                        } else {
                            binding.ivMusicStartPlay.visibility = View.VISIBLE
                            binding.playingView.visibility = View.GONE
                            binding.playingView.stop()
                            binding.ivMusicStartPlay.setImageResource(com.garvolio.room.R.drawable.mua_my_music_play)
                        }
                        binding.llPbLoadingProgress.visibility = View.GONE
                    } else {
                        binding.ivMusicStartPlay.visibility = View.VISIBLE
                        binding.playingView.visibility = View.GONE
                        binding.llPbLoadingProgress.visibility = View.GONE
                        binding.ivMusicStartPlay.setImageResource(com.garvolio.room.R.drawable.mua_my_music_play)
                    }
                }
            }
            // Listeners are set on each bind and capture this row's music, so a recycled holder
            // reports the song it now shows. With no current music, play is requested while BGM is
            // playing and pause otherwise; with any current music, pause is requested.
            binding.ivMusicStartPlay.setDebouncedClickListener {
                val currentMusic: MuaAppUserMusicDTO? =
                    MusicPlayerManager.currentMusic
                if (currentMusic == null) {
                    if(ZegoEngineManager.instance
                            .isBgmPlaying()){
                        listener?.onPlayMusic(music)
                    }else{
                        listener?.onPauseMusic(music)
                    }
                } else {
                    listener?.onPauseMusic(music)
                }
            }
            // Tapping the playing animation requests play for this row's music.
            binding.playingView.setDebouncedClickListener{
                listener?.onPlayMusic(music)
            }
            // Hands this row's music to the listener for the more action.
            binding.ivMusicMore.setDebouncedClickListener{
                listener?.onMoreMusic(music)
            }
        }
    }
}
