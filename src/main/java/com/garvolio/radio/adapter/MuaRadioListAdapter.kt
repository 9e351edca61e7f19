/*
 * Backs a RecyclerView of broadcast messages whose list is capped at 100 rows, and binds each
 * row's background, avatar, name, content, type icon and up to three emoji reactions. Every list
 * mutation runs under one lock inside runCatching, so a failure is logged and swallowed instead of
 * thrown. Row clicks are forwarded to an OnItemActionListener, which each holder copies when it is
 * created; call setListener before rows are inflated. updateItem sends a "replyChange" payload,
 * and the payload overload of onBindViewHolder then redraws only a row's emoji strip.
 */
package com.garvolio.radio.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.radio.R
import com.garvolio.radio.entity.MuaEmojiPackVo
import com.garvolio.radio.entity.UserBroMessageVo
import com.garvolio.radio.views.MuaRadioEmotionAddView
import com.garvolio.roomcommon.view.MuaUserWealthGradeView

class MuaRadioListAdapter(context: Context?) : MuaBaseAdapter<UserBroMessageVo>(context, false) {
    /**
     * When true, bind gives every row the single default drawable instead of one of the rotating
     * backgrounds.
     */
    private var defaultBackground = false

    //list 最长 100 条
    private val maxItems = 100
    /**
     * Number of oldest rows that insertItemToBottom drops from the top once the list has reached
     * maxItems.
     */
    private val batchSize = 25
    private val tag = "MuaRadioListAdapter"


    /**
     * Opaque value that bind passes as the first argument to
     * GlideImageLoader.displayResizedOrFallback.
     */
    private var extra: Any? = null
    /**
     * Read only in onCreateViewHolder, so holders created before setListener keep a null listener
     * until they are recreated.
     */
    private var listener: OnItemActionListener? = null

    //drawable
    private val backgroundRes: MutableList<Int> = arrayListOf()
    /**
     * Guards the adapter's data in every mutating method here; the bind paths read data without
     * taking it.
     */
    private val lock = Any()

    /**
     * Seven drawables; bind picks one per row by msgId modulo this list's size.
     */
    init {
        backgroundRes.apply {
            add(R.drawable.mua_item_radio_bg_1)
            add(R.drawable.mua_item_radio_bg_2)
            add(R.drawable.mua_item_radio_bg_3)
            add(R.drawable.mua_item_radio_bg_4)
            add(R.drawable.mua_item_radio_bg_5)
            add(R.drawable.mua_item_radio_bg_6)
            add(R.drawable.mua_item_radio_bg_7)
        }
    }

    interface OnItemActionListener {
        fun onItemClick(position: Int, vo: UserBroMessageVo)
        fun onAvatarClick(position: Int, vo: UserBroMessageVo)
        fun onEmojiAddClick(position: Int, vo: UserBroMessageVo)
        fun onItemLongClick(position: Int, vo: UserBroMessageVo, view: View?)

        // reply message
        fun onReplyClick(position: Int, vo: UserBroMessageVo)

        /**
         * Called by insertItemToBottom right after it trims the oldest batch of rows.
         */
        fun onListCleared()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.mua_item_radio, parent, false)
        // The same listener goes into both holder slots, one for clicks and one for long clicks.
        return RadioViewHolder(view, listener, listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If getItem yields null, bind does nothing and the recycled row keeps whatever it last
        // showed.
        val vo = getItem(position)
        (holder as RadioViewHolder).bind(position, vo, this)
    }


    /**
     * Finds the row by the message's equals, replaces the first match and notifies with the
     * "replyChange" payload so only the emoji strip is redrawn; an unknown item is ignored.
     */
    fun updateItem(item: UserBroMessageVo) {
        runCatching {
            synchronized(lock) {
                val index = data.indexOf(item)
                if (index >= 0) {
                    data[index] = item
                    notifyItemChanged(index, "replyChange")
                }
            }
        }.onFailure {
            it.apply {
                val message = it.message
                it.printStackTrace()
                LogUtil.logErrorTagged(tag, "updateItem $message $Unit")
            }
        }
    }

