/*
 * Shows a paged list of MuaFriendEntity rows for the user id and follow type read from fragment
 * arguments. A tap either opens chat or a profile or, in selection mode, posts a SelectUserEvent
 * for the tapped user. Pages load through UserApi.getFriendList, using the last loaded id as the
 * cursor, and the result goes to updateListView or updateListViewFailed. A follow toggle confirmed
 * in UnfollowDialogHelper calls UserCenterApi.setAttention and patches the matching row in place.
 * FollowChangedEvent posts on EventBus patch, remove or reload rows depending on followType, with
 * registration running from initListener to onDestroy.
 */
package com.garvolio.userinfo.fragment

import com.garvolio.basis.dialog.DialogListener
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.CodeTable
import tracking.EpEventTracker
import com.garvolio.embeddingpoints.util.ResultCodes
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.provider.router.ImRouter
import com.garvolio.provider.router.UserRouter
import com.garvolio.resource.R
import com.garvolio.usercenter.UserApi
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.usercenter.modelvo.MuaFriendEntity
import com.garvolio.userinfo.adapter.FriendAdapter
import com.garvolio.views.fragment.MuaBaseListFragment
import com.garvolio.views.utils.UnfollowDialogHelper
import com.garvolio.embeddingpoints.util.reportFollow
import app.model2.FollowChangedEvent
import app.model2.SelectUserEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * description: 关注列表
 */

class MuaFriendListFragment : MuaBaseListFragment<MuaFriendEntity, FriendAdapter>() {

    private val TAG = "MuaFriendListFragment"


    /**
     * Read once from the "friendKey" argument, defaulting to 0. It sets the adapter mode, is sent
     * to getFriendList, and picks the branch taken in onMuaUserAttentionEvent.
     */
    val followType: Int by lazy {
        arguments?.getInt("friendKey")?: 0
    }

    /**
     * When true, row and avatar taps post a SelectUserEvent instead of navigating.
     */
    val isToSelectUser: Boolean by lazy {
        arguments?.getBoolean("isToSelectUser")?: false
    }



    /*******************************************生命周期********************************************/
    override fun getLayoutId(): Int {
        return com.garvolio.userinfo.R.layout.mua_fragment_firend_list
    }

    override fun createAdapter(): FriendAdapter {
        return FriendAdapter(requireContext())
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.addItemDecoration(FloatSpacingItemDecoration(2f,0f))
        // The adapter renders by the same followType that drives the request and the event
        // handling.
        adapter?.mode = followType
        adapter?.tag = this
    }

    override fun initListener() {
        super.initListener()
        // Registered here and unregistered only in onDestroy. EventBus throws if the same
        // subscriber is registered twice, so this must stay paired with that single unregister.
        EventBus.getDefault().register(this)
        adapter?.listener = object : FriendAdapter.OnFriendClickListener{
            override fun onItemClick(
                position: Int,
                item: MuaFriendEntity
            ) {
                if (isToSelectUser) {
                    selectUser(item)
                } else {
                    ImRouter.navigateToChat(
                        requireContext(),
                        item.userId,
                        item.userName,
                        ResultCodes.ChatSource.getFriendListChatCode()
                    )
                }
            }

            override fun onFollowClick(
                position: Int,
                item: MuaFriendEntity
            ) {
                // 已关注/互相关注 -> 显示取消关注
                val isFollowing = (item.isFollow || item.isFollowEachOther)
                // isFollow and isFollowEachOther both count as following. The helper receives the
                // negated value, and only a confirm leads to toggleFollow with the original value.
                UnfollowDialogHelper.INSTANCE.unfollow(
                    requireContext(),
                    !isFollowing,
                    object : DialogListener{
                        override fun onConfirm() {
                            toggleFollow(position, item, isFollowing)
                        }
                    }
                )
            }

            override fun onAvatarClick(
                position: Int,
                item: MuaFriendEntity
            ) {
                if (isToSelectUser) {
                    selectUser(item)
                } else {
                    UserRouter.INSTANCE.openUserInfo(requireContext(), item.userId)
                }
            }
        }
    }

    override fun loadListData(isRefresh: Boolean) {
        super.loadListData(isRefresh)
        // 刷新时游标为 null，否则取当前列表最后一条的 id
        val lastId = if (isRefresh) {
            null
        } else {
            // For a next page the cursor is the id of the last loaded row, e.g. rows with ids 10,
            // 9, 8 send 8. An empty list also sends null.
            adapter?.getData()?.lastOrNull()?.id
        }
        UserApi.getFriendList(
            this, followType,
            lastId,//这里传递的是分页的id
            userId
        ) { code, msg, data -> onLoadListResult(isRefresh, code, msg, data) }
    }



