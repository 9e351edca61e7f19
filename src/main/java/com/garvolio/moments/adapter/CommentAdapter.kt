/*
 * Shows a flat list of top-level comments, replies and "load more replies" rows in a RecyclerView.
 * getItemViewType reads each entity's flags to pick a row type. onCreateViewHolder inflates the
 * matching holder and passes this adapter in as its click and long-click listener, and
 * onBindViewHolder hands each holder its position and item. Taps come back to onClick and
 * onLongClick, which find the item from the tapped view and route it by view id to listener. The
 * one exception is a picture tap, which opens a preview through MediaRouter using activity.
 */
package com.garvolio.moments.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.displayUrl
import com.garvolio.framework.utils.AppLogger
import com.garvolio.moments.R
import com.garvolio.moments.entity.MuaCommentEntity
import com.garvolio.provider.router.MediaRouter
import spannable.ReplySpanBuilder

/**
 * One adapter instance is the shared click and long-click handler for every row it creates, so all
 * row actions pass through onClick and onLongClick below.
 */
class CommentAdapter(context: Context?) : MuaBaseAdapter<MuaCommentEntity>(context), View.OnClickListener,
    View.OnLongClickListener {

    /**
     * Receives every row action except the picture preview; while it is null those actions do
     * nothing.
     */
    var listener: OnCommentActionListener? = null

    /**
     * Passed as-is to MediaRouter when a comment picture is tapped; it may still be null at that
     * point.
     */
    var activity: Activity? = null

    /**
     * Both comment holders call displayUrl on this value to load avatars and pictures; its
     * declared type is Any?, so whatever the caller assigns becomes the receiver.
     */
    var requestManager: Any? = null;

    override fun onClick(v: View?) {
        // The position comes from the tapped view at click time, and the item is looked up from
        // it; a missing item or a null view ends the handler silently.
        val position = BaseViewHolder2.getPosition(v)
        val item: MuaCommentEntity? = getItem(position)
        item ?: return
        // Each id maps to one action and any other id is ignored. tv_expand_reply exists only on
        // load-more rows, so onExpandRepliesClick receives the load-more entity itself, not the
        // level-1 comment it refers to.
        when (v?.id ?: return) {
            R.id.cl_root -> {
                listener?.onItemClick(position, item, item.parentCommentId)
            }
            R.id.riv_avatar, R.id.tv_user_name -> {
                listener?.onUserClick(position, item, item.parentCommentId)
            }
            R.id.riv_pic -> {
                // TextUtils.isEmpty is true for both null and "", so imgs is non-null by the time
                // it is asserted on the next line.
                if (TextUtils.isEmpty(item.imgs)) {
                    return
                }
                // Previews a single-image list starting at index 0, bypassing listener.
                MediaRouter.openPicPreviewFull(activity, arrayListOf(item.imgs!!), false, true, 0)
            }
            R.id.tv_liked -> {
                listener?.onLikeClick(position, item, item.parentCommentId)
            }
            R.id.tv_expand_reply -> {
                listener?.onExpandRepliesClick(position, item)
            }
            else -> {
            }
        }
    }


    /**
     * Returns true only for cl_root, even when listener is null, so the press counts as handled;
     * every other view returns false and the press falls through.
     */
    override fun onLongClick(v: View?): Boolean {
        val position = BaseViewHolder2.getPosition(v)
        val item: MuaCommentEntity = getItem(position) ?: return false
        when (v?.id ?: return false) {
            R.id.cl_root -> {
                listener?.onItemLongClick(position, item, item.parentCommentId)
            }
            else -> {
                return false
            }
        }
        return true
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // TYPE_LOAD_MORE, TYPE_REPLY and TYPE_COMMENT get dedicated holders; any other type gets a
        // placeholder row with no listeners.
        return when (viewType) {
            TYPE_LOAD_MORE -> {
                //加载额外的评论
                ExpandLoadMoreViewHolder(
                    inflate2(R.layout.mua_item_comment_loadmore),
                    this
                )
            }
            TYPE_REPLY -> {
                CommentReplyViewHolder(
                    inflate2(R.layout.mua_item_comment_reply),
                    this, this
                )
            }
            TYPE_COMMENT -> {
                CommentViewHolder(
                    inflate2(R.layout.mua_item_comment),
                    this,
                    this
                )
            }
            else -> {
                UnknownTypeViewHolder(inflate2(R.layout.mua_item_comment_unknow_type))
            }
        }
    }

    /**
     * The unchecked cast holds because every holder created above extends
     * BaseViewHolder2<MuaCommentEntity, CommentAdapter>.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder2<MuaCommentEntity, CommentAdapter>).bindPosition(
            position, getItem(position), this
        )
    }

    override fun getItemViewType(position: Int): Int {
        if (data.size > position) {
            // Order matters: isExpandLoadMore is tested first, so a load-more entity never becomes
            // a comment row even if isLevel1 is also true. Anything that is neither becomes a
            // reply.
            return when {
                data[position].isExpandLoadMore -> {
                    TYPE_LOAD_MORE
                }
                data[position].isLevel1() -> {
                    TYPE_COMMENT
                }
                else -> {
                    TYPE_REPLY
                }
            }
        }
        // Out-of-range positions take the superclass type; a value other than 1 to 3 leads to the
        // unknown placeholder.
        return super.getItemViewType(position)
    }

    /**
     * Binds a top-level comment row: avatar, name, author label, text with date, optional picture
     * and like state.
     */
    class CommentViewHolder(itemView: View, listener: View.OnClickListener
        , longListener: View.OnLongClickListener) : BaseViewHolder2<MuaCommentEntity, CommentAdapter>(itemView) {


        private val TAG = "CommentVH"

        /**
         * Lazy lookups resolve on first access. The init block touches clRoot, avatar, userName,
         * pic and liked, so those are found at construction; userLabel and content are found on
         * the first bind.
         */
        private val clRootLazy = lazy {
            findViewById(R.id.cl_root) as ViewGroup?
        }

        private val avatarLazy = lazy {
            findViewById(R.id.riv_avatar) as ImageView?
        }

        private val userNameLazy = lazy {
            findViewById(R.id.tv_user_name) as TextView?
        }

        private val userLabelLazy = lazy {
            findViewById(R.id.tv_user_label) as TextView?
        }

        private val contentLazy = lazy {
            findViewById(R.id.tv_content) as TextView?
        }

        private val picLazy = lazy {
            findViewById(R.id.riv_pic) as ImageView?
        }

        private val likedLazy = lazy {
            findViewById(R.id.tv_liked) as TextView?
        }

        val pic: ImageView? by picLazy
        val avatar: ImageView? by avatarLazy
        val userLabel: TextView? by userLabelLazy
        val userName: TextView? by userNameLazy
        val clRoot: ViewGroup? by clRootLazy
        val content: TextView? by contentLazy
        val liked: TextView? by likedLazy

        init {
            setClickListener(listener, clRoot, avatar, userName, pic, liked)

            setLongClickListener(
                longListener,
                clRoot
            )
        }

        override fun bindPosition(position: Int, item: MuaCommentEntity?, adapter: CommentAdapter) {
            super.bindPosition(position, item, adapter)
            AppLogger.logInfo(TAG, "item=" + item)

            // Called on every bind, before any field is read; reply rows do not make this call.
            item?.initReplyData()

            adapter.requestManager.displayUrl(
                item?.userHead, avatar
            )
            userName?.text = item?.userName
            userLabel?.visibility = if ((item?.isCreator() == true)) View.VISIBLE else View.GONE

            // The reply-to name is empty because a top-level comment answers nobody; a null text
            // becomes "".
            content?.text = ReplySpanBuilder.buildReplyText(
                itemView.context,
                "",
                item?.text ?: "",
                item?.createDateStr
            )
            adapter.requestManager.displayUrl(
                item?.imgs, pic
            )
            // displayUrl is still called when imgs is null or empty, but the picture view is then
            // hidden.
            pic?.visibility = if (item?.imgs.isNullOrEmpty()) View.GONE else View.VISIBLE

            // A null or non-positive zanNum shows empty text; for example 3 shows "3" and 0 shows
            // "". The top drawable switches between the liked and unliked icons.
            liked?.text = if ((item?.zanNum ?: 0) > 0) item?.zanNum.toString() else ""
            liked?.setCompoundDrawablesWithIntrinsicBounds(
                0,
                if ((item?.isLiked() == true)) R.drawable.mua_icon_moments_item_liked
                else R.drawable.mua_icon_moments_item_un_liked,
                0,
                0
            )
        }


    }

    /**
     * Uses the same view ids as CommentViewHolder. It differs only in skipping initReplyData and
     * in prefixing the addressee's name.
     */
    class CommentReplyViewHolder(
        itemView: View,
        listener: View.OnClickListener,
        longListener: View.OnLongClickListener
    ) :
        BaseViewHolder2<MuaCommentEntity, CommentAdapter>(itemView) {


        private val TAG = "CommentReplyVH"

        private val clRootLazy = lazy {
            findViewById(R.id.cl_root) as ViewGroup?
        }

        private val avatarLazy = lazy {
            findViewById(R.id.riv_avatar) as ImageView?
        }

        private val userNameLazy = lazy {
            findViewById(R.id.tv_user_name) as TextView?
        }

        private val userLabelLazy = lazy {
            findViewById(R.id.tv_user_label) as TextView?
        }

        private val contentLazy = lazy {
            findViewById(R.id.tv_content) as TextView?
        }

        private val picLazy = lazy {
            findViewById(R.id.riv_pic) as ImageView?
        }

        private val likedLazy = lazy {
            findViewById(R.id.tv_liked) as TextView?
        }

        val pic: ImageView? by picLazy
        val avatar: ImageView? by avatarLazy
        val userLabel: TextView? by userLabelLazy
        val userName: TextView? by userNameLazy
        val clRoot: ViewGroup? by clRootLazy
        val content: TextView? by contentLazy
        val liked: TextView? by likedLazy

        init {
            setClickListener(listener, clRoot, avatar, userName, pic, liked)

            setLongClickListener(
                longListener,
                clRoot
            )
        }

        override fun bindPosition(position: Int, item: MuaCommentEntity?, adapter: CommentAdapter) {
            super.bindPosition(position, item, adapter)
            AppLogger.logInfo(TAG, "item.isLiked=${item?.isLiked()}" + "-item=" + item)
            // toUserName is shown only when isReplyToReply is true; other replies get "", just
            // like top-level comments.
            val replyToName = if (item?.isReplyToReply() == true) {
                item.toUserName
            } else {
                ""
            }

            adapter.requestManager.displayUrl(
                item?.userHead, avatar
            )
            userName?.text = item?.userName
            userLabel?.visibility = if ((item?.isCreator() == true)) View.VISIBLE else View.GONE

            content?.text = ReplySpanBuilder.buildReplyText(
                itemView.context,
                replyToName,
                item?.text ?: "",
                item?.createDateStr
            )

            adapter.requestManager.displayUrl(
                item?.imgs, pic
            )
            pic?.visibility = if (item?.imgs.isNullOrEmpty()) View.GONE else View.VISIBLE

            liked?.text = if ((item?.zanNum ?: 0) > 0) item?.zanNum.toString() else ""
            liked?.setCompoundDrawablesWithIntrinsicBounds(
                0,
                if ((item?.isLiked() == true)) R.drawable.mua_icon_moments_item_liked
                else R.drawable.mua_icon_moments_item_un_liked,
                0,
                0
            )
        }


    }

    /**
     * Placeholder for unrecognised types; it binds nothing beyond what the base class does.
     */
    class UnknownTypeViewHolder(itemView: View) : BaseViewHolder2<MuaCommentEntity, CommentAdapter>(itemView)

    /**
     * Footer row under a level-1 comment's replies. It shows either a tappable "expand N more"
     * text or a spinner with loading text.
     */
    class ExpandLoadMoreViewHolder(itemView: View, listener: View.OnClickListener) :
        BaseViewHolder2<MuaCommentEntity, CommentAdapter>(itemView) {

        private val TAG = "ExpandLoadMoreVH"

        private val loadMoreLayoutLazy = lazy {
            findViewById(R.id.ll_load_more) as LinearLayout?
        }

        private val expandReplyLazy = lazy {
            findViewById(R.id.tv_expand_reply) as TextView?
        }

        private val loadingLazy = lazy {
            findViewById(R.id.pb_loading) as ProgressBar?
        }

        private val loadingTextLazy = lazy {
            findViewById(R.id.tv_loading) as TextView?
        }

        val expandReply: TextView? by expandReplyLazy
        val loadingText: TextView? by loadingTextLazy
        val loading: ProgressBar? by loadingLazy
        val loadMoreLayout: LinearLayout? by loadMoreLayoutLazy

        init {
            // Only the expand text is clickable, so tv_expand_reply is the sole id this row can
            // send to onClick.
            setClickListener(listener, expandReply)
        }

        override fun bindPosition(position: Int, item: MuaCommentEntity?, adapter: CommentAdapter) {
            super.bindPosition(position, item, adapter)
            // Shadows the parameter with the level-1 comment this row belongs to. If that is null,
            // hasReply is false and the whole row is hidden.
            val item = item?.expandLoadMoreLevel1Comment
            val hasReply = item?.hasMoreReply() == true
            // Three states follow. With no more replies the layout is gone. With more replies
            // still loading, the spinner and loading text show and the expand text is hidden. With
            // more replies and none loading, only the expand text shows.
            val loadingReply = hasReply && item?.isLoadingReply == true
            val loadMoreVisible = hasReply && !loadingReply
            loadMoreLayout?.visibility = if (hasReply) View.VISIBLE else View.GONE
            expandReply?.visibility = if (loadMoreVisible) View.VISIBLE else View.GONE
            // Text is set even while hidden; restReplyNum fills the format argument, for example 5
            // gives the "5 more" wording from the resource.
            expandReply?.text = itemView.context?.getString(
                com.garvolio.resource.R.string.expand_more_comment,
                item?.restReplyNum
            )
            loading?.visibility = if (loadingReply) View.VISIBLE else View.GONE
            loadingText?.visibility = if (loadingReply) View.VISIBLE else View.GONE
        }
    }

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder; none of them
     * is 0.
     */
    companion object {
        const val TYPE_COMMENT = 1
        const val TYPE_REPLY = 2
        const val TYPE_LOAD_MORE = 3
    }


    /**
     * The parentCommentId argument is the item's parentCommentId and may be null.
     */
    interface OnCommentActionListener {

        fun onUserClick(position: Int, item: MuaCommentEntity, parentCommentId: Long?)

        fun onItemClick(position: Int, item: MuaCommentEntity, parentCommentId: Long?)

        /**
         * Unlike the other callbacks this gets no parentCommentId; item is the load-more row that
         * was tapped.
         */
        fun onExpandRepliesClick(position: Int, item: MuaCommentEntity)

        fun onItemLongClick(position: Int, item: MuaCommentEntity, parentCommentId: Long?)

        fun onLikeClick(position: Int, item: MuaCommentEntity, parentCommentId: Long?)

    }


}