    /**
     * Only the first payload is checked; a non-empty payload list whose first entry is anything
     * other than "replyChange" leaves the row untouched.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // 调用部分绑定的逻辑
            if (payloads[0] == "replyChange") {
                val vo = getItem(position)
                if (vo != null) {
                    (holder as RadioViewHolder).bind(position, vo, this, payloads[0])
                } else {
                    LogUtil.logErrorTagged(tag, "onBindViewHolder payloads is null")
                }

            }
        }
    }


    /**
     * 插入一条消息到底部
     */
    fun insertItemToBottom(vo: UserBroMessageVo?) {
        // A null message is ignored. With 100 rows present, rows 0 to 24 are removed, leaving 75,
        // and the new message becomes row 75, so the list holds 76.
        vo?.apply {
            runCatching {
                synchronized(lock) {
                    if (data.size >= maxItems) {
                        // 删除前指定数量的消息
                        data.subList(0, batchSize).clear()
                        notifyItemRangeRemoved(0, batchSize)
                        // Rebinds the surviving rows because their click lambdas captured their
                        // old positions.
                        notifyItemRangeChanged(0, data.size)
                       listener?.onListCleared()
                    }
                    data.add(vo)
                    notifyItemInserted(data.size - 1)
                    notifyItemChanged(data.size - 1)
                }
            }.onFailure { e ->
                e.apply {
                    val message = e.message
                    e.printStackTrace()
                    LogUtil.logErrorTagged(tag, "insertItemToBotton $message $Unit")
                }
            }

        }

    }


    /**
     * Removes only the first equal item and rebinds the rows from that index onward so their
     * captured positions shift down.
     */
    fun deleteItem(item: UserBroMessageVo) {
        runCatching {
            synchronized(lock) {
                val index = data.indexOf(item)
                if (index >= 0) {
                    data.removeAt(index)
                    notifyItemRemoved(index)
                    notifyItemRangeChanged(index, itemCount)
                }
            }
        }.onFailure {
            it.apply {
                val message = it.message
                it.printStackTrace()
                LogUtil.logErrorTagged(tag, "deleteItem $message $Unit")
            }
        }
    }

    /**
     * 在头部插入一条消息
     */
    fun insertItemToTop(vo: UserBroMessageVo?) {
        // Prepends a non-null message and rebinds rows from index 1 down, since each moved one
        // place; a 101st row is then dropped from the bottom.
        vo?.apply {
            runCatching {
                synchronized(lock) {
                    // 在头部插入消息
                    data.add(0, vo)
                    notifyItemInserted(0)
                    notifyItemRangeChanged(1, data.size - 1)

                    // 超过最大数量，移除尾部消息
                    if (data.size > maxItems) {
                        data.removeAt(data.size - 1)
                        // After the removal data.size is 100 again, which is the position the
                        // dropped last row held, e.g. 100 of 0 to 100.
                        notifyItemRemoved(data.size)
                    }
                }
            }.onFailure { e ->
                e.apply {
                    val message = e.message
                    e.printStackTrace()
                    LogUtil.logErrorTagged(tag, "insertItemToTop $message $Unit")
                }
            }
        }
    }

    fun setExtra(extra: Any?) {
        this.extra = extra
    }

    fun setDefaultBackground(defaultBackground: Boolean) {
        this.defaultBackground = defaultBackground
    }

    /**
     * Delegates to the base implementation under the lock; failures are logged, not thrown.
     */
    override fun setData(list: List<UserBroMessageVo>?) {
        runCatching {
            synchronized(lock) {
                super.setData(list)
            }

        }.onFailure {
            it.apply {
                val message = it.message
                it.printStackTrace()
                LogUtil.logErrorTagged(tag, "setList $message $Unit")
            }
        }
    }


