/*
 * Shows a RecyclerView list of group chat members for editing. It mixes section header rows with
 * member rows, and taps on member row controls go through one adapter-level click handler to a
 * MemberActionListener. getItemViewType picks the row kind from the item's class,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder to that
 * kind before binding. Member rows read myRole, editType, selectMode and selectedUserIds at bind
 * time to decide which controls show. The host therefore has to set these fields before binding
 * and re-notify the adapter after changing them.
 */
package com.garvolio.im.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ColorResourceHelper
import com.garvolio.framework.utils.StringUtils
import com.garvolio.im.R
import com.garvolio.im.model.MuaGroupChatMemberEntity

/**
 * The list mixes MuaGroupChatMemberEntity.SectionTitle header rows with Member rows. The host sets the
 * role, mode and selection fields before binding.
 */
class GroupChatMemberEditListAdapter(context: Context?) : MuaBaseAdapter<Any>(context), View.OnClickListener {
    /**
     * Used as the log tag for the editType debug line in EditMemberViewHolder.
     */
    private val TAG: String = "MuaGroupChatMemberEditListAdapter"
    /**
     * Receives the row actions dispatched from onClick; while it is null, taps on row controls do
     * nothing.
     */
    var listener: MemberActionListener? = null

    /**
     * View type codes returned by getItemViewType and checked again in onCreateViewHolder and
     * onBindViewHolder.
     */
    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_MEMBER = 1
    }

    /**
     * A value of 0 hides both the silence and remove buttons on every member row; the default of
     * -1 lets them show, subject to the other checks.
     */
    var myRole: Int = -1
    /**
     * A value of 3 hides the silence button; a value of 2 hides the remove button unless
     * selectMode is 4.
     */
    var editType: Int = -1
    /**
     * A value of 5 shows the check icon and hides the remove button; a value of 4 lets the remove
     * button show even when editType is 2.
     */
    var selectMode: Int = -1
    /**
     * User ids whose rows draw the checked icon; the adapter only reads this list, so the host
     * must update it and rebind.
     */
    var selectedUserIds: MutableList<Long> = mutableListOf()

    /**
     * Recovers the row position from the clicked view through BaseViewHolder2.getPosition and
     * ignores the tap when that position has no item. It then dispatches by view id, and ids other
     * than the four listed are dropped.
     */
    override fun onClick(view: View?) {
        val position = BaseViewHolder2.getPosition(view)
        val item = getItem(position) ?: return
        when (view?.id) {
            R.id.ivCheck -> listener?.onCheck(position, item)
            R.id.ivAvatar -> listener?.onAvatarClick(position, item)
            R.id.tvRemove -> listener?.onRemove(position, item)
            R.id.tvSilence -> listener?.onSilence(position,item)
        }
    }

    /**
     * Any viewType other than TYPE_TITLE gets the member edit layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_TITLE) {
            return EditTitleViewHolder(
                inflate2(R.layout.mua_item_group_chat_member_title, parent),
                this
            )
        }
        return EditMemberViewHolder(
            inflate2(R.layout.mua_item_group_chat_member_edit, parent),
            this
        )
    }

    /**
     * Every item that is not a SectionTitle, including a null item, is treated as a member row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (item is MuaGroupChatMemberEntity.SectionTitle) {
            TYPE_TITLE
        } else {
            TYPE_MEMBER
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the item, so each cast below matches the holder kind that
        // onCreateViewHolder built for that type.
        val itemViewType = getItemViewType(position)
        if (itemViewType == TYPE_TITLE) {
            val viewHolder = holder as EditTitleViewHolder
            viewHolder.bindPosition(position, getItem(position), this)
        } else {
            val viewHolder = holder as EditMemberViewHolder
            viewHolder.bindPosition(position, getItem(position), this)
        }
    }

    interface MemberActionListener {

        fun onRemove(position: Int, item: Any?)

        fun onCheck(position: Int, item: Any?)

        fun onAvatarClick(position: Int, item: Any?)

        fun onSilence(position: Int, item: Any?)
    }

    class EditTitleViewHolder(itemView: View, listener: View.OnClickListener) :
        BaseViewHolder2<Any, GroupChatMemberEditListAdapter>(itemView) {
        private val titleView by lazy { itemView.findViewById<TextView>(R.id.tvTitle) }

        override fun bindPosition(
            position: Int,
            item: Any?,
            adapter: GroupChatMemberEditListAdapter
        ) {
            super.bindPosition(position, item, adapter)

            titleView?.let {
                // The cast is unconditional; it holds because only positions typed TYPE_TITLE are
                // bound with this holder.
                it.text = (item as MuaGroupChatMemberEntity.SectionTitle).title
            }
        }
    }

    class EditMemberViewHolder(itemView: View, listener: View.OnClickListener) :
        BaseViewHolder2<Any, GroupChatMemberEditListAdapter>(itemView) {
        /**
         * Each lazy wraps one findViewById call, and the delegated properties below read through
         * it, so every lookup runs once on first access.
         */
        private val checkIcon = lazy { itemView.findViewById<View>(R.id.clRoot) }
        private val avatarCheck = lazy { itemView.findViewById<ImageView>(R.id.ivCheck) }
        private val avatar = lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }
        private val userName = lazy { itemView.findViewById<TextView>(R.id.tvUserName) }
        private val silenceText = lazy { itemView.findViewById<TextView>(R.id.tvSilence) }
        private val removeText = lazy { itemView.findViewById<TextView>(R.id.tvRemove) }
        private val sexIcon = lazy { itemView.findViewById<ImageView>(R.id.ivSex) }

        private val rootView by checkIcon
        private val checkView by avatarCheck
        private val avatarView by avatar
        private val userNameView by userName
        private val silenceView by silenceText
        private val removeView by removeText
        private val sexView by sexIcon


        /**
         * Touching the delegated views here runs their lookups while the holder is being
         * constructed.
         */
        init {
            // Route clicks on these views to the adapter's OnClickListener
            setClickListener(listener, checkView, avatarView, silenceView, removeView)
        }

        override fun bindPosition(
            position: Int,
            item: Any?,
            adapter: GroupChatMemberEditListAdapter
        ) {
            super.bindPosition(position, item, adapter)

            (item as MuaGroupChatMemberEntity.Member?)?.let {

                // Compares the member with the logged-in uid, so the current user never gets
                // silence or remove buttons on their own row.
                val isSelf = it.userId == MuaHttpClient.getUid()
                val isGroupOwner = it.isGroupOwner()

                GlideImageLoader.displayUrlSimple(adapter.context, it.avatar, avatarView)
                userNameView?.text = it.username
                // The boy drawable is used when isBoy is true and the girl drawable otherwise; the
                // icon is hidden entirely when the sex is unknown.
                sexView?.apply {
                    setImageResource(
                        if (it.isBoy()) com.garvolio.views.R.drawable.mua_icon_boy_light else com.garvolio.views.R.drawable.mua_icon_girl_light
                    )
                    isVisible = !it.isUnKnowSex()
                }
                // Shows the checked drawable when selectedUserIds contains this member's userId,
                // and the unchecked drawable otherwise.
                checkView?.apply {
                    setImageResource(
                        if (adapter.selectedUserIds.contains(it.userId)) com.garvolio.basis.R.drawable.mua_icon_item_checked else com.garvolio.basis.R.drawable.mua_icon_item_uncheck
                    )
                    isVisible = adapter.selectMode == 5
                }
                AppLogger.logDebug(adapter.TAG, "adapter.editType=${adapter.editType}")
                // Text, colour and background all switch on isBanned, so a banned member shows a
                // cancel-silence action and others show a silence action.
                silenceView?.apply {
                    text =
                        StringUtils.getStringRes(if (it.isBanned()) com.garvolio.resource.R.string.cancel_silence else com.garvolio.resource.R.string.silence)
                    setTextColor(
                        ColorResourceHelper.getColor(
                            if (it.isBanned()) com.garvolio.framework.R.color.color_13130F else com.garvolio.framework.R.color.color_60white
                        )
                    )
                    setBackgroundResource(
                        if (it.isBanned())
                            R.drawable.mua_bg_chat_room_member_cancel_slience else R.drawable.mua_bg_chat_room_member_slience
                    )
                    // Example: with myRole 1, editType 2, and a member who is neither self nor
                    // owner, the button is visible; with editType 3 it is hidden.
                    isVisible = adapter.myRole != 0 && adapter.editType != 3 && !isSelf && !isGroupOwner
                }
                // Example: myRole 1, editType 2 and selectMode 4 show the button; editType 2 with
                // selectMode -1 hides it; selectMode 5 hides it whatever the other values are.
                removeView?.isVisible =
                    adapter.myRole != 0 && (adapter.editType != 2 || adapter.selectMode == 4) && adapter.selectMode != 5 && !isSelf && !isGroupOwner
            }
        }
    }


}
