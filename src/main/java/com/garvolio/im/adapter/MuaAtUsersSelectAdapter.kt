/*
 * Lists group members under section titles for picking whom to mention, with an optional "at all"
 * entry. getItemViewType picks a type from the item's class, onCreateViewHolder inflates a title
 * or member layout for it, and onBindViewHolder casts the holder back and binds it. Member rows
 * read selectedUserIds and editMode at bind time, so changing either affects only rows bound
 * afterwards. Taps on a member's row or check icon return to the adapter's onClick, which forwards
 * the item to userClickListener.
 */
package com.garvolio.im.adapter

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
import com.garvolio.im.R
import com.garvolio.im.model.MuaGroupChatMemberEntity.Member
import com.garvolio.im.model.MuaGroupChatMemberEntity.SectionTitle

class MuaAtUsersSelectAdapter(context: Context?) :
    MuaBaseAdapter<Any?>(context), View.OnClickListener {
    private val tag = "MuaAtUsersSelectAdapter"
    /**
     * Replaced as a whole by callers; bind checks each member's userId against it with contains.
     */
    var selectedUserIds: List<Long> = ArrayList()
    /**
     * When false, the check icon is hidden on every member row.
     */
    var editMode = false
    var userClickListener: OnItemClickListener? = null

    /**
     * Registers no click target, so title rows do not reach onClick.
     */
    class TitleViewHolder(
        itemView: View,
        listener: View.OnClickListener
    ) :
        BaseViewHolder2<Any?, MuaAtUsersSelectAdapter>(itemView) {
        private var titleView: TextView? = null
        override fun bindPosition(
            position: Int,
            item: Any?,
            adapter: MuaAtUsersSelectAdapter
        ) {
            super.bindPosition(position, item, adapter)
            // Only TYPE_TITLE rows reach this holder, and those are always SectionTitle items.
            titleView?.text = (item as SectionTitle).title
        }

        private fun findTitleView(itemView: View): TextView? {
            return itemView.findViewById<View>(R.id.tvTitle) as TextView?
        }

        init {
            titleView = findTitleView(itemView)
        }
    }

    class MemberViewHolder(
        itemView: View,
        listener: View.OnClickListener
    ) :
        BaseViewHolder2<Any?, MuaAtUsersSelectAdapter>(itemView) {
        private var rootView: View? = null
        private var checkIcon: ImageView? = null
        private var avatarView: ImageView? = null
        private var userNameView: TextView? = null
        private var sexIcon: ImageView? = null
        override fun bindPosition(
            position: Int,
            item: Any?,
            adapter: MuaAtUsersSelectAdapter
        ) {
            super.bindPosition(position, item, adapter)
            // A null item skips all binding.
            val member = item as Member?
            if (member != null) {
                // The "at all" entry shows a fixed drawable in place of a loaded avatar.
                if (member.isAtAllUser) {
                    avatarView?.setImageResource(R.drawable.mua_icon_at_user_select_dialog_all_user)
                } else {
                    GlideImageLoader.displayUrlWithFlag(
                        adapter.context,
                        member.avatar,
                        avatarView
                    )
                }
                userNameView?.text = member.username
                // Any member that is not isBoy gets the girl drawable; unknown sex then hides the
                // icon on the next line.
                sexIcon?.setImageResource(if (member.isBoy()) com.garvolio.views.R.drawable.mua_icon_boy_light else com.garvolio.views.R.drawable.mua_icon_girl_light)
                sexIcon?.visibility =
                    if (member.isUnKnowSex()) View.GONE else View.VISIBLE
                // For example, with selectedUserIds [5, 9] the member with userId 9 shows the
                // checked icon and userId 7 shows the unchecked one.
                if (adapter.selectedUserIds.contains(member.userId)) {
                    checkIcon?.setImageResource(com.garvolio.basis.R.drawable.mua_icon_item_checked)
                } else {
                    checkIcon?.setImageResource(com.garvolio.basis.R.drawable.mua_icon_item_uncheck)
                }
                checkIcon?.visibility = if (adapter.editMode) View.VISIBLE else View.GONE
            }
        }

        private fun findRootView(itemView: View): View? {
            return itemView.findViewById<View>(R.id.clRoot)
        }

        private fun findCheckIcon(itemView: View): ImageView? {
            return itemView.findViewById<View>(R.id.ivCheck) as ImageView?
        }

        private fun findAvatarView(itemView: View): ImageView? {
            return itemView.findViewById<View>(R.id.ivAvatar) as ImageView?
        }

        private fun findUserNameView(itemView: View): TextView? {
            return itemView.findViewById<View>(R.id.tvUserName) as TextView?
        }

        private fun findSexIcon(itemView: View): ImageView? {
            return itemView.findViewById<View>(R.id.ivSex) as ImageView?
        }

        init {
            rootView = findRootView(itemView)
            checkIcon = findCheckIcon(itemView)
            avatarView = findAvatarView(itemView)
            userNameView = findUserNameView(itemView)
            sexIcon = findSexIcon(itemView)
            // Both the check icon and the whole row send taps to the adapter's onClick.
            setClickListener(listener, checkIcon, rootView)
        }
    }

    fun interface OnItemClickListener {
        fun onItemClick(position: Int, item: Any?)
    }

    override fun onClick(v: View?) {
        val position = BaseViewHolder2.getPosition(v)
        // A position with no item ends the tap here.
        val item = getItem(position) ?: return
        val id = if (v == null) null else v.id
        // Both branches make the same call, so the listener cannot tell a row tap from a
        // check-icon tap.
        if (id == R.id.clRoot) {
            if (userClickListener != null) {
                userClickListener!!.onItemClick(position, item)
            }
        } else if (id == R.id.ivCheck) {
            if (userClickListener != null) {
                userClickListener!!.onItemClick(position, item)
            }
        }
    }

    // 创建ViewHolder的方法
    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // TYPE_AT_ALL and TYPE_MEMBER inflate the same layout, but their distinct view types keep
        // "at all" rows in their own recycle pool.
        return if (viewType == TYPE_TITLE) {
            TitleViewHolder(
                inflate2(R.layout.mua_item_group_chat_member_title, parent),
                this
            )
        } else if (viewType == TYPE_AT_ALL) {
            MemberViewHolder(
                inflate2(R.layout.mua_item_group_chat_member_edit, parent),
                this
            )
        } else {
            MemberViewHolder(
                inflate2(R.layout.mua_item_group_chat_member_edit, parent),
                this
            )
        }
    }

    // 绑定数据的方法
    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val titleViewHolder: TitleViewHolder?
        val memberViewHolder: MemberViewHolder?
        if (getItemViewType(position) == TYPE_TITLE) {
            titleViewHolder = holder as TitleViewHolder?
            titleViewHolder!!.bindPosition(position, getItem(position), this)
        } else {
            memberViewHolder = holder as MemberViewHolder?
            memberViewHolder!!.bindPosition(position, getItem(position), this)
        }
    }

    /**
     * For example, a SectionTitle gives 0, a Member with isAtAllUser gives 2, and any other item,
     * null included, gives 1.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (item is SectionTitle) {
            TYPE_TITLE
        } else if (item is Member && item.isAtAllUser) {
            TYPE_AT_ALL
        } else {
            TYPE_MEMBER
        }
    }

    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_MEMBER = 1
        const val TYPE_AT_ALL = 2
    }
}