    /**
     * Appends only up to the cap: with 90 rows and 20 incoming, maxInsertItems is 10 and just the
     * first 10 are added. A null or empty list, or a list already at 100, adds nothing.
     */
    override fun addData(list: List<UserBroMessageVo>?) {
        runCatching {
            // Because runCatching is inline, this return leaves addData itself.
            if (list.isNullOrEmpty()) return

            synchronized(lock) {
                if ((data?.size ?: 0) >= maxItems) return
                val insertList = if ((data.size + list.size) > maxItems) {
                    val maxInsertItems = maxItems - data.size
                    list.subList(0, maxInsertItems)
                }
                else list.subList(0, list.size)


                LogUtil.logInfo(tag, "insertList insertList:${insertList.size}")
                super.addData(insertList)
            }

        }.onFailure {
            it.apply {
                val message = it.message
                it.printStackTrace()
                LogUtil.logErrorTagged(tag, "insertList $message $Unit")
            }
        }
    }

    fun getExtra(): Any? {
        return extra
    }

    fun getListener(): OnItemActionListener? {
        return listener
    }

    fun setListener(listener: OnItemActionListener?) {
        this.listener = listener
    }

    /**
     * Caches its child views lazily and re-wires every click each time bind runs.
     */
    class RadioViewHolder(
        itemView: View,
        var itemListener: OnItemActionListener?,
        var longClickListener: OnItemActionListener?
    ) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Read once when the holder is built; bind compares it against each message's userId to
         * colour the sender's own name.
         */
        var currentUserId: Long = MuaHttpClient.getUid()
        val rootLayout by lazy { itemView.findViewById<ViewGroup>(R.id.cl_root) }
        val avatar by lazy { itemView.findViewById<ImageView>(R.id.ivUserAvatar) }
        val wealthView by lazy { itemView.findViewById<MuaUserWealthGradeView>(R.id.mulv_user_labels) }
        val nameView by lazy { itemView.findViewById<TextView>(R.id.tv_user_name) }
        val typeIcon by lazy { itemView.findViewById<ImageView>(R.id.iv_radio_type) }
        val contentView by lazy { itemView.findViewById<TextView>(R.id.tv_radio_content) }
        val addEmoji by lazy { itemView.findViewById<MuaRadioEmotionAddView>(R.id.iv_radio_emotion_add) }
        val emojiOne by lazy { itemView.findViewById<MuaRadioEmotionAddView>(R.id.iv_radio_emotion_one) }
        val emojiTwo by lazy { itemView.findViewById<MuaRadioEmotionAddView>(R.id.iv_radio_emotion_two) }
        val emojiThree by lazy { itemView.findViewById<MuaRadioEmotionAddView>(R.id.iv_radio_emotion_three) }
        val emojiReply by lazy { itemView.findViewById<MuaRadioEmotionAddView>(R.id.iv_radio_emotion_reply) }

