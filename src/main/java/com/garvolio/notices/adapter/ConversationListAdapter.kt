/*
 * Turns a list of MuaImMessage conversations into rows, in the order the list arrives, because
 * sorting is left to the caller. onBindViewHolder hands each item to ConversationViewHolder.bind.
 * bind gets the peer from peerOf and the preview line from previewOf. A row click goes to the
 * listener with the row's position, the conversation and the peer it parsed, which may be null.
 * glideWith is handed unchanged to the image loader with every avatar.
 */
package com.garvolio.notices.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.DateUtil2
import com.garvolio.muacommon.modelvo.MuaImExtraEntity
import com.garvolio.notices.R
import com.garvolio.resource.R as ResR
import com.garvolio.sharestate.im.MuaImMessageShareState
import io.rong.imlib.model.Conversation

/**
 * The conversations of the Messages tab, newest first: the peer's avatar and name, the latest
 * message (its text, or its kind in words), its time and the unread count. A system conversation
 * is the official announcements.
 */
class ConversationListAdapter(context: Context?) : MuaBaseAdapter<MuaImMessage>(context, false) {

    /**
     * Set by the owning screen; while it is null, row clicks do nothing.
     */
    var listener: OnConversationClickListener? = null

    /**
     * MuaMsgFragment sets this to itself; it is passed as-is with each avatar load.
     */
    var glideWith: Any? = null

    interface OnConversationClickListener {
        fun onConversationClick(position: Int, conversation: MuaImMessage, peer: MuaImExtraEntity?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ConversationViewHolder(inflate2(R.layout.mua_item_msg_im_conversation, parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item returns without binding, so a recycled row keeps whatever it showed before.
        val conversation = getItem(position) ?: return
        (holder as ConversationViewHolder).bind(position, conversation)
    }

    /**
     * The peer's name and avatar as the conversation's extra info carries them; null until
     * MuaImMessageShareState.fillExtraInfo has filled it in.
     */
    private fun peerOf(conversation: MuaImMessage): MuaImExtraEntity? {
        // Any exception while converting the extra info is swallowed, so malformed info reads the
        // same as missing info: the row falls back to the conversation id.
        return try {
            conversation.chatUgidExtraInfo?.toJavaObject(MuaImExtraEntity::class.java)
        } catch (e: Exception) {
            null
        }
    }

    private fun previewOf(conversation: MuaImMessage): String {
        // With no JSON body the preview is empty.
        val json = conversation.jsonMsg ?: return ""
        val type = json.getIntValue("messageType")
        // Only type 8 shows its own text, taken from messageContent.txt, and it is empty if either
        // is missing. Every other type shows the text MuaImMessageShareState gives for that type.
        return if (type == 8) {
            json.getJSONObject("messageContent")?.getString("txt") ?: ""
        } else {
            MuaImMessageShareState.getMessageTypeText(type)
        }
    }

    /**
     * The views are looked up once per holder. Each is nullable, so a layout without one of these
     * ids leaves that part blank.
     */
    inner class ConversationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatarView: ImageView? = itemView.findViewById(R.id.riv_avatar)
        private val nameView: TextView? = itemView.findViewById(R.id.tv_name)
        private val contentView: TextView? = itemView.findViewById(R.id.tv_content)
        private val timeView: TextView? = itemView.findViewById(R.id.tv_time)
        private val unreadView: TextView? = itemView.findViewById(R.id.tv_unread_count)

        fun bind(position: Int, conversation: MuaImMessage) {
            val peer = peerOf(conversation)
            val isOfficial = conversation.conversationType == Conversation.ConversationType.SYSTEM
            // System conversations always get the fixed announcement title. Other rows fall back
            // from username to name to the raw conversationId, so a peer that failed to parse
            // shows the id.
            nameView?.text = if (isOfficial) {
                itemView.context.getString(ResR.string.official_announcement)
            } else {
                peer?.username ?: peer?.name ?: conversation.conversationId
            }
            GlideImageLoader.displayUrlWithOptions(glideWith, peer?.avatar, avatarView)
            contentView?.text = previewOf(conversation)
            // A missing createTime is formatted as 0 ms.
            timeView?.text = DateUtil2.formatTimeAgo(context, conversation.createTime?.time ?: 0L)
            // More than 99 unread shows as 99+.
            unreadView?.visibility = if (conversation.unreadCount > 0) View.VISIBLE else View.GONE
            unreadView?.text = if (conversation.unreadCount > 99) "99+" else conversation.unreadCount.toString()
            // The listener is read when the click happens, so replacing it later still works. The
            // position and peer are the ones from this bind.
            itemView.setOnClickListener {
                listener?.onConversationClick(position, conversation, peer)
            }
        }
    }
}
