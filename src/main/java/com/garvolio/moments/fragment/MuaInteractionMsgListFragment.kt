/*
 * Shows the interactive-message list for one notification tab, taken from the fragment arguments,
 * and lets the user like, reply to or open each message. Loading goes through
 * InteractiveMessageApi. The companion's handleListResult then either fills the list and marks
 * comment messages read, or reports the failure to the base list. Like taps pass through
 * likeComment to MuaCommentApi, and handleLikeResult flips the matching row locally. Replies reuse
 * the single commentInputView, and a picker result for request 1004 feeds pictures back into that
 * input.
 */
package com.garvolio.moments.fragment

import android.app.Activity
import android.content.Intent
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.ResultCodes
import com.garvolio.framework.utils.AppLogger
import com.garvolio.interactivemsg.entity.MuaInteractiveMsgEntity
import com.garvolio.moments.MuaCommentApi
import com.garvolio.moments.adapter.InteractiveMsgAdapter
import com.garvolio.moments.entity.MuaCommentEntity
import com.garvolio.moments.view.MuaCommentInputDialogView
import com.garvolio.provider.config.MediaType
import com.garvolio.provider.config.NotificationTab
import com.garvolio.provider.config.SlotCodes
import com.garvolio.provider.router.ImRouter
import com.garvolio.provider.router.MomentsRouter
import com.garvolio.provider.router.UserRouter
import com.garvolio.resource.R
import com.garvolio.sharestate.message.MessageShareState
import com.garvolio.useropera.MsgOperaHelper
import com.garvolio.views.fragment.MuaBaseListFragment
import interactive.message.InteractiveMessageApi
import ui.Destroyable

/**
 * 互动消息列表
 */
