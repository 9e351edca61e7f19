/*
 * Fills PK rank rows, and only the first topCount positions get a rank frame, an avatar and a
 * compact score. Every position uses the same layout. onBindViewHolder passes the position, the
 * item and the adapter to the holder. The holder reads showBufferUser from the adapter each time
 * it binds. It sets or clears every view on each bind, so a recycled row does not keep the
 * previous row's content.
 */
package com.garvolio.room.adpater

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.pk.entity.MuaPkRankUserEntity
import com.garvolio.room.R
import com.garvolio.room.component.MuaRoomPKComponent
import com.garvolio.room.utils.RoomTextUtils
import pl.droidsonroids.gif.GifImageView

class PkTopThreeUserAdapter(context: Context?) : MuaBaseAdapter<MuaPkRankUserEntity>(context) {

    /**
     * bindPosition indexes rankIcons by position for every position below topCount, so rankIcons
     * must hold at least topCount entries.
     */
    companion object {
        // 头像框
        val rankIcons = intArrayOf (
                R.drawable.mua_icon_pk_top_three_1,
                R.drawable.mua_icon_pk_top_three_2,
                R.drawable.mua_icon_pk_top_three_3,
        )

        // 前三名
        public val topCount = 3
    }

    private val TAG = "MuaPKTopThreeUserAdapter"

    var enableBuffer: Boolean = false
    /**
     * Read at bind time: when false, no row shows the fire GIF or the double label, even if its
     * item reports a buffer.
     */
    var showBufferUser: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PkTopThreeUserViewHolder(inflate2(R.layout.mua_item_pk_top_three_user))
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns PkTopThreeUserViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PkTopThreeUserViewHolder).bindPosition(position, getItem(position), this)
    }

    class PkTopThreeUserViewHolder(itemView: View):
            BaseViewHolder2<MuaPkRankUserEntity, PkTopThreeUserAdapter>(itemView) {

        private val TAG = "PKTopThreeUserVH"

        val rootView : View? by lazy { findViewById<View>(R.id.cl_root) }
        val doubleView : TextView? by lazy { findViewById<TextView>(R.id.tv_double) }
        val fireView : GifImageView? by lazy { findViewById<GifImageView>(R.id.giv_fire) }
        val pointsView : TextView? by lazy { findViewById<TextView>(R.id.tv_points) }

        val avatarView: RoundedImageView? by lazy { findViewById<RoundedImageView>(R.id.riv_avatar) }
        val avatarBgView: ImageView? by lazy { findViewById<ImageView>(R.id.iv_avatar_bg) }

        override fun bindPosition(position: Int, item: MuaPkRankUserEntity?, adapter: PkTopThreeUserAdapter) {
            super.bindPosition(position, item, adapter)

            // A null item counts as not buffered, so both buffer views are hidden.
            val isBuffer: Boolean = (item?.isBuffer() ?: false) && adapter.showBufferUser
            if (isBuffer) {
                fireView?.visibility = View.VISIBLE
                fireView?.setImageResource(MuaRoomPKComponent.getFireGifUrl())
            } else {
                // Clearing the drawable before hiding stops a recycled row from keeping the fire
                // GIF it showed earlier.
                fireView?.setImageResource(0)
                fireView?.visibility = View.GONE
            }

            doubleView?.visibility = if (isBuffer) View.VISIBLE else View.GONE

            // With topCount 3, positions 0, 1 and 2 go on; position 3 and later clear the rank
            // frame, avatar and score and stop here.
            if (position > topCount -1) {
                // 前3名显示
                avatarBgView?.setImageResource(0)
                avatarView?.visibility = View.GONE
                pointsView?.text = ""
                return
            }

            avatarBgView?.apply {
                (this.layoutParams as ViewGroup.MarginLayoutParams?)?.apply {
                    // Position 1 gets a 7.18dp right margin, while positions 0 and 2 get 8.19dp.
                    // If the layout params are not margin params, the margin is left unchanged.
                    rightMargin = ScreenUtils.dp2px(if (position == 1) 7.18F else 8.19F)
                }
                setImageResource(rankIcons.get(position))
            }

            // The avatar is shown only for a userId above 0, and a null item counts as 0. The
            // image load below still runs either way.
            avatarView?.visibility = if ((item?.userId ?: 0L) > 0L ) View.VISIBLE else View.GONE
            GlideImageLoader.displayBitmapFull(adapter.context, item?.userHead , avatarView,
                    0, com.garvolio.framework.R.mipmap.ic_launcher)

            // A null item or a null score is formatted as 0.
            pointsView?.text = RoomTextUtils.formatCompactCount(adapter.context, item?.score ?: 0L)
        }
    }
}
