/*
 * Shows a list of media folders, one row each, with a cover thumbnail from the folder's first
 * media item, the folder name and its item count. Each view holder registers the adapter itself as
 * the click listener for its three views. onBindViewHolder passes the row's Folder to
 * bindPosition. onClick maps a clicked view back to its row position through
 * BaseViewHolder2.getPosition and forwards that folder to the inherited itemClickListener.
 */
package com.garvolio.mediatools.adpater

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.album.easyalbum.Folder
import com.garvolio.framework.album.easyalbum.MediaData
import com.garvolio.framework.album.easyalbum.MediaThumbLoader
import com.garvolio.mediatools.R

class AlbumDirAdapter(context: Context?) : MuaBaseAdapter<Folder>(context), View.OnClickListener {

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // The adapter is passed as the click listener, so every holder routes its taps back to
        // onClick below.
        return AlbumDirViewHolder(inflate2(R.layout.mua_item_media_tools_album_dir_select), this)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as AlbumDirViewHolder?)!!.bindPosition(
            i,
            getItem(i),
            this
        )
    }

    class AlbumDirViewHolder(itemView: View, listener: View.OnClickListener) :
        BaseViewHolder2<Folder, AlbumDirAdapter>(itemView) {
        private val TAG = "DirSelectVH"
        /**
         * Each view is looked up lazily on first access; the init block below forces all three
         * lookups when the holder is created.
         */
        val coverView: ImageView? by lazy { findCoverView(this) }
        val nameView: TextView? by lazy { findNameView(this) }
        val countView: TextView? by lazy { findCountView(this) }

        init {
            setClickListener(listener, coverView, nameView, countView)
        }

        override fun bindPosition(i: Int, folder: Folder?, albumDirAdapter: AlbumDirAdapter) {
            super.bindPosition(i, folder, albumDirAdapter)
            // True only when the folder has a non-empty media list. For example, a folder with 3
            // items gives true and later shows the count "3", while an empty list or a null folder
            // gives false.
            val boolean = folder?.mediaList != null && folder.mediaList.size > 0
            var mediaData: MediaData? = null
            if (boolean && folder != null && folder.mediaList != null) {
                // The first item serves as the folder cover.
                mediaData = folder.mediaList[0]
            }
            val coverUrl = if (boolean) mediaData?.uri.toString() else ""
            // Cover, name and count are set from the first item for a folder with media. Otherwise
            // the cover is cleared, the name is set and the count is left empty.
            if (mediaData != null) {
                // Thumbnail loading uses the current activity, which is null when no activity
                // reference is held.
                MediaThumbLoader.loadThumbForContext(MuaBaseApplication.getCurrentActivityRef()?.get(), mediaData, coverView, true)
                nameView?.text = folder?.name
                val countStr = if (boolean) folder?.mediaList?.size.toString() else ""
                countView?.text = countStr
            } else {
                // Clearing the drawable keeps a recycled holder from still showing the previous
                // folder's cover.
                coverView?.setImageDrawable(null)
                nameView?.text = folder?.name
                countView?.text = ""
            }
        }

        private fun findCountView(holder: AlbumDirViewHolder): TextView? {
            return holder.findViewById<View>(R.id.tv_file_count) as TextView?
        }

        private fun findNameView(holder: AlbumDirViewHolder): TextView? {
            return holder.findViewById<View>(R.id.tv_dir_name) as TextView?
        }

        private fun findCoverView(holder: AlbumDirViewHolder): ImageView? {
            return holder.findViewById<View>(R.id.iv_cover) as ImageView?
        }

    }

    override fun onClick(view: View?) {
        // The position is recovered from the clicked view; if there is no folder at that position,
        // the click is ignored.
        val i = BaseViewHolder2.getPosition(view)
        val folder = getItem(i)
        if (folder != null) {
            when (view?.getId()) {
                // All three views of a row trigger the same item click; any other view id is
                // ignored.
                R.id.iv_cover, R.id.tv_dir_name, R.id.tv_file_count -> {
                    if (itemClickListener != null) {
                        itemClickListener?.onItemClick(i, folder)
                    }
                }
                else -> {}
            }
        }
    }
}