    private fun onLoadListResult(
        isRefresh: Boolean,
        code: Int,
        msg: String?,
        data: List<MuaFriendEntity?>?
    ){
        // Only code 1 counts as success. Null entries are dropped before the rows reach
        // updateListView, and a null data list is passed on as null.
        if (code == 1) {
            updateListView(isRefresh, data?.filterNotNull())
        } else {
            // Code -99 is passed on as the token-error flag; any other failure code is reported
            // without it.
            val isTokenError = code == -99
            updateListViewFailed(
                isRefresh,
                msg,
                isTokenError
            )
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /********************************************************************************************
     * 获取用户关注 时传递的 userId
     */
    val userId: Long by lazy {
        // Defaults to 0L when there are no arguments or the key is absent.
        val userId = arguments?.getLong("userId") ?: 0L

        userId
    }
    /**
     * 关注之后的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMuaUserAttentionEvent(userAttentionEvent: FollowChangedEvent) {
        AppLogger.logInfo(TAG,"onMuaUserAttentionEvent userId=" +userAttentionEvent.userId)
        // Events without a positive userId are ignored entirely.
        if ((userAttentionEvent.userId ?: 0L) > 0L) {
            AppLogger.logInfo(TAG,"onMuaUserAttentionEvent followType=" + followType)
            AppLogger.logInfo(TAG,"onMuaUserAttentionEvent isFollow=" + userAttentionEvent.isFollow)
            when(followType) {
                3 -> {
                    // With followType 3, a follow reloads the list from the first page instead of
                    // inserting a row, and an unfollow removes the first matching row in place.
                    if (userAttentionEvent.isFollow) {//已关注，刷新最新数据
                        loadListData(true)
                        return
                    }
                    //未关注,移除这条数据
                    val data = adapter?.getData()
                    val iterator = data?.iterator()
                    while (iterator != null && iterator.hasNext()) {
                        val friendEntity = iterator.next()
                        if (friendEntity.userId == userAttentionEvent.userId) {
                            AppLogger.logInfo(TAG,"onMuaUserAttentionEvent friend.userId == event.userId")
                            // Removing through the iterator avoids changing the adapter's list
                            // while it is traversed, and the break limits the removal to one row.
                            iterator.remove()
                            break
                        }
                    }
                    adapter?.notifyDataChanged()
                }
                1 -> {
                    // With followType 1, a matching row has its follow state set and the method
                    // returns. If no row matches, a follow reloads from the first page and an
                    // unfollow changes nothing.
                    val data = adapter?.getData() ?: mutableListOf()
                    for (data in data) {
                        if (data.userId == userAttentionEvent.userId) {
                            if (userAttentionEvent.isFollow) {//关注
                                data.toFollow()
                            } else {//取消关注
                                data.toUnFollow()
                            }
                            adapter?.notifyDataChanged()
                            return
                        }
                    }
                    if (userAttentionEvent.isFollow) {
                        loadListData(true)
                        return
                    }
                }
                2 -> {
                    // With followType 2, only an existing row is updated and nothing is reloaded;
                    // the adapter is notified even when no row matched.
                    val data = adapter?.getData() ?: mutableListOf()
                    for (data in data) {
                        if (data.userId == userAttentionEvent.userId) {
                            if (userAttentionEvent.isFollow) {//关注
                                data.toFollow()
                            } else {//取消关注
                                data.toUnFollow()
                            }
                            break
                        }
                    }
                    adapter?.notifyDataChanged()
                }
                else -> {

                }
            }
        }
    }

    private fun toggleFollow(position: Int, friendEntity: MuaFriendEntity, isFollowing: Boolean) {
        // A null userId cannot be sent, so the toggle is skipped without a toast.
        if(friendEntity.userId == null){return}
        // Action 0 is sent when the row is currently followed and 1 otherwise, e.g. isFollowing
        // true sends 0 and then calls toUnFollow on success.
        val followAction = if (isFollowing) 0 else 1
        UserCenterApi.setAttention(this, followAction, friendEntity.userId ?: -1L) { code, msg, data ->
            if (code == 1) {
                // On success the first row with the same userId is updated locally and the list
                // redrawn, without relying on a FollowChangedEvent.
                val friendList = adapter?.getData() ?: mutableListOf()
                for (item in friendList) {
                    if (item.userId == friendEntity.userId) {
                        if (isFollowing) {
                            // 当前已关注 -> 执行取关
                            item.toUnFollow()
                        } else {
                            // 当前未关注 -> 执行关注
                            item.toFollow()
                        }
                        break
                    }
                }
                adapter?.notifyDataChanged()

                ToastUtils.showResId(
                    if (isFollowing) {
                        R.string.has_cancel_attention_the_user
                    } else {
                        R.string.has_attention_the_user
                    }
                )
                // The report uses this fragment's userId from arguments. The fans point id and the
                // count come from the setAttention response, with 0L when the response is null.
                EpEventTracker.reportFollow(
                    if (isFollowing) {
                        CodeTable.CodeSet.INSTANCE.getValue2()
                    } else {
                        CodeTable.CodeSet.INSTANCE.getValue1()
                    },
                    userId, if (data?.isMyFansFlag == true) {
                        CodeTable.FansPointIds.INSTANCE.getValue1()
                    } else {
                        CodeTable.FansPointIds.INSTANCE.getValue0()
                    }
                    , CodeTable.CodeGroup.INSTANCE.getValue1(),
                    data?.myAttentionNum?:0L
                )

            } else {
                // On failure the server message is shown and the row stays unchanged.
                ToastUtils.showToast(msg)
            }
        }

    }

    private fun selectUser(friendEntity: MuaFriendEntity) {
        AppLogger.logInfo(TAG,"selectUser userId=" + friendEntity.userId)
        // Only ids of at least 1 are posted; the event carries the id, with the row's userHead as
        // avatar.
        if (friendEntity.userId != null && (friendEntity.userId ?: 0L) >= 1L) {
            EventBus.getDefault().post(
                SelectUserEvent().apply {
                    this.userId = friendEntity.userId?:0L
                    this.avatar = friendEntity.userHead
                }
            )


        }
    }






}