        /**
         * A null vo does nothing. The "replyChange" bindType refreshes only the emoji strip and
         * returns before the background, text and click wiring are touched.
         */
        fun bind(
            position: Int,
            vo: UserBroMessageVo?,
            adapter: MuaRadioListAdapter,
            bindType: Any? = null
        ) {
            vo?.apply {
                if (bindType == "replyChange") {
                    bindEmojiPack(vo.emojiPackReply)
                    return
                }
                if (adapter.defaultBackground) {
                    rootLayout.setBackgroundResource(R.drawable.mua_item_radio_bg_default)
                } else {
                    // For example msgId 15 gives 15 % 7 = 1, selecting mua_item_radio_bg_2, so a
                    // given message always gets the same background.
                    val background =
                        adapter.backgroundRes[(msgId % adapter.backgroundRes.size).toInt()]
                    rootLayout.setBackgroundResource(background)
                }

                // Requests the avatar at 29 by 29 and passes the launcher mipmap as the last
                // argument.
                GlideImageLoader.displayResizedOrFallback(
                    adapter.getExtra(),
                    vo.avatar,
                    this@RadioViewHolder.avatar,
                    29,
                    29,
                    false,
                    com.garvolio.framework.R.mipmap.ic_launcher
                )
                nameView.text = userName

                // The current user's own name gets the solid colour; every other sender gets a
                // translucent white.
                if (userId == currentUserId) {
                    nameView.setTextColor(Color.parseColor("#BEFB43"))
                } else {
                    nameView.setTextColor(Color.parseColor("#66FFFFFF"))
                }
                // A positive roomId selects the IM icon; zero or a negative value selects the room
                // icon.
                typeIcon.setImageResource(
                    if (roomId > 0) R.drawable.mua_icon_radio_im
                    else R.drawable.mua_icon_radio_room
                )

                //统计换行符数量
                val listNum =
                    content?.count { it == '\n' } ?: 0

                // More than three line breaks collapses the whole text onto one line: four '\n'
                // become spaces, while three are kept as they are.
                if (listNum > 3) {
                    contentView.text = content?.replace("\n", " ")
                } else {
                    contentView.text = content
                }

                //用户等级
                wealthView.setLevels(levelIcon, wealthIcon)
                // emoji
                bindEmojiPack(vo.emojiPackReply)

                //点击事件
                rootLayout.setOnLongClickListener { longClickListener?.onItemLongClick(position, vo, it);true }
                // These lambdas capture position and vo at bind time, which is why the insert and
                // delete methods rebind the rows they shift.
                rootLayout.setDebouncedClickListener {
                    itemListener?.onItemClick(position, vo)
                }
                this@RadioViewHolder.avatar.setDebouncedClickListener {
                    itemListener?.onAvatarClick(position, vo)
                }
                addEmoji.setDebouncedClickListener {
                    itemListener?.onEmojiAddClick(position, vo)
                }
                // The three emoji views handle their own toggling with the message's msgId; no
                // listener is involved.
                emojiOne.setDebouncedClickListener {
                    it.toggleEmoji(msgId)
                }
                emojiTwo.setDebouncedClickListener {
                    it.toggleEmoji(msgId)
                }
                emojiThree.setDebouncedClickListener {
                    it.toggleEmoji(msgId)
                }
                // The reply view is only shown when the message has at least one emoji; see
                // bindEmojiPack.
                emojiReply.setDebouncedClickListener {
                    itemListener?.onReplyClick(position, vo)
                }

            }
        }


        /**
         * Hides every emoji view first, because recycled rows may still show a previous message's
         * reactions, and keeps the add button visible.
         */
        private fun bindEmojiPack(emojiPack: List<MuaEmojiPackVo>?) {
            addEmoji.visibility = View.VISIBLE
            emojiOne.visibility = View.GONE
            emojiTwo.visibility = View.GONE
            emojiThree.visibility = View.GONE
            emojiReply.visibility = View.GONE
            if (emojiPack.isNullOrEmpty()) return
            // Only the first three pack entries are shown; any further entries fall through the
            // when and are ignored.
            for (i in emojiPack.indices) {
                when (i) {
                    0 -> {
                        emojiOne.setEmoji(emojiPack[i])
                        emojiOne.visibility = View.VISIBLE
                    }

                    1 -> {
                        emojiTwo.setEmoji(emojiPack[i])
                        emojiTwo.visibility = View.VISIBLE
                    }

                    2 -> {
                        emojiThree.setEmoji(emojiPack[i])
                        emojiThree.visibility = View.VISIBLE
                    }
                }
            }
            // Reached only for a non-empty pack, so the "more" reply button appears next to at
            // least one reaction.
            emojiReply.visibility = View.VISIBLE
            emojiReply.setEmojiRes(R.drawable.mua_icon_emoji_more)
        }


    }
}
