/*
 * Shows comment-notification entries in a RecyclerView, binding each MuaCommentMsgEntity into one
 * item layout. The adapter builds a single holder type and hands itself to that holder as the
 * click listener for five child views. A click is turned back into a position and item, then
 * forwarded by view id to an optional CommentMsgListener. Binding checks whether the entity is
 * first-level or a reply: this picks the subtitle string, and first-level rows hide the pre icon,
 * the quoted content and the picture marker.
 */
package com.garvolio.moments.adapter

import android.content.Context
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.moments.R
import com.garvolio.moments.entity.MuaCommentMsgEntity
import com.garvolio.views.view.EmojiSpanUtils

@Deprecated(message = "已過時")
class CommentMsgAdapter(context: Context?) : MuaBaseAdapter<MuaCommentMsgEntity>(context),
    OnClickListener {

    /**
     * Read at click time, so setListener may be called before or after rows are bound; while it is
     * null, every click is dropped.
     */
    private var listener:CommentMsgListener?=null
    interface CommentMsgListener{
        fun onItemClick(position: Int, entity: MuaCommentMsgEntity)
        fun onReplyClick(position: Int, entity: MuaCommentMsgEntity)
        fun onAvatarClick(position: Int, entity: MuaCommentMsgEntity,isAvatar:Boolean)
        fun onLikeClick(position: Int, entity: MuaCommentMsgEntity)
        fun onImRootClick(position: Int, entity: MuaCommentMsgEntity)
    }
    /**
     * Resolves the clicked view's position through BaseViewHolder2, looks the item up, and
     * dispatches by view id. A click does nothing if the item lookup returns null or if the id
     * matches none of the five branches.
     */
    override fun onClick(v: View?) {
        val position = BaseViewHolder2.getPosition(v)
        val item = getItem(position)?:return
        when (v?.id) {
            R.id.cl_root -> {
                listener?.onItemClick(position, item)
            }

            R.id.riv_from_avatar->{
                // Inside this branch the comparison always yields true, so every avatar tap
                // reports isAvatar = true.
                listener?.onAvatarClick(position, item, v.id == R.id.riv_from_avatar)
            }
            R.id.tv_liked->{
                listener?.onLikeClick(position, item)
            }
            R.id.tv_reply->{
                listener?.onReplyClick(position, item)

            }
            R.id.ll_go_im_root2->{
                listener?.onImRootClick(position, item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored because every row uses the same layout; the adapter itself is passed
        // as the listener that the holder attaches in its init block.
        return CommentMsgViewHolder(inflate2(R.layout.mua_item_comment_msg),this)
    }

    fun setListener(listener: CommentMsgListener?) {
        this.listener = listener
    }

    /**
     * The cast relies on onCreateViewHolder creating only CommentMsgViewHolder instances; a holder
     * of any other class would throw here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CommentMsgViewHolder).bindPosition(position, getItem(position), this)
    }

    fun getListener(): CommentMsgListener? = listener

    open class CommentMsgViewHolder(itemView: View, listener: OnClickListener) :
        BaseViewHolder2<MuaCommentMsgEntity, MuaBaseAdapter<MuaCommentMsgEntity>>(itemView) {
        private val TAG = "CommentMsgVH"

        val rootView: ViewGroup? by lazy {
            findViewById(R.id.cl_root)
        }
        val avatarView: ImageView? by lazy { findViewById(R.id.riv_from_avatar) }
        val nameView: TextView? by lazy { findViewById(R.id.tv_from_name) }
        val creatorView: TextView? by lazy { findViewById(R.id.tv_from_label) }
        val subTitleView: TextView? by lazy { findViewById(R.id.tv_from_sub_title) }
        val timeView: TextView? by lazy { findViewById(R.id.tv_done_time) }
        val coverView: ImageView? by lazy { findViewById(R.id.riv_content_cover) }

        val replyContentView: TextView? by lazy {
            findViewById(R.id.tv_reply_content)
        }
        val replyPicView: TextView? by lazy {
            findViewById(R.id.tv_reply_pic)
        }

        //第二级时使用
        val preIconView: View? by lazy {
            findViewById(R.id.v_pre_icon)
        }
        val contentView: TextView? by lazy {
            findViewById(R.id.tv_content)
        }
        val picView: TextView? by lazy {
            findViewById(R.id.tv_pic)
        }
        val likedView: TextView? by lazy {
            findViewById(R.id.tv_liked)
        }
        val replyView: TextView? by lazy {
            findViewById(R.id.tv_reply)
        }

        val goImRootView: View? by lazy { findViewById(R.id.ll_go_im_root2) }


        /**
         * The lazy view lookups resolve here on first access.
         */
        init {
            // Registers the adapter on the root, avatar, like, reply and go-to-IM views, which are
            // exactly the five ids that onClick dispatches on.
            setClickListener(
                listener, rootView, avatarView, likedView, replyView, goImRootView
            )
        }


        override fun bindPosition(
            position: Int, entity: MuaCommentMsgEntity?, adapter: MuaBaseAdapter<MuaCommentMsgEntity>
        ) {
            super.bindPosition(position, entity, adapter)
            // A null entity, or one whose isLevel1 returns false, is drawn as a second-level
            // reply, with the reply subtitle and the pre icon shown.
            val isLevelOne = entity?.isLevel1()?:false
            val coverImage = entity?.coverImage
            AppLogger.logInfo(
                TAG,
                "isLevelOne=$isLevelOne-item.type=${entity?.type}"
            )
            //头像
            GlideImageLoader.displayUrlWithOptions(
                null,
                entity?.userHead, avatarView
            )
            nameView?.text = entity?.userName
            creatorView?.visibility =
                if (entity?.isCreator() == true) View.VISIBLE else View.GONE
            subTitleView?.text = itemView.context?.getString(
                if (isLevelOne) {
                    com.garvolio.resource.R.string.title_moment_comment_you
                } else {
                    com.garvolio.resource.R.string.title_moment_reply_you
                }
            )

            timeView?.text = entity?.createDateStr
            // Null reply text becomes an empty string before emoji conversion; the isNullOrEmpty
            // check below then hides the view.
            replyContentView?.text = EmojiSpanUtils.toEmojiText(entity?.replyText?:"")
            replyContentView?.visibility = if (entity?.replyText.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            replyPicView?.visibility =
                if (entity?.hasReplyPic() == true) View.VISIBLE else View.GONE
            // The pre icon, quoted content and picture marker form the second-level block, and
            // each one is tied to isLevelOne.
            preIconView?.visibility = if (isLevelOne) View.GONE else View.VISIBLE
            contentView?.text = EmojiSpanUtils.toEmojiText(entity?.commentText?:"")
            // Quoted content shows only for replies that have text. For example, a first-level
            // entity with commentText "hi" still gets the text set but stays GONE.
            contentView?.visibility = if (entity?.commentText.isNullOrEmpty() || isLevelOne) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // The picture marker needs both hasPic to be true and a non-first-level entry; a null
            // entity fails hasPic and stays GONE.
            picView?.visibility =
                if (entity?.hasPic() == true && !isLevelOne) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // Only the start drawable is chosen by the liked state; passing 0 for the other three
            // positions leaves them without a drawable.
            likedView?.setCompoundDrawablesWithIntrinsicBounds(
                if (entity?.isLiked() == true)
                    R.drawable.mua_icon_comment_item_liked
                else
                    R.drawable.mua_icon_comment_item_un_liked
                , 0, 0, 0
            )
            //封面
            GlideImageLoader.displayBitmapFull(
                null,
                coverImage, coverView, 0,
                com.garvolio.views.R.drawable.mua_ai_default_icon
            )

        }
    }
}
