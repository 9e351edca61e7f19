/*
 * Shows the user's editable photo grid. Slot 0 is always drawn as an add tile, and every later
 * slot shows one reviewed photo with its review label and a delete icon. Each bind picks the URL
 * by approval state: a photo still under review shows its uploaded content, and any other photo
 * shows its old content. Taps go two ways: the image goes to the inherited itemClickListener, and
 * the delete icon goes to listener. The host should set imageSize before binding, since each image
 * is sized square from it.
 */
package com.garvolio.userinfo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.muacommon.modelvo.MuaUserDataReviewEntity
import com.garvolio.userinfo.R
import com.garvolio.userinfo.databinding.MuaItemEditInfoImageBinding

class EditInfoImageAdapter(context: Context?) : MuaBaseAdapter<MuaUserDataReviewEntity?>(context) {
    /**
     * Receives delete-icon taps; while it is null, tapping the icon does nothing.
     */
    var listener: OnImageActionListener? = null
    /**
     * Side length for each image, truncated to Int when applied, so 95.7f gives 95; with the
     * default 0 every image gets zero width and height.
     */
    var imageSize: Float = 0f

    /**
     * The number of wall photos, leaving out the add tile at position 0.
     */
    fun getDataCount(): Int {
        // Slot 0 holds the add tile, so a list of [add, photo, photo] counts 2, and an empty list
        // counts 0 rather than -1.
        return if (data.isEmpty()) 0 else data.size - 1
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ImageViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.mua_item_edit_info_image, parent, false))
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (holder as ImageViewHolder).binding.executePendingBindings() //立刻更新

        val entity = data[position]
        // Position 0 ignores its entity when drawing, but it still gets the item click and size
        // below, so the add tile is tappable.
        if (position == 0) {
            holder.binding.ivItemImage.setImageResource(R.drawable.mua_bg_20_add)
            holder.binding.ivItemImage.scaleType = ImageView.ScaleType.FIT_XY
            holder.binding.tvImageStatus.visibility = View.GONE
            holder.binding.ivDeleteImage.visibility = View.GONE
        } else {
            holder.binding.ivItemImage.scaleType = ImageView.ScaleType.CENTER_CROP
            // A null photo slot is blanked and its listeners are removed; the early return also
            // skips the item click and size setup below.
            if (entity == null) {
                holder.binding.ivItemImage.setImageDrawable(null)
                holder.binding.ivItemImage.setOnClickListener(null)
                holder.binding.tvImageStatus.visibility = View.GONE
                holder.binding.ivDeleteImage.setOnClickListener(null)
                holder.binding.ivDeleteImage.visibility = View.GONE
                return
            }

            // Only status 0 shows the newly uploaded content and makes the review label visible;
            // every other status shows the old content with the label hidden.
            if (entity.approvalStatus == 0) {//审批中
                // A URL that already has a query string is loaded as is; one without gets the 360
                // thumbnail suffix appended, so "a.jpg" loads as "a.jpg" followed by that suffix.
                if (entity.upUserContent?.let { it.contains("?") } == true) {
                    GlideImageLoader.displayUrlWithOptions(
                        context,
                        entity.upUserContent, holder.binding.ivItemImage, com.garvolio.framework.R.mipmap.ic_launcher,
                        com.garvolio.framework.R.mipmap.ic_launcher
                    )
                } else {
                    GlideImageLoader.displayUrlWithOptions(
                        context,
                        entity.upUserContent + GlideImageLoader.getThumbnailSuffix360(),
                        holder.binding.ivItemImage, com.garvolio.framework.R.mipmap.ic_launcher,
                        com.garvolio.framework.R.mipmap.ic_launcher)
                }
                holder.binding.tvImageStatus.visibility = View.VISIBLE
            } else {
                if (entity.oldUserContent?.contains("?") == true) {
                    GlideImageLoader.displayUrlWithOptions(
                        context,
                        entity.oldUserContent, holder.binding.ivItemImage,
                        com.garvolio.framework.R.mipmap.ic_launcher,
                        com.garvolio.framework.R.mipmap.ic_launcher
                    )
                } else {
                    GlideImageLoader.displayUrlWithOptions(
                        context,
                        entity.oldUserContent + GlideImageLoader.getThumbnailSuffix360(),
                        holder.binding.ivItemImage, com.garvolio.framework.R.mipmap.ic_launcher,
                        com.garvolio.framework.R.mipmap.ic_launcher
                    )
                }
                holder.binding.tvImageStatus.visibility = View.GONE
            }

            // The lambda captures the position from this bind, so the listener gets that index
            // until the item is bound again.
            holder.binding.ivDeleteImage.setDebouncedClickListener {
                listener?.onAction(position, entity)
            }
            holder.binding.ivDeleteImage.visibility = View.VISIBLE
        }

        holder.binding.ivItemImage.setDebouncedClickListener {
            onImageClick(position, entity,  it)
        }


        // Width and height are written into the image's existing layout params object, both taken
        // from imageSize.
        val params = holder.binding.ivItemImage.layoutParams as ViewGroup.MarginLayoutParams
        params.width =imageSize.toInt()
        params.height=imageSize.toInt()

    }

    /**
     * Forwards the position and entity to the inherited itemClickListener; the tapped view is not
     * passed on.
     */
    private fun onImageClick(position: Int, entity: MuaUserDataReviewEntity?, image: RoundedImageView) {
        itemClickListener?.onItemClick(position, entity)
    }

    /**
     * Keeps the data binding so onBindViewHolder can reach the item views directly.
     */
    inner class ImageViewHolder(var binding: MuaItemEditInfoImageBinding) :
        RecyclerView.ViewHolder(binding.root)


    /**
     * Implemented by the host to handle delete-icon taps, given the position and entity captured
     * at bind time.
     */
    interface OnImageActionListener {
        fun onAction(position: Int, entity: MuaUserDataReviewEntity?)
    }
}
