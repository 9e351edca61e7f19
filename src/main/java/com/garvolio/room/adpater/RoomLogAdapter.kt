/*
 * Displays room operation log records, each with an avatar, a role label, a user name, an
 * operation time, a uid and the log content. bindPosition fills every view from one Record. The
 * label's text and its background are chosen from the same owner, super-admin, admin order, and
 * the label is shown only when role is positive. The adapter passes itself as each holder's click
 * listener, and payload is forwarded to GlideImageLoader for avatar loads.
 */
package com.garvolio.room.adpater

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.StringUtils
import com.garvolio.room.R
import com.garvolio.roomboard.modelvo.MuaRoomOpRecordEntity

class RoomLogAdapter(
    context: Context?
) : MuaBaseAdapter<MuaRoomOpRecordEntity.Record>(context), View.OnClickListener {

    var payload: Any? = null

    class ViewHolder(itemView: View, listener: View.OnClickListener) :
        BaseViewHolder2<MuaRoomOpRecordEntity.Record, RoomLogAdapter>(itemView) {
        /**
         * avatarView is typed non-null. The other views are nullable and are written through apply
         * blocks that are skipped when the view is null.
         */
        private val avatarView: RoundedImageView by lazy {
            itemView.findViewById(R.id.iv_avatar)
        }
        private val roleView: TextView? by lazy {
            itemView.findViewById(R.id.tv_user_role)
        }
        private val nameView: TextView? by lazy {
            itemView.findViewById(R.id.tv_user_name)
        }
        private val dateView: TextView? by lazy {
            itemView.findViewById(R.id.tv_date)
        }
        private val idView: TextView? by lazy {
            itemView.findViewById(R.id.tv_user_id)
        }
        private val contentView: TextView? by lazy {
            itemView.findViewById(R.id.tv_log_content)
        }

        override fun bindPosition(
            position: Int,
            item: MuaRoomOpRecordEntity.Record?,
            adapter: RoomLogAdapter
        ) {
            super.bindPosition(position, item, adapter)
            GlideImageLoader.displayUrlPlain(adapter.payload, item?.avatar, avatarView)
            roleView?.apply {
                text = StringUtils.getStringRes(
                    when {
                        item?.isOwner() == true -> com.garvolio.resource.R.string.room_onwer2
                        item?.isSuperAdmin() == true -> com.garvolio.resource.R.string.room_super_admin
                        else -> com.garvolio.resource.R.string.room_admin
                    }
                )
                // Uses the same order as the text above, so a label's background always matches
                // its wording.
                setBackgroundResource(
                    when {
                        item?.isOwner() == true -> R.drawable.mua_bg_room_log_owner_label
                        item?.isSuperAdmin() == true -> R.drawable.mua_bg_room_log_super_admin_label
                        else -> R.drawable.mua_bg_room_log_admin_label
                    }
                )
                // Example: a null item or a role of 0 hides the label even though text and
                // background were just set to admin, while a role of 1 shows it.
                visibility = if ((item?.role ?: 0) > 0) View.VISIBLE else View.GONE
            }
            nameView?.apply {
                text = item?.userName
            }
            dateView?.apply {
                text = item?.opTime
            }
            idView?.apply {
                // A null item or uid renders through the template as "ID null".
                text = "ID ${item?.uid}"
            }
            contentView?.apply {
                text = item?.content
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated with the parent passed in, unlike HotGameAdapter's inflate2 call.
        return ViewHolder(inflate2(R.layout.mua_item_room_log, parent), this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bindPosition(position, getItem(position), this)
    }

    override fun onClick(v: View?) {
        val position = BaseViewHolder2.getPosition(v)
        val item = getItem(position)
    }
}
