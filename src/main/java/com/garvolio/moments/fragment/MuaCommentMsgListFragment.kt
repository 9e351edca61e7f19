/*
 * Shows a paged list of comment messages from the base list fragment and lets the user open the
 * related moment, reply, like a comment, or open a profile or chat. Pages are fetched through
 * MuaMomentsApi. Results go to the base class's updateListView or updateListViewFailed. Replies go
 * through the shared commentInputView. initView binds it to the activity and its submit listener,
 * showReplyInput fills it per item, onActivityResult feeds it picked pictures, and onDestroy
 * releases it.
 */
package com.garvolio.moments.fragment

import android.app.Activity
import android.content.Intent
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.ResultCodes
import com.garvolio.framework.utils.AppLogger
import com.garvolio.moments.MuaCommentApi
import com.garvolio.moments.MuaMomentsApi
import com.garvolio.moments.adapter.CommentMsgAdapter
import com.garvolio.moments.entity.MuaCommentEntity
import com.garvolio.moments.entity.MuaCommentMsgEntity
import com.garvolio.moments.view.MuaCommentInputDialogView
import com.garvolio.provider.config.MediaType
import com.garvolio.provider.router.ImRouter
import com.garvolio.provider.router.MomentsRouter
import com.garvolio.provider.router.UserRouter
import com.garvolio.resource.R
import com.garvolio.views.fragment.MuaBaseListFragment

/**
 * 此類已過時
 */
@Deprecated(message = "已過時")
class MuaCommentMsgListFragment : MuaBaseListFragment<MuaCommentMsgEntity, CommentMsgAdapter>() {

    /**
     * A getter, so the tag string is produced on each access rather than stored.
     */
    private val logTag get() = "MuaCommentMsgListFragment"

    /**
     * Assigned from outside this class. While it is null, every safe call on it is skipped, so
     * reply, picture and cleanup steps do nothing.
     */
    var commentInputView: MuaCommentInputDialogView? = null

    override fun createAdapter() = CommentMsgAdapter(context)

    override fun loadListData(isRefresh: Boolean) {
        super.loadListData(isRefresh)
        var commentId: Long? = null
        // Cursor paging: on refresh or an empty list the cursor stays null and the first page is
        // requested. Otherwise it is the last item's commentId, so a list ending at commentId 57
        // asks for the page after 57.
        if (!isRefresh && !adapter?.data.isNullOrEmpty()) commentId = adapter?.data?.last()?.commentId
        // Result code 1 means success. Any other code reports failure, with a flag that is true
        // only for -99.
        MuaMomentsApi.getCommentMessages(requestGroup = this, pageLastId = commentId) { resultCode, message, comments ->
            if (resultCode == 1) {
                onCommentsLoaded(isRefresh, comments)
            } else
                updateListViewFailed(isRefresh, message, resultCode == -99)
        }
    }

    override fun initListener() {
        super.initListener()
        adapter?.setListener(object : CommentMsgAdapter.CommentMsgListener {
            override fun onItemClick(position: Int, item: MuaCommentMsgEntity) {
                MomentsRouter.openMomentsDetail(
                    activity,
                    item.userId,
                    item.id,
                    (if (item.isVideoResource()) MediaType.VIDEO else MediaType.IMAGE).text
                )
            }

            override fun onReplyClick(position: Int, item: MuaCommentMsgEntity) {
                showReplyInput(item)
            }

            override fun onAvatarClick(position: Int, item: MuaCommentMsgEntity, isMine: Boolean) {
                UserRouter.INSTANCE.openUserInfo(activity, if (isMine) item.userId else MuaHttpClient.getUid())
            }

            override fun onLikeClick(position: Int, item: MuaCommentMsgEntity) {
                likeComment(position, item)
            }

            override fun onImRootClick(position: Int, item: MuaCommentMsgEntity) {
                ImRouter.navigateToChat(context, item.userId, item.userName, ResultCodes.Chat.getChatType())
            }
        })
    }

    override fun initView() {
        super.initView()
        // requireActivity throws when the fragment is detached. The error is only logged, and the
        // submit listener below is still attached.
        try {
            commentInputView?.initWithActivity(requireActivity())
        } catch (e: Exception) {
            AppLogger.logErrorTagged(logTag, e.message)
        }
        commentInputView?.setListener(object : MuaCommentInputDialogView.OnCommentSubmittedListener {
            override fun onCommentSubmitted(commentId: Long?, newComment: MuaCommentEntity) {
                ToastUtils.showResId(R.string.reply_has_send)
            }
        })
    }

    /**
     * 加載評論列表完成
     * @param isRefresh 是否刷新
     * @param comments 回調列表
     */
    private fun onCommentsLoaded(isRefresh: Boolean, comments: List<MuaCommentMsgEntity>?) {
        updateListView(isRefresh, comments)
    }

    /**
     * 彈出回复輸入框
     * @param commentEntity 評論實體類
     */
    private fun showReplyInput(commentEntity: MuaCommentMsgEntity) {
        if (activity == null) return
        // Level-one comments get reply type 1, and all other comments get reply type 2.
        val replyType = if (commentEntity.isLevel1()) 1 else 2
        // Resetting first keeps text or targets from an earlier reply out of this one.
        commentInputView?.reset()
        commentInputView?.setTargetId(commentEntity.commentId)
        commentInputView?.setTargetUserId(commentEntity.userId)
        commentInputView?.replyUserName = commentEntity.userName
        commentInputView?.setReplyType(replyType)
        commentInputView?.show()
    }

    /**
     * 點贊評論
     * @param position 列表位置
     * @param entity 評論實體類
     */
    private fun likeComment(position: Int, entity: MuaCommentMsgEntity) {
        AppLogger.logInfo(logTag, "likedComment")
        MuaCommentApi.likeComment(this, id = entity.commentId) { code, message, retModel ->
            AppLogger.logInfo(logTag, "retModel=$retModel-code=$code")
            if (code == 1) {
                val data = adapter?.data ?: mutableListOf<MuaCommentMsgEntity>()
                // Liked state is read once before the loop, so a liked comment becomes unliked and
                // an unliked one becomes liked.
                val isLiked = entity.isLiked()
                for (item in data) {
                    // Items are matched by id and the loop stops at the first match. The redraw
                    // uses the clicked position passed in, not the loop's index.
                    if (entity.id == item.id) {
                        if (!isLiked) item.toLiked() else item.toUnLiked()
                        adapter?.notifyItemChanged(position)
                        break
                    }
                }
            } else ToastUtils.showToast(message)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger.logInfo(logTag, "resultCode=$resultCode-requestCode=$requestCode")
        // Cancelled results and results without an Intent are ignored.
        if (resultCode != Activity.RESULT_OK || null == data) return
        // For request code 1004, the returned picture list replaces the dialog's pictures and its
        // picture views are redrawn.
        if (requestCode == 1004) {
            val mediaAction = data.getStringExtra("media_action")
            val picList = data.getStringArrayListExtra("key_pic_list")
            commentInputView?.picPathList = picList
            commentInputView?.refreshPicViews()
            AppLogger.logInfo(logTag, "mediaAction=$mediaAction")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is destroyed and then cleared, so later safe calls on it are skipped.
        commentInputView?.destroy()
        commentInputView = null
    }
}
