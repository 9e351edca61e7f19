/*
 * Shows a list of liked-message entities, one row per item, all inflated from the same layout.
 * Each view holder finds its subviews lazily and registers the adapter itself as the click
 * listener for the row root, the avatar and the IM entry. On bind, the holder fills those views
 * from the entity. Clicks come back through the adapter's onClick, which finds the row position
 * from the clicked view, fetches the item and forwards to the optional LikedMsgListener chosen by
 * view id.
 */
package com.garvolio.moments.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.moments.R
import com.garvolio.moments.entity.MuaLikedMsgEntity

@Deprecated("已過時")
class LikedMsgAdapter(context: Context?) : MuaBaseAdapter<MuaLikedMsgEntity>(context), View.OnClickListener {

    var listener: LikedMsgListener? = null

    /**
     * The position is resolved from the clicked view, so one listener instance serves every row.
     * Nothing is forwarded when getItem returns null or when the id matches none of the three
     * branches.
     */
    override fun onClick(v: View?) {
        val position = BaseViewHolder2.getPosition(v)
        val entity = getItem(position)
        if (entity != null) {
            when (v?.id) {
                R.id.cl_root -> {
                    listener?.onItemClick(position, entity)
                }
                R.id.riv_from_avatar -> {
                    // Inside this branch the id has already matched the avatar, so isAvatar is
                    // passed as true here.
                    listener?.onAvatarClick(position, entity, v.id == R.id.riv_from_avatar)
                }
                R.id.ll_go_im_root -> {
                    listener?.onImRootClick(position, entity)
                }
            }
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return LikedMsgViewHolder(
            inflate2(
                R.layout.mua_item_moments_liked_msg
            ), this
        )
    }

    /**
     * The cast relies on every holder having been created by onCreateViewHolder above.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (holder as LikedMsgViewHolder).bindPosition(
            position,
            getItem(position),
            this
        )
    }


    interface LikedMsgListener {
        fun onItemClick(position: Int, entity: MuaLikedMsgEntity)
        fun onAvatarClick(position: Int, entity: MuaLikedMsgEntity, isAvatar: Boolean)
        fun onImRootClick(position: Int, entity: MuaLikedMsgEntity)
    }

    open class LikedMsgViewHolder(itemView: View, listener: View.OnClickListener) :
        BaseViewHolder2<MuaLikedMsgEntity, MuaBaseAdapter<MuaLikedMsgEntity>>(itemView) {

        /**
         * Each lookup runs on first access and yields null when the inflated layout has no view
         * with that id.
         */
        val rootView: ViewGroup? by lazy { findViewById(R.id.cl_root) }
        val avatarView: ImageView? by lazy { findViewById(R.id.riv_from_avatar) }
        val nameView: TextView? by lazy { findViewById(R.id.tv_from_name) }
        val subtitleView: TextView? by lazy { findViewById(R.id.tv_from_sub_title) }
        val timeView: TextView? by lazy { findViewById(R.id.tv_done_time) }
        val coverView: ImageView? by lazy { findViewById(R.id.riv_content_cover) }
        val goImRoot: View? by lazy { findViewById(R.id.ll_go_im_root) }

        /**
         * Passing the lazy properties here forces their lookups during construction. A holder
         * whose layout lacks a view simply passes null for it.
         */
        init {
            setClickListener(
                listener,
                rootView,
                avatarView,
                goImRoot
            )

            // Replaces whatever padding the layout set on the root: 20dp left and right, 16dp on
            // top and 8dp at the bottom, converted to pixels.
            rootView?.setPadding(
                ScreenUtils.dpToPx(20),
                ScreenUtils.dpToPx(16),
                ScreenUtils.dpToPx(20),
                ScreenUtils.dpToPx(8)
            )

        }

        override fun bindPosition(position: Int, entity: MuaLikedMsgEntity?, adapter: MuaBaseAdapter<MuaLikedMsgEntity>) {
            super.bindPosition(position, entity, adapter)
            // The entity may be null, and every setter below then receives null values.
            val cover = entity?.getCoverImage()

            GlideImageLoader.displayUrlWithFlag(
                null,
                entity?.userHead,
                avatarView
            )
            nameView?.setText(entity?.userName)

            // isMoments is checked before isComment, so an entity with both flags true gets the
            // moment text. An entity with neither flag gets the generic liked text.
            subtitleView?.setText(
                if (entity?.isMoments == true) itemView.context.getString(com.garvolio.resource.R.string.title_moment_liked_you)
                else if (entity?.isComment == true) itemView.context.getString(com.garvolio.resource.R.string.title_comment_liked_you)
                else itemView.context.getString(com.garvolio.resource.R.string.title_liked_you)
            )

            timeView?.setText(entity?.createDateStr)
            // The cover URL comes from getCoverImage and is passed together with the default icon
            // drawable resource.
            GlideImageLoader.displayBitmapFull(null, cover, coverView, 0, com.garvolio.views.R.drawable.mua_ai_default_icon)
        }
    }


}
