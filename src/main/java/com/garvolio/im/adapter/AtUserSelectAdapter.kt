/*
 * Adapter that shows selected group members as a row of avatars. Each view holder registers the
 * adapter on its root view. The adapter's onClick resolves the row position from the clicked view
 * and reports the member to itemClickListener. Avatars are loaded through GlideImageLoader with a
 * fade.
 */
package com.garvolio.im.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.im.R
import com.garvolio.im.model.MuaGroupChatMemberEntity

/**
 * @描述 @用户 选择的用户选中后结果显示适配器
 */
class AtUserSelectAdapter(context: Context?) : MuaBaseAdapter<MuaGroupChatMemberEntity.Member>(context), View.OnClickListener  {

    /**
     * Optional; while it is null, row clicks are dropped.
     */
    var itemClickListener: OnItemClickListener? = null

    private val tag = "MuaAtUsersSelectResultAdapter"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AtUserViewHolder(
            inflate2(R.layout.mua_item_at_user_select_result, parent),
            this
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as AtUserViewHolder).bindPosition(position, item, this)
    }

    override fun onClick(v: View?) {
        // The position is read back from the clicked view, so one listener instance can serve
        // every row.
        val position = BaseViewHolder2.getPosition(v)
        // A position with no item stops here, before the listener is called.
        val bean = getItem(position) ?: return
        when(v?.id) {
            // Only the root view id is dispatched; clicks from any other id are ignored.
            R.id.clRoot -> { // 点击了用户便签item
                itemClickListener?.onItemClick(position, bean)
            }
        }
    }

    /** 点击回调接口 */
    interface OnItemClickListener {
        fun onItemClick(position: Int, bean: MuaGroupChatMemberEntity.Member?)
    }


    class AtUserViewHolder(itemView: View, listener: View.OnClickListener) : BaseViewHolder2<MuaGroupChatMemberEntity.Member, AtUserSelectAdapter>(itemView) {

        /** 根视图 */
        private val rootView: View by lazy { itemView.findViewById<View>(R.id.clRoot) }

        /** 群聊头像视图 */
        private val avatarView: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }

        init {
            // The adapter, passed in as listener, is attached to the root view once per holder, so
            // rebinding adds no extra listeners.
            setClickListener(listener, rootView)
        }

        override fun bindPosition(position: Int, item: MuaGroupChatMemberEntity.Member?, adapter: AtUserSelectAdapter) {
            super.bindPosition(position, item, adapter)
            // A null item skips the avatar load after the base binding has run.
            item ?: return
            // 群聊头像
            GlideImageLoader.displayUrlWithFade(adapter.context, item.avatar, avatarView)
        }
    }
}
