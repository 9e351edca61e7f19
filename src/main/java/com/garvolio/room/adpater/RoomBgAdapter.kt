package com.garvolio.room.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.audioroomcontroller.entity.MuaRoomBgEntity
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.room.R

/**
 * Shows room background thumbnails and marks one position as selected by changing the background
 * of its marker. A tap only reports the tapped index to OnBgSelectListener. The highlight moves
 * only when the caller calls setSelectedPosition, which redraws every row.
 */
class RoomBgAdapter(private val mContext: Context) : RecyclerView.Adapter<RoomBgAdapter.RoomBgViewHolder>() {
    /**
     * Passed as-is to GlideImageLoader.displayUrlWithFlag for every thumbnail.
     */
    var requestManager: Any? = null
    /**
     * Starts at 0, so the first item is highlighted until the caller chooses another; a value
     * outside the list highlights nothing.
     */
    private var selectedPosition: Int = 0
    private var onBgSelectListener: OnBgSelectListener? = null
    private val bgList = mutableListOf<MuaRoomBgEntity>()

    override fun onCreateViewHolder(viewGroup: ViewGroup, pos: Int): RoomBgViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.mua_layout_voice_bg, null, false)
        return RoomBgViewHolder(view)

    }

    override fun onBindViewHolder(choiceBGViewHolder: RoomBgViewHolder, int: Int) {
        GlideImageLoader.displayUrlWithFlag(
            requestManager,
            bgList[int].thumb,
            choiceBGViewHolder.bgImageView
        )
        // Every bind sets one of the two backgrounds, so a recycled holder never keeps the old
        // row's marker.
        if (selectedPosition == int) {
            choiceBGViewHolder.selectedImageView.setBackgroundResource(R.drawable.mua_bg_live_bg_selected)
        } else {
            choiceBGViewHolder.selectedImageView.setBackgroundResource(R.drawable.mua_bg_live_bg_normal2)
        }
        choiceBGViewHolder.bgImageView.setDebouncedClickListener {
            // Reports the bound index and does not change the selection itself.
            onBgSelectListener!!.onBgClick(int)
        }
    }

    fun setSelectedPosition(pos: Int) {
        selectedPosition = pos
        // A full refresh redraws both the old and the new highlighted row.
        notifyDataSetChanged()
    }

    fun setBgList(list: List<MuaRoomBgEntity>?) {
        // The items are copied into the adapter's own list; a null argument leaves it empty.
        bgList?.clear()
        list?.let {
            bgList?.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun setOnBgSelectListener(listener: OnBgSelectListener?) {
        onBgSelectListener = listener
    }

    override fun getItemCount(): Int {
        return bgList.size
    }

    inner class RoomBgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var bgImageView: ImageView = itemView.findViewById(R.id.riv_bg)
        var selectedImageView: ImageView = itemView.findViewById(R.id.iv_selected)
    }

    /**
     * Implemented by the caller, which decides whether a tapped index becomes the selection.
     */
    interface OnBgSelectListener {
        fun onBgClick(pos: Int)
    }
}
