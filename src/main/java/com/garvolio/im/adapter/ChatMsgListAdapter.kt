/*
 * Keeps one chat's messages in a list ordered oldest first and draws each one as a RecyclerView
 * row, using the row's layout resource id as its view type. The screen loads rows with
 * replaceMessages and prependMessages, which take pages that arrive newest first and reverse them,
 * and with addMessage. Status, recall, removal and voice-state changes are looked up by msgCId and
 * notify only the row they touch. Binding reads each message's JSON body through typeOf and
 * content, and takes sender data from the message itself or from the extraInfo cache. Taps go to
 * the OnChatMsgClickListener. The adapter remembers the RecyclerView it is attached to, and
 * scrollToBottom does nothing until it is attached.
 */
package com.garvolio.im.adapter

import RelationProviders.AdProviderHolder
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.basis.config.MessageTypes
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.emoji.entity.MuaCustomEmojiEntity
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.DateUtil
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.im.R
import com.garvolio.im.model.MuaAnchorToolEntity
import com.garvolio.muacommon.modelvo.MuaImExtraEntity
import com.garvolio.sharestate.im.entity.MuaInvitationEnterRoomBean
import com.garvolio.sharestate.im.entity.MuaMsgChargeToolBean
import com.garvolio.sharestate.im.entity.MuaMsgGiftBean
import com.garvolio.sharestate.im.entity.MuaMsgImageBean
import com.garvolio.sharestate.im.entity.MuaMsgLimitUnlockEntity
import com.garvolio.sharestate.im.entity.MuaMsgTextBean
import com.garvolio.sharestate.im.entity.MuaMsgVoiceBean
import com.garvolio.sharestate.im.entity.TorroTiaDissolveImVo
import com.garvolio.sharestate.im.entity.TorroTiaDonateImVo
import com.garvolio.sharestate.im.entity.TorroTiaInviteImVo
import com.garvolio.userrelation.UserRelationApi
import io.rong.imlib.model.Message
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The messages of one private or group chat, oldest first, each drawn by its messageType (the
 * JSON body {messageType, messageContent}): 8 text, 0 image (customizeMessageType 1: a custom
 * emoji), 9999 custom emoji, 2 voice, 1 gift, 1403 the peer's card, 1122 the quick greeting
 * emojis, 1501 and 1502 a bond offered (the invited user accepts it), 1503 a bond ended, 1104 an invitation into a
 * room (a tap enters it), 1103 a system line, 1401 an anchor's charge tool; a recalled message shows as a notice. My messages sit on the right, the others' on the
 * left with their name (group) and avatar from the extra info of their ugid.
 */
