/*
 * Shows a grid of media items, each with a thumbnail, a check icon and, for items with a positive
 * duration, a formatted duration label. The adapter's mediaList holds the selected items, and
 * bindPosition draws the checked icon for any item it contains, so callers change mediaList and
 * rebind to update the marks. Taps come back to the adapter's onClick, which looks up the row's
 * item and hands it to AlbumSelectListener. A tap on the cover or duration is an item click and a
 * tap on the check icon is a check click. The fragment and itemHeight fields are read at bind
 * time, so they need to be set before rows are bound.
 */
package com.garvolio.mediatools.adpater

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.album.easyalbum.MediaData
import com.garvolio.framework.album.easyalbum.MediaThumbLoader
import com.garvolio.framework.utils.LogUtil
import com.garvolio.mediatools.R
import com.garvolio.framework.utils.DateUtil

class AlbumSelectAdapter(context: Context?) : MuaBaseAdapter<MediaData>(context), View.OnClickListener {
    /**
     * Selected items; membership is tested with contains, so it depends on how MediaData defines
     * equality.
     */
    var mediaList: List<MediaData> = ArrayList<MediaData>()
    var fragment: Fragment? = null
    /**
     * Cover height in pixels; 0 or less leaves the height defined by the layout.
     */
    var itemHeight = 0
    var listener: AlbumSelectListener? = null

    class AlbumSelectViewHolder(itemView: View, listener: View.OnClickListener) :
        BaseViewHolder2<MediaData, AlbumSelectAdapter>(itemView) {
        private val TAG = "AlbumSelectVH"
        val coverView: ImageView? by lazy { findCoverView(this) }
        val checkView: ImageView? by lazy { findCheckView(this) }
        val durationView: TextView? by lazy { findDurationView(this) }

        init {
            setClickListener(listener, coverView, checkView, durationView)
        }

        override fun bindPosition(i: Int, mediaData: MediaData?, albumSelectAdapter: AlbumSelectAdapter) {
            super.bindPosition(i, mediaData, albumSelectAdapter)
            val coverUrl: String? = if (mediaData?.uri?.path != null) {
                mediaData.uri.path
            } else {
                ""
            }
            LogUtil.logInfo(TAG, "setData -coverUrl=$coverUrl")
            if (albumSelectAdapter.itemHeight > 0) {
                val layoutParams = coverView?.layoutParams
                // Only the height is changed on the cover's existing layout params; the width
                // stays as the layout defines it.
                layoutParams?.height = albumSelectAdapter.itemHeight
            }
            // Loading is tied to the adapter's fragment, which stays null unless a caller sets it.
            MediaThumbLoader.loadThumbForFragment(albumSelectAdapter.fragment, mediaData, coverView, true)
            if (checkView != null) {
                checkView?.setImageResource(
                    if (albumSelectAdapter.mediaList.contains(mediaData)) R.drawable.mua_icon_media_tools_checked
                    else R.drawable.mua_icon_media_tools_uncheck
                )
            }
            durationView?.apply {
                // A missing or zero duration hides the label, as for a still image; the text is
                // still set, to the formatted 0.
                visibility = if ((mediaData?.duration ?: 0) > 0) View.VISIBLE else View.GONE
                text = DateUtil.formatDuration(mediaData?.duration ?: 0)
            }
        }

        private fun findDurationView(holder: AlbumSelectViewHolder): TextView? {
            return holder.findViewById<View>(R.id.tv_duration) as TextView?
        }

        private fun findCoverView(holder: AlbumSelectViewHolder): ImageView? {
            return holder.findViewById<View>(R.id.iv_cover) as ImageView?
        }

        private fun findCheckView(holder: AlbumSelectViewHolder): ImageView? {
            return holder.findViewById<View>(R.id.iv_check) as ImageView?
        }
    }

    override fun onClick(view: View?) {
        val i = BaseViewHolder2.getPosition(view)
        val mediaData = getItem(i)
        if (mediaData != null) {
            when (view?.getId()) {
                // The cover and the duration label both count as opening the item, while the check
                // icon goes to onCheckClick instead.
                R.id.iv_cover, R.id.tv_duration -> {
                    if (listener != null) {
                        listener?.onItemClick(i, mediaData)
                    }
                }
                R.id.iv_check -> {
                    if (listener != null) {
                        listener?.onCheckClick(i, mediaData)
                    }
                }

            }
        }
    }

    /**
     * Receives the two kinds of row taps, each with the row position and its item.
     */
    interface AlbumSelectListener {
        fun onItemClick(i: Int, mediaData: MediaData)
        fun onCheckClick(i: Int, mediaData: MediaData)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return AlbumSelectViewHolder(inflate2(R.layout.mua_item_media_tools_album_select), this)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as AlbumSelectViewHolder?)!!.bindPosition(
            i,
            getItem(i),
            this
        )
    }
}
