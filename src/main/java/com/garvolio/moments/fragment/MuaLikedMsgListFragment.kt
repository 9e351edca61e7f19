/*
 * Shows a paged list of liked-moment messages and routes taps to moment detail, user profile or
 * chat. loadListData asks MuaMomentsApi for a page keyed by the last row's recordId.
 * handleListResult then either passes the rows through showListData to the base list or reports a
 * failure, where code -99 sets the failure flag. The class is marked deprecated.
 */
package com.garvolio.moments.fragment

import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.embeddingpoints.util.ResultCodes
import com.garvolio.moments.MuaMomentsApi
import com.garvolio.moments.adapter.LikedMsgAdapter
import com.garvolio.moments.entity.MuaLikedMsgEntity
import com.garvolio.provider.config.MediaType
import com.garvolio.provider.router.ImRouter
import com.garvolio.provider.router.MomentsRouter
import com.garvolio.provider.router.UserRouter
import com.garvolio.views.fragment.MuaBaseListFragment

/**
 * 点赞动态列表
 */
@Deprecated("已過時")
class MuaLikedMsgListFragment : MuaBaseListFragment<MuaLikedMsgEntity, LikedMsgAdapter>() {

    companion object {

        /**
         * Code 1 hands the rows to showListData. Any other code goes to updateListViewFailed, with
         * the third argument true only for -99.
         */
        private fun handleListResult(
            self: MuaLikedMsgListFragment,
            append: Boolean, code: Int,
            message: String?, dataList: List<MuaLikedMsgEntity>?
        ) {
            if (code == 1) {
                self.showListData(append, dataList)
            } else {
                self.updateListViewFailed(
                    append, message, code == -99
                )
            }
        }
    }

    /**
     * 显示列表
     */
    private fun showListData(append: Boolean, dataList: List<MuaLikedMsgEntity>?) {
        updateListView(append, dataList)
    }

    override fun createAdapter(): LikedMsgAdapter {
        return LikedMsgAdapter(context)
    }

    override fun initListener() {
        super.initListener()

        adapter?.run {
            listener = object : LikedMsgAdapter.LikedMsgListener {

                override fun onItemClick(position: Int, item: MuaLikedMsgEntity) {
                    // The item's id is used as the moment id and its userId as the owner. The
                    // media type follows isVideoResource.
                    MomentsRouter.openMomentsDetail(
                        activity, item.userId, item.id,
                        if (item.isVideoResource) MediaType.VIDEO.text else MediaType.IMAGE.text
                    )
                }

                // When isOther is true the item's userId is opened. Otherwise the avatar is the
                // logged-in user's, so the uid comes from MuaHttpClient.
                override fun onAvatarClick(position: Int, item: MuaLikedMsgEntity, isOther: Boolean) {
                    // 用户头像点击
                    val targetUid = if (isOther) {
                        /** 其他用户 */
                        item.userId
                    } else {
                        MuaHttpClient.getUid()
                    }
                    UserRouter.INSTANCE.openUserInfo(activity, targetUid)
                }

                override fun onImRootClick(position: Int, item: MuaLikedMsgEntity) {
                    // 进入与对方用户的聊天
                    ImRouter.navigateToChat(context, item.userId, item.userName, ResultCodes.Chat.getChatType())
                }

            }
        }
    }

    override fun loadListData(append: Boolean) {
        super.loadListData(append)
        // Stays null when appending or when the list is empty. Otherwise it takes the recordId,
        // not the id, of the last row.
        var lastRecordId: Long? = null
        if (!append && !adapter?.getData().isNullOrEmpty()) {
            /** 以最后一个子项的recordId请求 */
            lastRecordId = adapter?.getData()?.last()?.recordId
        }
        MuaMomentsApi.getLikedMessages(
            this@MuaLikedMsgListFragment, lastRecordId
        ) { code, message, dataList ->
            handleListResult(this@MuaLikedMsgListFragment, append, code, message, dataList)
        }
    }

}