class ChatMsgListAdapter @JvmOverloads constructor(
    private val context: Context,
    private val isPrivate: Boolean,
    private val isAiChat: Boolean = false
) : RecyclerView.Adapter<ChatMsgListAdapter.BaseMsgViewHolder>() {

    /**
     * What a tap on a message asks of the screen. Each has an empty default, so a screen overrides
     * only what it handles.
     */
    interface OnChatMsgClickListener {
        /**
         * Fired by a tap on the row's itemView for every message that is not recalled. Taps on the
         * voice bubble, the picture or the room-invitation bubble are taken by their own listeners
         * instead.
         */
        fun onMsgClick(bean: MuaImMessage?) {}

        /**
         * isTxt: a text message; canCopy: its text may be copied; canRecall: it is mine and may
         * still be recalled.
         */
        fun onMsgLongClick(view: View?, msg: MuaImMessage, isTxt: Boolean, canCopy: Boolean, canRecall: Boolean) {}

        /**
         * isPlay true starts url (stopping any other), false stops it.
         */
        fun onVoicePlay(url: String?, isPlay: Boolean) {}

        /**
         * imageUrls holds the chat's pictures oldest first, leaving out custom emojis, recalled
         * messages and bodies without picUrlStr. position is the index of the tapped picture in
         * that list.
         */
        fun onImagesClick(imageUrls: MutableList<String>, position: Int) {}

        /**
         * In this adapter it is fired only for a tapped custom emoji, and it carries that emoji's
         * picture URL.
         */
        fun onUrlClick(url: String?) {}

        /**
         * Fired on a long press of any avatar, mine included. The press is always consumed, so no
         * row click follows it.
         */
        fun onLongClickAvatar(msg: MuaImMessage?) {}

        fun onSendReturnGiftClick(messageViewState: MuaImMessage?, unlock: MuaMsgLimitUnlockEntity?, pos: Int) {}

        /**
         * Fired by a tap on the bubble of a roomMessageType row. pos is the position the row had
         * when it was bound.
         */
        fun onInvitationEnterRoomClick(messageViewState: MuaImMessage?, invitationEnterRoomBean: MuaInvitationEnterRoomBean?, pos: Int) {}

        /**
         * Fired by the close button of the 1122 greeting row. The adapter does not remove that row
         * itself.
         */
        fun onHelloCloseClick() {}
    }

    /**
     * The rows, oldest first.
     */
    val messages: MutableList<MuaImMessage> = ArrayList()

    /**
     * Can only be changed through setOnChatMsgClickListener. While it is null, taps do nothing.
     */
    var chatMsgClickListener: OnChatMsgClickListener? = null
        private set

    private var avatarUrl: String? = null

    /**
     * The signed-in user's avatar, drawn beside my messages.
     */
    val myAvatarUrl: String?
        get() = avatarUrl

    /**
     * When set, every image load in this adapter uses it instead of context. When it is null,
     * loads fall back to context.
     */
    private var glideContext: Any? = null
    private var fragmentManager: FragmentManager? = null
    /**
     * Read only when binding readView. setShowReadStatus redraws every row so the change shows at
     * once.
     */
    private var showReadStatus = false
    /**
     * Copied into a new EmojiAdapter each time a 1122 row binds, so a new list shows on the next
     * rebind.
     */
    private var quickEmojiList: List<MuaCustomEmojiEntity> = emptyList()

    /**
     * The msgCId of the voice message playing now, 0 when none.
     */
    private var playingVoiceId = 0L

    /**
     * Extra info (name, avatar) by ugid, for messages that came without theirs.
     */
    private val extraInfo = HashMap<Long, MuaImExtraEntity>()

    /**
     * Voice messages by msgCId whose record the server has not accepted (state 2), with the reason.
     */
    private val voiceStates = HashMap<Long, String?>()

    fun setOnChatMsgClickListener(listener: OnChatMsgClickListener?) {
        chatMsgClickListener = listener
    }

    fun setMyAvatarUrl(url: String?) {
        avatarUrl = url
        // Any of my rows may show this avatar, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    fun setGlideContext(glideContext: Any?) {
        this.glideContext = glideContext
    }

    fun setFragmentManager(fragmentManager: FragmentManager?) {
        this.fragmentManager = fragmentManager
    }

    /**
     * Whether my messages show the peer's read mark.
     */
    fun setShowReadStatus(show: Boolean) {
        showReadStatus = show
        notifyDataSetChanged()
    }

    /**
     * The emojis the 1122 greeting row offers.
     */
    fun setQuickEmojiList(list: List<MuaCustomEmojiEntity>) {
        quickEmojiList = list
        notifyDataSetChanged()
    }

    // ------------------------------------------------------------------ the list

    /**
     * The first page of a chat, as the IM client answers it (newest first).
     */
    fun replaceMessages(list: List<MuaImMessage?>?) {
        // A null list leaves the chat empty rather than keeping the old rows.
        messages.clear()
        // Null entries are dropped, then the page is reversed so index 0 is the oldest message.
        // Example: a page [m3, m2, m1] becomes rows m1, m2, m3.
        list?.filterNotNull()?.reversed()?.let { messages.addAll(it) }
        notifyDataSetChanged()
        // Scrolls only if the adapter is already attached.
        scrollToBottom()
    }

    /**
     * An older page (newest first) goes above the rows shown; scrollToBottom keeps the newest row
     * in view.
     */
    fun prependMessages(list: List<MuaImMessage?>?, scrollToBottom: Boolean) {
        // A null list returns before anything changes, and an empty one inserts nothing.
        val older = list?.filterNotNull()?.reversed() ?: return
        messages.addAll(0, older)
        // Signalling an insert at 0 lets RecyclerView keep the rows already bound. The former
        // first row moves to index older.size.
        notifyItemRangeInserted(0, older.size)
        if (scrollToBottom) scrollToBottom()
    }

    /**
     * A new message at the bottom; one already shown (same msgCId) is replaced in place.
     */
    fun addMessage(message: MuaImMessage?) {
        if (message == null) return
        // A msgCId of 0 counts as no id, so such a message is always appended. Example: a message
        // added and then delivered again with the same msgCId replaces the first copy at its own
        // index.
        val index = if (message.msgCId != 0L) messages.indexOfFirst { it.msgCId == message.msgCId } else -1
        if (index >= 0) {
            messages[index] = message
            // A replaced row stays where it was, so there is no scroll.
            notifyItemChanged(index)
            return
        }
        messages.add(message)
        // The new row is last, so its index is the new size minus one.
        notifyItemInserted(messages.size - 1)
        scrollToBottom()
    }

    /**
     * Same as addMessage.
     */
    fun addData(message: MuaImMessage) {
        addMessage(message)
    }

    fun removeMessageById(msgCId: Long) {
        // Only the first row with this msgCId is removed. An unknown id is ignored.
        val index = messages.indexOfFirst { it.msgCId == msgCId }
        if (index < 0) return
        messages.removeAt(index)
        notifyItemRemoved(index)
    }

    /**
     * Shows the message as recalled.
     */
    fun recallMessage(msgCId: Long) {
        val index = messages.indexOfFirst { it.msgCId == msgCId }
        if (index < 0) return
        // The row keeps its place. getItemViewType now returns the system-text layout, so the
        // rebind gives the row a holder of that layout.
        messages[index].markCancelled()
        notifyItemChanged(index)
    }

    fun markSendFailed(msgCId: Long) {
        // FAILED.value makes failView visible on my row and makes canRecall false.
        updateMessageStatus(msgCId, Message.SentStatus.FAILED.value)
    }

    /**
     * Sets a message's sent status (Message.SentStatus values: 20 failed, 30 sent, 50 read).
     */
    fun updateMessageStatus(msgCId: Long, status: Int) {
        val index = messages.indexOfFirst { it.msgCId == msgCId }
        if (index < 0) return
        // The status is stored as given and only the first matching row changes. The fail and read
        // views read it on the rebind.
        messages[index].sendStatus = status
        notifyItemChanged(index)
    }

    /**
     * State 2: the server turned the voice record down, detail says why; any other state clears it.
     */
    fun updateVoiceSendStatus(msgCId: Long, state: Int, detail: String?) {
        // voiceStates holds an entry only while a record is refused. The state line shows when an
        // entry exists, not when it has text, so a null detail still shows an empty line.
        if (state == 2) voiceStates[msgCId] = detail else voiceStates.remove(msgCId)
        val index = messages.indexOfFirst { it.msgCId == msgCId }
        // The state is stored even when the message is not in the list yet, so it shows once that
        // message is added.
        if (index >= 0) notifyItemChanged(index)
    }

    /**
     * The server accepted the voice record.
     */
    fun onVoiceRecognized(msgCId: Long) {
        // Any state other than 2 clears the refusal, and 1 is used here.
        updateVoiceSendStatus(msgCId, 1, null)
    }

    fun resetPlayingVoiceId() {
        // Which row shows the playing mark is not tracked, so every row is redrawn to clear it.
        playingVoiceId = 0L
        notifyDataSetChanged()
    }

    // ------------------------------------------------------------------ extra info

    fun cacheExtraInfoList(list: List<MuaImExtraEntity?>?) {
        // Null entries are skipped. A later entry for the same UGID replaces the earlier one.
        list?.filterNotNull()?.forEach { extraInfo[it.UGID] = it }
    }

    /**
     * Same as cacheExtraInfoList.
     */
    fun addExtras(list: List<MuaImExtraEntity?>?) {
        cacheExtraInfoList(list)
    }

    /**
     * Keeps the extra info a message carries for its sender.
     */
    fun addMessageExtra(message: MuaImMessage) {
        // A message without its own extra info leaves the cache unchanged.
        val extra = message.senderUgidExtraInfo ?: return
        try {
            // If the conversion fails, the entry is dropped silently and any earlier cached entry
            // stays.
            extraInfo[message.senderUgid] = extra.toJavaObject(MuaImExtraEntity::class.java)
        } catch (ignored: Exception) {
        }
    }

    fun scrollToBottom() {
        // Before onAttachedToRecyclerView, or after detach, nothing scrolls.
        val recyclerView = attachedView ?: return
        if (itemCount > 0) recyclerView.scrollToPosition(itemCount - 1)
    }

    /**
     * Set and cleared by the two attach callbacks below, and read only by scrollToBottom.
     */
    private var attachedView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachedView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        attachedView = null
    }

    // ------------------------------------------------------------------ long click

    /**
     * Text may be copied.
     */
    fun canCopy(message: MuaImMessage): Boolean = typeOf(message) == 8 && !message.isCancelled

    /**
     * Mine, sent, not yet recalled, in a private chat.
     */
    fun canRecall(message: MuaImMessage): Boolean =
        isPrivate && message.sendFromMy && !message.isCancelled && message.sendStatus != Message.SentStatus.FAILED.value

    // ------------------------------------------------------------------ rows

    override fun getItemCount(): Int = messages.size

    /**
     * The layout id returned here is inflated as is by onCreateViewHolder. A recalled message
     * takes the system layout before its type is read. Example: my text message (8) gets the right
     * text layout, and the peer's gets the left one. typeOf gives -1 when jsonMsg is null, which
     * falls to the unknown layout.
     */
    override fun getItemViewType(position: Int): Int {
        val message = messages[position]
        if (message.isCancelled) return R.layout.mua_item_system_text
        val right = message.sendFromMy
        return when (typeOf(message)) {
            8 -> if (right) R.layout.mua_item_chat_text_right else R.layout.mua_item_chat_text_left
            2 -> if (right) R.layout.mua_item_chat_voice_right else R.layout.mua_item_chat_voice_left
            // Type 0 covers both pictures and emojis: customizeMessageType 1 in the body picks the
            // emoji layout. A body that fails to parse counts as a picture.
            0 -> {
                val image = content(message, MuaMsgImageBean::class.java)
                if (image?.customizeMessageType == 1) {
                    if (right) R.layout.mua_item_chat_custom_emoji_right else R.layout.mua_item_chat_custom_emoji_left
                } else {
                    if (right) R.layout.mua_item_chat_img_right else R.layout.mua_item_chat_img_left
                }
            }
            9999 -> if (right) R.layout.mua_item_chat_custom_emoji_right else R.layout.mua_item_chat_custom_emoji_left
            1 -> if (right) R.layout.mua_item_chat_gift_right else R.layout.mua_item_chat_gift_left
            // The greeting, the peer's card and system lines use one layout whatever the sender.
            1122 -> R.layout.mua_item_chat_hellow_to_enter_user
            MessageTypes.relationInviteMessageType, MessageTypes.relationDonateMessageType ->
                if (right) R.layout.mua_item_chat_cp_right else R.layout.mua_item_chat_cp_left
            MessageTypes.relationReleaseMessageType ->
                if (right) R.layout.mua_item_chat_relation_release_right else R.layout.mua_item_chat_relation_release_left
            1403 -> R.layout.mua_item_chat_welcome_enter_chat_room
            MessageTypes.roomMessageType -> if (right) R.layout.mua_item_chat_invitation_enter_room_right else R.layout.mua_item_chat_invitation_enter_room_left
            MessageTypes.systemMessageType -> R.layout.mua_item_system_text
            1401 -> if (right) R.layout.mua_item_chat_charge_right else R.layout.mua_item_chat_charge_left
            else -> R.layout.mua_item_chat_unknown
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMsgViewHolder {
        // viewType is already a layout id. The holder looks up whatever views that layout has.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return BaseMsgViewHolder(view, viewType)
    }

    /**
     * Every row first gets the shared parts (time, avatar, name, fail mark, read mark), each only
     * if its layout has that view. A recalled row then gets its notice and stops, and every other
     * row binds by type. Listeners are set on each bind because holders are reused across
     * messages.
     */
    override fun onBindViewHolder(holder: BaseMsgViewHolder, position: Int) {
        val message = messages[position]
        // Stores the message on the holder, where getMessage and isRight read it.
        holder.bind(message)
        val right = message.sendFromMy
        // The time shows above a message sent two minutes or more after the one before it.
        holder.timeView?.let { timeView ->
            val previous = messages.getOrNull(position - 1)?.createTime?.time
            // A message without createTime shows no time, and the first row shows one whenever its
            // time is set. The gap is measured against the previous row, not the last time shown.
            // Example: rows at 10:00:00, 10:01:30 and 10:04:00 show the first and third times.
            val time = message.createTime?.time ?: 0L
            if (time > 0L && (previous == null || !DateUtil.isWithinTwoMinutes(previous, time))) {
                timeView.visibility = View.VISIBLE
                timeView.text = DateUtil.formatRelative(DateUtil(message.createTime))
            } else {
                timeView.visibility = View.GONE
            }
        }
        holder.avatarView?.let { avatarView ->
            GlideImageLoader.displayUrlPlain(glideContext ?: context, if (right) avatarUrl else extraOf(message)?.avatar, avatarView)
            avatarView.setOnLongClickListener {
                chatMsgClickListener?.onLongClickAvatar(message)
                true
            }
        }
        holder.nameView?.let { nameView ->
            // Names show for the others in a group chat only.
            val name = extraOf(message)?.let { it.name ?: it.username }
            nameView.visibility = if (!isPrivate && !right && !name.isNullOrEmpty()) View.VISIBLE else View.GONE
            nameView.text = name
        }
        holder.failView?.let { failView ->
            failView.visibility = if (right && message.sendStatus == Message.SentStatus.FAILED.value) View.VISIBLE else View.GONE
            failView.setOnClickListener { MainScope().launch { resendMessageTask(message) } }
        }
        holder.readView?.let { readView ->
            // An AI partner sends no read receipts, so its chat shows no read mark.
            readView.visibility = if (showReadStatus && isPrivate && !isAiChat && right && !message.isCancelled) View.VISIBLE else View.GONE
            // The text is set even while the view is hidden, and isRead picks read or unread.
            readView.setText(if (message.isRead) R.string.msg_readed else R.string.state_unread)
        }
        // A recalled row stops here with the notice text and gets no row click or long click.
        if (message.isCancelled) {
            holder.systemTextView?.setText(R.string.im_msg_rollback_msg)
            return
        }
        holder.itemView.setOnClickListener { chatMsgClickListener?.onMsgClick(message) }
        when (typeOf(message)) {
            8 -> holder.contentView?.text = content(message, MuaMsgTextBean::class.java)?.txt
            2 -> bindVoice(holder, message)
            // Pictures and custom emojis share one binder. Their layouts were already told apart
            // in getItemViewType.
            0, 9999 -> bindImage(holder, message, position)
            1 -> {
                val gift = content(message, MuaMsgGiftBean::class.java)
                GlideImageLoader.displayUrlPlain(glideContext ?: context, gift?.giftIcon, holder.giftIconView)
                // Example: giftName Rose with giftCount 3 reads "Rose x3". A body that fails to
                // parse reads " x0".
                holder.contentView?.text = "${gift?.giftName ?: ""} x${gift?.giftCount ?: 0}"
            }
            1122 -> bindQuickEmojis(holder)
            MessageTypes.relationInviteMessageType, MessageTypes.relationDonateMessageType -> bindBondOffer(holder, message)
            MessageTypes.relationReleaseMessageType -> {
                val release = content(message, TorroTiaDissolveImVo::class.java)
                GlideImageLoader.displayUrlPlain(glideContext ?: context, release?.icon, holder.giftIconView)
                holder.contentView?.text = release?.content
            }
            1403 -> {
                // The card is read straight from jsonMsg rather than through content, so its tags
                // and photos arrays are used as they come.
                val card = message.jsonMsg?.getJSONObject("messageContent")
                // Example: tags [a, b] read "a · b". Missing or empty tags hide the view.
                val tags = card?.getJSONArray("tags")?.joinToString(" · ")
                holder.contentView?.text = tags
                holder.contentView?.visibility = if (tags.isNullOrEmpty()) View.GONE else View.VISIBLE
                // The status's photos, small in a row, under the tags.
                holder.photosView?.removeAllViews()
                card?.getJSONArray("photos")?.forEach { url ->
                    val photo = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP; setBackgroundResource(R.color.color_20black) }
                    // Each photo is 56 dp square with 4 dp after it.
                    holder.photosView?.addView(photo, LinearLayout.LayoutParams(ScreenUtils.dpToPx(56), ScreenUtils.dpToPx(56)).apply { marginEnd = ScreenUtils.dpToPx(4) })
                    // An entry that is not a string gives a null URL.
                    GlideImageLoader.displayUrlPlain(glideContext ?: context, url as? String, photo)
                }
            }
            MessageTypes.roomMessageType -> {
                val invitation = content(message, MuaInvitationEnterRoomBean::class.java)
                holder.contentView?.text = invitation?.title
                // The bubble tap takes this type's tap instead of the row click. position is fixed
                // at bind time.
                holder.bubbleView?.setOnClickListener { chatMsgClickListener?.onInvitationEnterRoomClick(message, invitation, position) }
            }
            // The raw messageContent string is shown, without parsing it through content.
            MessageTypes.systemMessageType -> holder.systemTextView?.text = message.jsonMsg?.getString("messageContent")
            // The charge tool's txt holds further JSON, which is parsed a second time into the
            // tool whose icon and title are shown.
            1401 -> JSON.parseObject(content(message, MuaMsgChargeToolBean::class.java)?.txt, MuaAnchorToolEntity::class.java)?.let {
                GlideImageLoader.displayUrlPlain(glideContext ?: context, it.icon, holder.giftIconView)
                holder.contentView?.text = it.title
            }
            else -> holder.contentView?.setText(R.string.messge_type_undefine)
        }
        // Set for every type that gets this far. The listener is given the adapter and the holder,
        // whose message bind stored.
        holder.bubbleView?.setOnLongClickListener(ChatMsgLongClickListener(this, holder))
    }

    private fun bindVoice(holder: BaseMsgViewHolder, message: MuaImMessage) {
        val voice = content(message, MuaMsgVoiceBean::class.java)
        // Example: time 5 reads 5".
        holder.durationView?.text = "${voice?.time ?: 0}\""
        // playingVoiceId 0 means nothing is playing, so a message whose msgCId is 0 never shows as
        // playing.
        val playing = playingVoiceId != 0L && playingVoiceId == message.msgCId
        holder.voiceView?.isActivated = playing
        holder.contentView?.let { stateView ->
            val refused = voiceStates.containsKey(message.msgCId)
            stateView.visibility = if (refused) View.VISIBLE else View.GONE
            stateView.text = voiceStates[message.msgCId]
        }
        // playing is captured at bind time. The notifyDataSetChanged after each tap rebinds every
        // row, which keeps the captured values in step with playingVoiceId.
        holder.bubbleView?.setOnClickListener {
            // A tap on the playing message stops it; a tap on another one plays that one.
            if (playing) {
                playingVoiceId = 0L
                chatMsgClickListener?.onVoicePlay(voice?.recordUrl, false)
            } else {
                playingVoiceId = message.msgCId
                chatMsgClickListener?.onVoicePlay(voice?.recordUrl, true)
            }
            notifyDataSetChanged()
        }
    }

    private fun bindImage(holder: BaseMsgViewHolder, message: MuaImMessage, position: Int) {
        // url is read at bind time. The tap parses the body again to choose between emoji and
        // picture.
        val url = content(message, MuaMsgImageBean::class.java)?.picUrlStr
        GlideImageLoader.displayUrlPlain(glideContext ?: context, url, holder.imageView)
        holder.imageView?.setOnClickListener {
            // The same test getItemViewType uses to pick the emoji layouts.
            if (typeOf(message) == 9999 || content(message, MuaMsgImageBean::class.java)?.customizeMessageType == 1) {
                // A custom emoji is sent again when tapped.
                chatMsgClickListener?.onUrlClick(url)
                return@setOnClickListener
            }
            // Every picture of the chat opens in the preview, at the one tapped.
            val urls = ArrayList<String>()
            // Stays 0 if the tapped message is not among the collected pictures.
            var index = 0
            messages.forEachIndexed { i, item ->
                if (!item.isCancelled && typeOf(item) == 0) {
                    // Bodies without picUrlStr are skipped. The tapped message is found by
                    // identity, so its index counts only the pictures before it. Example: pictures
                    // in rows 2, 5 and 9 with row 5 tapped give three urls and index 1.
                    val itemUrl = content(item, MuaMsgImageBean::class.java)
                        ?.takeIf { it.customizeMessageType != 1 }?.picUrlStr ?: return@forEachIndexed
                    if (item === message) index = urls.size
                    urls.add(itemUrl)
                }
            }
            chatMsgClickListener?.onImagesClick(urls, index)
        }
    }

    /**
     * A new EmojiAdapter and layout manager are made on every bind, so a reused row never keeps an
     * older list.
     */
    private fun bindQuickEmojis(holder: BaseMsgViewHolder) {
        // A layout without the list leaves the row unbound.
        val recyclerView = holder.emojiListView ?: return
        val emojiAdapter = EmojiAdapter(context)
        emojiAdapter.setData(quickEmojiList.toMutableList<MuaCustomEmojiEntity?>())
        // Emoji taps go to a listener that is given this adapter.
        emojiAdapter.emojiClickListener = ChatMsgEmojiClickListener(this)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = emojiAdapter
        holder.closeView?.setOnClickListener { chatMsgClickListener?.onHelloCloseClick() }
    }

    /**
     * A bond offered: an invitation is accepted through the bond provider's dialog, a bond's gift is
     * confirmed at once.
     */
    private fun bindBondOffer(holder: BaseMsgViewHolder, message: MuaImMessage) {
        // Only the invite type is parsed as an invitation. The donate type, or an invite body that
        // fails to parse, is read as a donation.
        val invite = if (typeOf(message) == MessageTypes.relationInviteMessageType) content(message, TorroTiaInviteImVo::class.java) else null
        val donate = if (invite == null) content(message, TorroTiaDonateImVo::class.java) else null
        val gift = invite?.gift ?: donate?.gift
        holder.cpTitleView?.text = invite?.title ?: donate?.title
        holder.cpSubTitleView?.text = invite?.content ?: donate?.content
        // Example: giftName Ring with giftNum 1 reads "Ring x1".
        holder.cpNameView?.text = "${gift?.giftName ?: ""} x${gift?.giftNum ?: 0}"
        GlideImageLoader.displayUrlPlain(glideContext ?: context, gift?.giftIcon, holder.giftIconView)
        holder.cpAgreeView?.setOnClickListener {
            if (invite != null) {
                // A missing inviteId, name or price is passed as an empty string or 0. With no
                // relation provider the tap does nothing. Code 1 toasts success, and any other
                // code toasts the already-bonded message.
                AdProviderHolder.getRelationProvider()?.showRelationBuildDialog(context, invite.inviteId ?: "", gift?.giftName ?: "", gift?.giftPrice ?: 0) { code ->
                    ToastUtils.showResId(if (code == 1) com.garvolio.resource.R.string.relation_build_success else com.garvolio.resource.R.string.relation_have_cp_title_msg)
                }
            } else {
                // Confirms the donation at once. Code 1 toasts success, and any other code toasts
                // the msg from the reply.
                UserRelationApi.confirmDonation(donate?.donatedId ?: "") { code, msg, _ ->
                    if (code == 1) ToastUtils.showResId(com.garvolio.resource.R.string.relation_build_success) else ToastUtils.showToast(msg)
                }
            }
        }
    }

    /**
     * The message's own extra info wins over the cache, and if it fails to convert, the cached
     * entry for senderUgid is used. Unlike addMessageExtra, nothing is cached here, so the
     * conversion runs on every bind.
     */
    private fun extraOf(message: MuaImMessage): MuaImExtraEntity? {
        message.senderUgidExtraInfo?.let {
            try {
                return it.toJavaObject(MuaImExtraEntity::class.java)
            } catch (ignored: Exception) {
            }
        }
        return extraInfo[message.senderUgid]
    }

    /**
     * -1 only when jsonMsg is null.
     */
    private fun typeOf(message: MuaImMessage): Int = message.jsonMsg?.getIntValue("messageType") ?: -1

    /**
     * messageContent may arrive as a nested object, as a JSON string or as another value, and each
     * is converted into type. Any failure gives null, so callers treat a bad body like a missing
     * one. The body is parsed again on every call.
     */
    private fun <T> content(message: MuaImMessage, type: Class<T>): T? {
        val body = message.jsonMsg?.get("messageContent") ?: return null
        return try {
            when (body) {
                is JSONObject -> body.toJavaObject(type)
                is String -> JSON.parseObject(body, type)
                else -> JSON.parseObject(JSON.toJSONString(body), type)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * One row; the views a row's layout lacks stay null.
     */
    class BaseMsgViewHolder(itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set by bind and read by isRight and getMessage.
         */
        private var message: MuaImMessage? = null
        /**
         * findViewById gives null for an id the layout lacks, and the adapter then skips that
         * view.
         */
        val timeView: TextView? = itemView.findViewById(R.id.tvTime)
        val avatarView: ImageView? = itemView.findViewById(R.id.ivAvatar)
        val nameView: TextView? = itemView.findViewById(R.id.tvUserName)
        /**
         * The bubble carries the long click and, for voice and room invitations, the tap.
         */
        val bubbleView: View? = itemView.findViewById(R.id.layoutChatMsgContent)
        /**
         * Its meaning depends on the type: text, gift label, card tags, invitation or charge
         * title, or the voice refusal reason.
         */
        val contentView: TextView? = itemView.findViewById(R.id.tvContent)
        val photosView: LinearLayout? = itemView.findViewById(R.id.ll_photos)
        val imageView: ImageView? = itemView.findViewById(R.id.ivPic)
        val voiceView: ImageView? = itemView.findViewById(R.id.ivVoice)
        val durationView: TextView? = itemView.findViewById(R.id.durationTv)
        /**
         * Also shows the bond, bond-end and charge-tool icons.
         */
        val giftIconView: ImageView? = itemView.findViewById(R.id.iv_gift_icon)
        val failView: View? = itemView.findViewById(R.id.icon_fail)
        val readView: TextView? = itemView.findViewById(R.id.tv_readed)
        val systemTextView: TextView? = itemView.findViewById(R.id.tv_system_text)
        val emojiListView: RecyclerView? = itemView.findViewById(R.id.rv_emoji_list)
        val closeView: View? = itemView.findViewById(R.id.ivClose)
        val cpTitleView: TextView? = itemView.findViewById(R.id.tv_im_cp_invite_title)
        val cpSubTitleView: TextView? = itemView.findViewById(R.id.tv_im_cp_sub_title)
        val cpNameView: TextView? = itemView.findViewById(R.id.tv_im_cp_name)
        val cpAgreeView: TextView? = itemView.findViewById(R.id.tv_im_cp_agree)

        /**
         * Whether the row is one of my messages.
         */
        val isRight: Boolean
            get() = message?.sendFromMy == true

        fun bind(message: MuaImMessage) {
            this.message = message
        }

        /**
         * The message last passed to bind, or null before the first bind.
         */
        fun getMessage(): MuaImMessage? = message
    }
}
