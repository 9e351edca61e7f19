/*
 * Shows a list of interaction messages, choosing one of four row layouts per item from the
 * entity's own type checks. onCreateViewHolder builds the holder for that type, and
 * onBindViewHolder hands every row to the holder's bindPosition. Every holder registers this
 * adapter as the click listener for its tappable views. onClick finds the row's position, works
 * out the view type again and forwards the tap to itemListener according to the view id. The
 * payload field is read by holders while binding and passed to every image load.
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
import com.garvolio.basis.base.BaseViewHolder
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DateUtil
import com.garvolio.framework.utils.EmojiTable
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.interactivemsg.entity.MuaInteractiveMsgEntity
import com.garvolio.moments.R
import com.garvolio.views.view.EmojiSpanUtils

class InteractiveMsgAdapter(context: Context?) : MuaBaseAdapter<MuaInteractiveMsgEntity>(context), View.OnClickListener {

    /**
     * Passed as the first argument of each GlideImageLoader call in the holders. Holders reach it
     * through a safe cast to InteractiveMsgAdapter, so it must be set before rows bind; a change
     * later reaches only rows bound after it.
     */
    var payload: Any? = null
    /**
     * Read at click time rather than captured by holders, so it can be set or replaced after rows
     * exist; while it is null, taps do nothing.
     */
    var itemListener: OnItemActionListener? = null

    /**
     * If the tapped row's position has no item, the tap is dropped. A view id not listed for the
     * row's type is ignored, and so is any tap on a row whose type is not one of the four
     * constants.
     */
    override fun onClick(v: View?) {
        val position: Int = BaseViewHolder2.getPosition(v)
        val item: MuaInteractiveMsgEntity = getItem(position) ?: return
        val listener: OnItemActionListener? = itemListener
        // The type is computed from the item again rather than taken from the holder. For example,
        // a tap on tv_liked reaches onLikeClick only for comment and radio-reply rows.
        val type: Int = getItemViewType(position)
        val vId: Int? = v?.id
        when (type) {
            TYPE_NEW_ATTENTION, TYPE_LIKED -> {
                if (vId == R.id.cl_root) {
                    listener?.onRootClick(position, item)
                } else if (vId == R.id.riv_from_avatar) {
                    listener?.onAvatarClick(position, item)
                } else if (vId == R.id.ll_go_im_root) {
                    listener?.onImRootClick(position, item)
                }
            }

            TYPE_COMMENT, TYPE_RADIO_REPLY -> {
                if (vId == R.id.cl_root) {
                    listener?.onRootClick(position, item)
                } else if (vId == R.id.riv_from_avatar) {
                    listener?.onAvatarClick(position, item)
                } else if (vId == R.id.tv_liked) {
                    listener?.onLikeClick(position, item)
                } else if (vId == R.id.tv_reply) {
                    listener?.onReplyClick(position, item)
                } else if (vId == R.id.ll_go_im_root2) {
                    listener?.onImRootClick(position, item)
                }
            }
        }
    }

    /**
     * An unknown viewType gets an empty plain View, so such items render as blank rows. Their
     * holder still receives bindPosition from onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_NEW_ATTENTION -> return AttentionMsgViewHolder(this.inflate2(R.layout.mua_item_moments_new_attention_msg), this)
            TYPE_COMMENT -> return CommentMsgViewHolder(this.inflate2(R.layout.mua_item_comment_msg), this)
            TYPE_LIKED -> return LikedMsgViewHolder(this.inflate2(R.layout.mua_item_moments_liked_msg), this)
            TYPE_RADIO_REPLY -> return RadioReplyMsgViewHolder(this.inflate2(R.layout.mua_item_radio_reply_msg), this)
            else -> return BaseViewHolder2<MuaInteractiveMsgEntity, InteractiveMsgAdapter>(View(context))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: MuaInteractiveMsgEntity? = getItem(position)
        // Every holder made by onCreateViewHolder is a BaseViewHolder2, so this cast holds for
        // rows this adapter created.
        @Suppress("UNCHECKED_CAST")
        val holder2 = holder as BaseViewHolder2<MuaInteractiveMsgEntity, MuaBaseAdapter<MuaInteractiveMsgEntity>>
        holder2.bindPosition(position, item, this)
    }

    /**
     * The checks run in order and the first match wins, so an item passing both isCommentType and
     * isLikedType becomes TYPE_COMMENT. A null item, or one matching none of the checks, gets the
     * base adapter's value. Unless that value is one of the four constants, the row becomes the
     * blank placeholder.
     */
    override fun getItemViewType(position: Int): Int {
        val item: MuaInteractiveMsgEntity? = getItem(position)
        if (item != null && item.isNewAttentionType()) {
            return TYPE_NEW_ATTENTION
        } else if (item != null && item.isCommentType()) {
            return TYPE_COMMENT
        } else if (item != null && item.isLikedType()) {
            return TYPE_LIKED
        } else if (item != null && item.isRadioReplyType()) {
            return TYPE_RADIO_REPLY
        }
        return super.getItemViewType(position)
    }

    /**
     * Open so that RadioReplyMsgViewHolder can reuse all of its lookups and binding. Each view is
     * looked up lazily on first access, and each may be null if the layout lacks that id.
     */
    open class CommentMsgViewHolder(itemView: View, listener: View.OnClickListener) :
        BaseViewHolder2<MuaInteractiveMsgEntity, MuaBaseAdapter<MuaInteractiveMsgEntity>>(itemView) {
        private val TAG: String = "CommentMsgVH"

        // 评论消息条目的根容器布局，点击整个条目区域时会触发这个控件的点击事件
        val rootLayout: ViewGroup? by lazy { findViewById<ViewGroup>(R.id.cl_root) }

        // 评论消息条目的用户头像，如果用户点击了用户头像，则消息会触发这个控件的点击事件
        val avatarView: ImageView? by lazy { findViewById<ImageView>(R.id.riv_from_avatar) }

        // 用户名称
        val fromNameView: TextView? by lazy { findViewById<TextView>(R.id.tv_from_name) }

        // 提示文案
        val fromSubTitleView: TextView? by lazy { findViewById<TextView>(R.id.tv_from_sub_title) }

        // 具体时间
        val doneTimeView: TextView? by lazy { findViewById<TextView>(R.id.tv_done_time) }

        // 动态封面图
        val contentCoverView: ImageView? by lazy { findViewById<ImageView>(R.id.riv_content_cover) }

        // 回复的文字内容
        val replyContentView: TextView? by lazy { findViewById<TextView>(R.id.tv_reply_content) }

        // 回复的图片提示
        val replyPicView: TextView? by lazy { findViewById<TextView>(R.id.tv_reply_pic) }

        // 前置图标，一级评论时隐藏
        val preIconView: View? by lazy { findViewById<View>(R.id.v_pre_icon) }

        // 源文字内容
        val contentView: TextView? by lazy { findViewById<TextView>(R.id.tv_content) }

        // 图片评论内容
        val picView: TextView? by lazy { findViewById<TextView>(R.id.tv_pic) }

        // 赞，如果点击赞按钮，则消息会触发这个控件的点击事件
        val likedView: TextView? by lazy { findViewById<TextView>(R.id.tv_liked) }

        // 回复，评论，如果点击回复或评论，则消息会触发这个控件的点击事件
        val replyView: TextView? by lazy { findViewById<TextView>(R.id.tv_reply) }
        /**
         * This holder uses ll_go_im_root2, which matches the comment branch in onClick; the liked
         * holder uses ll_go_im_root.
         */
        val imRootView: View? by lazy { findViewById<View>(R.id.ll_go_im_root2) }
        /**
         * Visible only when the item reports isCreator, and hidden for every other row.
         */
        val fromLabelView: TextView? by lazy { findViewById<TextView>(R.id.tv_from_label) }

        override fun bindPosition(position: Int, item: MuaInteractiveMsgEntity?, adapter: MuaBaseAdapter<MuaInteractiveMsgEntity>) {
            super.bindPosition(position, item, adapter)
            AppLogger.logInfo(TAG, "item.replyId=" + item?.typeData?.replyId)
            // Level-1 items hide the leading icon, the source text and the picture hint.
            val hideCommentText = item?.isLevel1() == true
            val videoCover = item?.typeData?.dynamicPhoto

            GlideImageLoader.displayUrlWithOptions((adapter as? InteractiveMsgAdapter)?.payload, item?.fromUser?.avatar, avatarView)
            fromNameView?.text = item?.fromUser?.name
            fromLabelView?.visibility = if (item?.isCreator() == true) View.VISIBLE else View.GONE
            fromSubTitleView?.text = item?.hint
            // The item time is in seconds and is scaled to milliseconds here, so 90 becomes 90000.
            // A null item or null time formats 0.
            doneTimeView?.text = DateUtil().formatMillis((item?.time ?: 0L) * 1000, "yyyy-MM-dd HH:mm:ss")

            replyContentView?.text = EmojiSpanUtils.toEmojiText(item?.typeData?.replyText)
            // The text is set even when the view is hidden, so a reused row never keeps the
            // previous item's reply text.
            replyContentView?.visibility = if (item?.hasReplyText() == true) View.VISIBLE else View.GONE

            replyPicView?.visibility = if (item?.hasReplyPic() == true) View.VISIBLE else View.GONE

            preIconView?.visibility = if (hideCommentText) View.GONE else View.VISIBLE

            // A missing source text becomes an empty string, which clears the view instead of
            // leaving stale text.
            val commentText = item?.typeData?.srcText
                ?: ""
            contentView?.text = EmojiSpanUtils.toEmojiText(commentText)
            contentView?.visibility = if (item != null && item.hasCommentText() && !hideCommentText) View.VISIBLE else View.GONE
            picView?.visibility = if (item != null && item.hasCommentPic() && !hideCommentText) View.VISIBLE else View.GONE
            // The picture hint's top margin is 8dp when the item has comment text and 12dp
            // otherwise. This choice depends only on hasCommentText, not on hideCommentText.
            val marginParams = picView?.layoutParams as ViewGroup.MarginLayoutParams?
            marginParams?.topMargin = ScreenUtils.getDimenPixelSize(if (item?.hasCommentText() == true) com.garvolio.framework.R.dimen.sw_8dp else com.garvolio.framework.R.dimen.sw_12dp)

            // Swaps the left drawable between the liked and not-liked icons; the three zeros leave
            // no other compound drawable.
            likedView?.setCompoundDrawablesWithIntrinsicBounds(if (item?.isLiked() == true) R.drawable.mua_icon_comment_item_liked else R.drawable.mua_icon_comment_item_un_liked, 0, 0, 0)

            // With defImg 0 no placeholder image is given, and a failed load shows the default
            // icon.
            GlideImageLoader.displayBitmapFull((adapter as? InteractiveMsgAdapter)?.payload, videoCover, contentCoverView, defImg = 0, errImg = com.garvolio.views.R.drawable.mua_ai_default_icon)
        }

        /**
         * This block must come after the lazy property declarations, because their delegates are
         * created in declaration order; if it came earlier, the delegates would not exist yet.
         * Touching the properties here runs the lookups as soon as the holder is built.
         */
        init {
            setClickListener(listener, rootLayout, avatarView, likedView, replyView, imRootView)
        }
    }

    /**
     * Open so that AttentionMsgViewHolder can share the same binding for the new-follower layout.
     */
    open class LikedMsgViewHolder(itemView: View, listener: View.OnClickListener) :
        BaseViewHolder2<MuaInteractiveMsgEntity, MuaBaseAdapter<MuaInteractiveMsgEntity>>(itemView) {
        val rootLayout: ViewGroup? by lazy { findViewById<ViewGroup>(R.id.cl_root) }

        val avatarView: ImageView? by lazy { findViewById<ImageView>(R.id.riv_from_avatar) }

        val fromNameView: TextView? by lazy { findViewById<TextView>(R.id.tv_from_name) }

        val fromSubTitleView: TextView? by lazy { findViewById<TextView>(R.id.tv_from_sub_title) }

        val doneTimeView: TextView? by lazy { findViewById<TextView>(R.id.tv_done_time) }

        val contentCoverView: ImageView? by lazy { findViewById<ImageView>(R.id.riv_content_cover) }

        val imRootView: View? by lazy { findViewById<View>(R.id.ll_go_im_root) }

        override fun bindPosition(position: Int, item: MuaInteractiveMsgEntity?, adapter: MuaBaseAdapter<MuaInteractiveMsgEntity>) {
            super.bindPosition(position, item, adapter)
            val videoCover = item?.typeData?.dynamicPhoto

            GlideImageLoader.displayUrlWithOptions((adapter as? InteractiveMsgAdapter)?.payload, item?.fromUser?.avatar, avatarView)
            fromNameView?.text = item?.fromUser?.name
            fromSubTitleView?.text = item?.hint
            doneTimeView?.text = DateUtil().formatMillis((item?.time ?: 0L) * 1000, "yyyy-MM-dd HH:mm:ss")

            GlideImageLoader.displayBitmapFull((adapter as? InteractiveMsgAdapter)?.payload, videoCover, contentCoverView, defImg = 0, errImg = com.garvolio.views.R.drawable.mua_ai_default_icon)

            // Set to visible on every bind, for this holder and its subclass.
            imRootView?.visibility = View.VISIBLE
        }

        init {
            setClickListener(listener, rootLayout, avatarView, imRootView)
            // Runs once per holder, at creation. It replaces the root padding from both the liked
            // and attention layouts with 20/16/20/8 dp, converted to pixels.
            rootLayout?.setPadding(ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(16), ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(8))
        }
    }

    /**
     * Writes the same hint the parent binding already set, so these rows bind exactly like liked
     * rows on a different layout.
     */
    class AttentionMsgViewHolder(itemView: View, listener: View.OnClickListener) : LikedMsgViewHolder(itemView, listener) {
        override fun bindPosition(position: Int, item: MuaInteractiveMsgEntity?, adapter: MuaBaseAdapter<MuaInteractiveMsgEntity>) {
            super.bindPosition(position, item, adapter)

            fromSubTitleView?.text = item?.hint
        }
    }

    /**
     * The full comment binding runs first; the lines below then overwrite its results for
     * broadcast replies.
     */
    class RadioReplyMsgViewHolder(itemView: View, listener: View.OnClickListener) : CommentMsgViewHolder(itemView, listener) {
        val replyEmojiView: ImageView? by lazy { findViewById<ImageView>(R.id.iv_reply_emoji) }

        override fun bindPosition(position: Int, item: MuaInteractiveMsgEntity?, adapter: MuaBaseAdapter<MuaInteractiveMsgEntity>) {
            super.bindPosition(position, item, adapter)
            fromSubTitleView?.text = item?.hint
            // The source area shows the broadcast text and is forced visible, ignoring the level-1
            // rule applied in the parent. The cover image is hidden.
            contentView?.text = item?.typeData?.broadcast
            preIconView?.visibility = View.VISIBLE
            contentView?.visibility = View.VISIBLE
            contentCoverView?.visibility = View.GONE
            // The emoji image is set only when reply is non-null and EmojiTable finds a resource
            // for it; otherwise replyEmojiView is left untouched.
            val reply = item?.typeData?.reply
            reply?.let {
                EmojiTable.lookupEmojiResource(it)?.let {
                    replyEmojiView?.setImageResource(it)
                }
            }
        }
    }

    /**
     * Each callback receives the adapter position and a non-null item, since onClick returns early
     * when the item is missing.
     */
    interface OnItemActionListener {
        fun onRootClick(position: Int, item: MuaInteractiveMsgEntity)
        fun onAvatarClick(position: Int, item: MuaInteractiveMsgEntity)
        fun onLikeClick(position: Int, item: MuaInteractiveMsgEntity)
        fun onReplyClick(position: Int, item: MuaInteractiveMsgEntity)
        fun onImRootClick(position: Int, item: MuaInteractiveMsgEntity)
    }

    /**
     * The four constants are private; the getters below let other code compare against them
     * without being able to change them.
     */
    companion object {
        // 「新的关注」消息
        private val TYPE_NEW_ATTENTION = 0x1
        // 「评论」消息
        private val TYPE_COMMENT = 0x2
        // 「赞我」消息
        private val TYPE_LIKED = 0x3
        // 广播回复动态
        private val TYPE_RADIO_REPLY = 0x4

        fun getTypeLiked(): Int{
            return TYPE_LIKED
        }
        fun getTypeComment(): Int{
            return TYPE_COMMENT
        }
        fun getTypeRadioReply(): Int{
            return TYPE_RADIO_REPLY
        }
        fun getTypeNewAttention(): Int{
            return TYPE_NEW_ATTENTION
        }
    }
}