class MuaInteractionMsgListFragment :
    MuaBaseListFragment<MuaInteractiveMsgEntity, InteractiveMsgAdapter>(), Destroyable {

    /**
     * Log tag used by every AppLogger call in this fragment.
     */
    private val tag = "MuaInteractionMsgListFragment"

    /** 消息类型 */
    var interactionMsgType = NotificationTab.ALL.type
    /**
     * Shared reply input. While it is null, the reply, init and picture-result steps silently do
     * nothing. destroy clears it.
     */
    var commentInputView: MuaCommentInputDialogView? = null
    /**
     * Set by the first destroy call, so the cleanup runs at most once however often destroy is
     * called.
     */
    var destroyed = false

    companion object {

        /**
         * Fills in and shows the reply input for one message, but only while the fragment is
         * attached to an activity. Level-1 messages give reply type 1 and every other message
         * gives 2.
         */
        private fun prepareReplyInput(
            self: MuaInteractionMsgListFragment,
            item: MuaInteractiveMsgEntity
        ) {
            if (self.activity != null) {
                /** 回复类型 */
                val replyType = if (item.isLevel1()) 1 else 2
                self.commentInputView?.run {
                    reset()
                    setTargetId(item.typeData?.replyId)
                    setTargetUserId(item.fromUser?.uid)
                    replyUserName = item.fromUser?.name
                    setReplyType(replyType)
                    show()
                }
            }
        }

        private fun onLikeClicked(
            self: MuaInteractionMsgListFragment,
            position: Int,
            adapterData: MuaInteractiveMsgEntity
        ) {
            self.likeComment(position, adapterData)
        }

        private fun replyTo(fragment: MuaInteractionMsgListFragment, data: MuaInteractiveMsgEntity) {
            /** 回复 */
            prepareReplyInput(fragment, data)
        }

        /**
         * Code 1 is success: the rows go to the base list and the comment slot is marked read. Any
         * other code is a failure, and code -99 sets the third argument of updateListViewFailed.
         */
        private fun handleListResult(
            self: MuaInteractionMsgListFragment,
            append: Boolean,
            code: Int, message: String?,
            data: List<MuaInteractiveMsgEntity>?
        ) {
            if (code == 1) {
                self.updateListView(append, data)
                self.refreshUserStatus()
            } else {
                self.updateListViewFailed(
                    append, message, code == -99
                )
            }
        }

        /**
         * Changes state only on code 1. The liked flag is read from the tapped item before the
         * loop, so a row that was unliked becomes liked and a liked one becomes unliked. The row
         * is found by id, but the refresh uses the position reported by the tap rather than the
         * loop index.
         */
        private fun handleLikeResult(
            self: MuaInteractionMsgListFragment,
            adapterData: MuaInteractiveMsgEntity,
            position: Int,
            code: Int,
            message: String?,
            retModel: MuaHttpNone?
        ) {
            AppLogger.logInfo(self.tag, "retModel=$retModel-code=$code")
            if (code == 1) {
                // Without an adapter the list is empty and nothing is flipped.
                val data = self.adapter?.getData() ?: arrayListOf()
                val liked = adapterData.isLiked()
                for (item in data) {
                    if (adapterData.id == item.id) {
                        if (!liked) {
                            item.toLiked()
                        } else {
                            item.toUnLiked()
                        }
                        self.adapter?.notifyItemChanged(position)
                        break
                    }
                }
            } else {
                // On failure the message from the call is shown as a toast.
                ToastUtils.showToast(message)
            }
        }

        /**
         * Callback for setMsgRead. It ignores its code, message and data and only calls
         * MessageShareState.registerListener.
         */
        private fun onUnreadRefreshed(
            code: Int, message: String?, data: MuaHttpNone?
        ) {
            // 刷新消息共享
            MessageShareState.registerListener()
        }

    }

    override fun createAdapter(): InteractiveMsgAdapter {
        return InteractiveMsgAdapter(context)
    }

    /**
     * The tab type is read before super.initData, so the value is already in place when the base
     * call runs. getInt returns 0 for a missing key, so the ALL fallback applies only when there
     * is no arguments bundle at all.
     */
    override fun initData() {
        val arguments = arguments
        interactionMsgType = arguments?.getInt(
            "interactionMsgType"
        ) ?: NotificationTab.ALL.type
        super.initData()
    }

    override fun destroy() {
        // A repeated call returns here without touching the input view.
        if (destroyed) return
        destroyed = true
        commentInputView?.run()
        commentInputView = null
    }

    override fun onDestroy() {
        super.onDestroy()
        destroy()
    }

    /**
     * 刷新用户状态
     */
    private fun refreshUserStatus() {
        // Runs after every successful load, whether it refreshes or appends. It passes -1L as the
        // id argument together with the comment slot code.
        MsgOperaHelper.setMsgRead(
            context,
            -1L,
            SlotCodes.getCommentSlotCode(),
            ::onUnreadRefreshed
        )
    }

    override fun initListener() {
        super.initListener()
        // Every row action is routed back into this fragment. The listener is replaced each time
        // initListener runs.
        adapter?.itemListener = object : InteractiveMsgAdapter.OnItemActionListener {

            override fun onLikeClick(position: Int, item: MuaInteractiveMsgEntity) {
                onLikeClicked(this@MuaInteractionMsgListFragment, position, item)
            }

            override fun onReplyClick(position: Int, item: MuaInteractiveMsgEntity) {
                /**
                 * 回复
                 */
                replyTo(this@MuaInteractionMsgListFragment, item)
            }

            // Comment and like messages open the same moment detail with the same arguments, using
            // the video media type when isVideoResource is true. Other message types do nothing
            // here.
            override fun onRootClick(position: Int, item: MuaInteractiveMsgEntity) {
                /** 根节点点击 */
                if (item.isCommentType()) {
                    /** 如果是评论, 进入动态详情 */
                    MomentsRouter.openMomentsDetail(
                        activity, item.fromUser?.uid,
                        item.typeData?.dynamicId,
                        if (item.isVideoResource()) MediaType.VIDEO.text
                        else MediaType.IMAGE.text
                    )
                } else if (item.isLikedType()) {
                    /** 如果是点赞类型, 则点击进入动态详情 */
                    MomentsRouter.openMomentsDetail(
                        activity,
                        item.fromUser?.uid,
                        item.typeData?.dynamicId,
                        if (item.isVideoResource()) MediaType.VIDEO.text
                        else MediaType.IMAGE.text
                    )
                }
            }

            override fun onImRootClick(position: Int, item: MuaInteractiveMsgEntity) {
                /**
                 * 进入与对方用户的聊天
                 */
                ImRouter.navigateToChat(
                    context, item.fromUser?.uid,
                    item.fromUser?.name, ResultCodes.Chat.getChatType()
                )
            }

            override fun onAvatarClick(position: Int, item: MuaInteractiveMsgEntity) {
                /** 头像点击, 打开用户详情 */
                UserRouter.INSTANCE.openUserInfo(activity, item.fromUser?.uid)
            }

        }
    }

    override fun initView() {
        super.initView()
        // requireActivity throws when the fragment is not attached. The exception is only logged,
        // and initView continues with the listener setup.
        try {
            commentInputView?.initWithActivity(requireActivity())
        } catch (e: Exception) {
            AppLogger.logErrorTagged(tag, e.message)
        }
        commentInputView?.setListener(object : MuaCommentInputDialogView.OnCommentSubmittedListener {
            override fun onCommentSubmitted(momentsId: Long?, newComment: MuaCommentEntity) {
                // 回复已发送提示
                ToastUtils.showResId(R.string.reply_has_send)
            }
        })
        // The fragment itself is handed to the adapter as its payload.
        adapter?.payload = this
    }

    override fun loadListData(append: Boolean) {
        super.loadListData(append)
        // afterId stays null when appending or when the list is empty, and is then sent as -1L.
        // Otherwise it is the id of the last loaded row; for loaded rows with ids 9, 7 and 5 it is
        // 5.
        var afterId: Long? = null
        if (!append && !adapter?.getData().isNullOrEmpty()) {
            afterId = adapter?.getData()?.last()?.id
        }
        InteractiveMessageApi.queryInteractiveMessages(
            this@MuaInteractionMsgListFragment, afterId ?: -1L, interactionMsgType
        ) { code, message, dataList ->
            handleListResult(this@MuaInteractionMsgListFragment, append, code, message, dataList)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger.logInfo(tag, "resultCode=${resultCode}-requestCode=$requestCode")
        // Only OK results that carry data are handled. Within those, only the COMMENT tab with
        // request code 1004 updates the input.
        if (resultCode == Activity.RESULT_OK && data != null) {
            /** 多媒体回调 */
            if (interactionMsgType == NotificationTab.COMMENT.type) {
                /** 评论类型回复输入框回调 */
                when (requestCode) {
                    1004 -> {
                        val mediaAction = data.getStringExtra("media_action")
                        val picPathList = data.getStringArrayListExtra("key_pic_list")
                        // This is null if the extra is missing, and it is passed to the input as
                        // is.
                        commentInputView?.picPathList = picPathList
                        commentInputView?.refreshPicViews()
                        AppLogger.logInfo(tag, "mediaAction=$mediaAction")
                    }
                }
            }

        }
    }

    /**
     * 点赞或取消点赞评论
     */
    private fun likeComment(position: Int, adapterData: MuaInteractiveMsgEntity) {
        AppLogger.logInfo(tag, "likedComment")
        // A null replyId is passed through unchanged. The position captured at tap time travels
        // with the callback into handleLikeResult.
        MuaCommentApi.likeComment(
            this@MuaInteractionMsgListFragment,
            adapterData.typeData?.replyId,
        ) { code, message, retModel ->
            handleLikeResult(
                this@MuaInteractionMsgListFragment, adapterData,
                position, code, message, retModel
            )
        }
    }

}
