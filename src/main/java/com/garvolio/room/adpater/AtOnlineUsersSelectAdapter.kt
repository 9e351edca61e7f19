/*
 * Shows online room users as rows with avatar, name, age, sex icon and a check mark, for picking
 * users to mention. The adapter itself is the click listener: each view holder registers it on the
 * check icon and apply area when created, and onClick maps the tapped view to a row through
 * BaseViewHolder2.getPosition, looks up the item and forwards both to listener. Selection state
 * lives in selectedUids and selectMode, which are read only while binding, so changing them shows
 * only after the rows are bound again.
 */
package com.garvolio.room.adpater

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
import com.garvolio.muacommon.model.MuaRoomUserBaseEntity
import com.garvolio.room.R
import com.garvolio.views.utils.DefaultAvatarProvider

class AtOnlineUsersSelectAdapter(context: Context?) : MuaBaseAdapter<Any?>(context),
    View.OnClickListener {

    private val tag = "MuaAtOnlineUsersSelectAdapter"

    var listener: OnAtUserClickListener? = null

    // 为 2 时显示勾选框
    var selectMode = 2

    /**
     * Uids drawn as checked, compared against each item's uid at bind time; the host replaces this
     * list and rebinds to change the marks.
     */
    var selectedUids: List<Long> = ArrayList()

    /**
     * Child views are looked up lazily by id and can be null if the layout lacks them, so every
     * use goes through a safe call.
     */
    class AtOnlineUserViewHolder(itemView: View, listener: View.OnClickListener) : BaseViewHolder2<Any?, AtOnlineUsersSelectAdapter>(itemView) {
        private val nameText: TextView? by lazy { findNameView(itemView) }
        private val ageText: TextView? by lazy { findAgeView(itemView) }
        private val sexIcon: ImageView? by lazy { findSexView(itemView) }
        private val checkIcon: ImageView? by lazy { findCheckView(itemView) }
        private val avatarIcon: ImageView? by lazy { findAvatarView(itemView) }
        private val applyLayout: View? by lazy { findApplyLayout(itemView) }

        private fun findAvatarView(itemView: View): ImageView? {
            return itemView.findViewById<ImageView>(R.id.ivLinkHeadAvar)
        }

        private fun findCheckView(itemView: View): ImageView? {
            return itemView.findViewById<ImageView>(R.id.ivCheck)
        }

        private fun findSexView(itemView: View): ImageView? {
            return itemView.findViewById<ImageView>(R.id.layoutSex)
        }

        private fun findAgeView(itemView: View): TextView? {
            return itemView.findViewById<TextView>(R.id.tv_age)
        }

        private fun findNameView(itemView: View): TextView? {
            return itemView.findViewById<TextView>(R.id.tvLinkName)
        }

        private fun findApplyLayout(itemView: View): View? {
            return itemView.findViewById<View>(R.id.layoutLinkApply)
        }

        init {

            // Reading checkIcon and applyLayout here resolves their lazy lookups at construction
            // and hands both to setClickListener with the adapter as the listener.
            setClickListener(listener, checkIcon, applyLayout)
        }

        override fun bindPosition(
            position: Int,
            item: Any?,
            adapter: AtOnlineUsersSelectAdapter
        ) {
            super.bindPosition(position, item, adapter)
            // The list is typed Any?, so this cast accepts null but throws ClassCastException for
            // any other item type; a null item leaves the row's previous content.
            item as MuaRoomUserBaseEntity?
            if (item != null) {
                GlideImageLoader.displayBitmapFull(
                    adapter.context,
                    item.avatar,
                    avatarIcon,
                    com.garvolio.framework.R.mipmap.ic_launcher,
                    com.garvolio.framework.R.mipmap.ic_launcher
                )
                nameText?.text = item.userName
                // A null adapter context leaves the age text null, which a TextView shows as
                // empty.
                ageText?.text = adapter.context?.getString(com.garvolio.resource.R.string.room_online_dialog_age)
                    ?.let { String.format(it, item.age) }
                sexIcon?.setImageResource(
                    DefaultAvatarProvider.getInstance()!!.getDefaultAvatarRes(item.sex)
                )
                // contains on a List scans it linearly, so each bind walks all selected uids.
                val checked = adapter.selectedUids.contains(item.uid)
                checkIcon?.setImageResource(
                    if (checked) {
                        com.garvolio.basis.R.drawable.mua_icon_item_checked
                    } else {
                        com.garvolio.basis.R.drawable.mua_icon_item_uncheck
                    }
                )
                // Example: selectMode 2 shows the check icon; any other value, such as 1, hides it
                // with GONE so it takes no space.
                checkIcon?.visibility = if (adapter.selectMode == 2) View.VISIBLE else View.GONE
            }
        }

    }

    override fun onClick(v: View?) {
        val position1 = BaseViewHolder2.getPosition(v)
        val itemData = getItem(position1)
        itemData ?: return
        // Both ids lead to the same callback, so the listener cannot tell a tap on the check icon
        // from one on the apply area; any other id is ignored.
        when (v?.id) {
            R.id.layoutLinkApply -> {
                listener?.onUserAction(position1, itemData)
            }
            R.id.ivCheck -> {
                listener?.onUserAction(position1, itemData)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AtOnlineUserViewHolder(
            inflate2(
                R.layout.mua_item_at_online_user,
                parent
            ), this
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as AtOnlineUserViewHolder
        viewHolder.bindPosition(
            position,
            getItem(position),
            this@AtOnlineUsersSelectAdapter
        )
    }

    interface OnAtUserClickListener {
        /**
         * uActionDataItem is the raw list item, non-null when called from onClick.
         */
        fun onUserAction(position: Int, uActionDataItem: Any?)
    }

}
