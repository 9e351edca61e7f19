/*
 * Shows a paged list of the user's visitors and sends taps on an entry to a profile or a chat. The
 * base list fragment calls createAdapter, initRecyclerView, initListener and loadListData.
 * loadListData passes a cursor to UserApi.getVisitors. Its callback hands each page back to the
 * base class through updateListView or updateListViewFailed.
 */
package com.garvolio.userinfo.fragment

import app.model2.SelectUserEvent
import com.garvolio.embeddingpoints.util.ResultCodes
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.provider.router.ImRouter
import com.garvolio.provider.router.UserRouter
import com.garvolio.usercenter.UserApi
import com.garvolio.usercenter.modelvo.MuaFriendEntity
import com.garvolio.usercenter.modelvo.MuaVisitorEntity
import com.garvolio.userinfo.R
import com.garvolio.userinfo.adapter.VisitorAdapter
import com.garvolio.views.fragment.MuaBaseListFragment
import org.greenrobot.eventbus.EventBus

class MuaVisitorListFragment : MuaBaseListFragment<MuaVisitorEntity?, VisitorAdapter>() {

    private val TAG = "MuaVisitorListFragment"

    /**
     * Read once, on first access, from the "userId" argument. With no arguments Bundle it is 0.
     */
    val userId: Long by lazy {
        arguments?.getLong("userId") ?: 0L
    }

    override fun getLayoutId(): Int {
        return R.layout.mua_fragment_visitor_list
    }

    override fun createAdapter(): VisitorAdapter {
        return VisitorAdapter(requireContext())
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.addItemDecoration(
            FloatSpacingItemDecoration(2.0f, 0.0f)
        )
        // The adapter keeps a reference to this fragment as its tag.
        adapter?.tag = this
    }

    override fun initListener() {
        super.initListener()
        // Both handlers pass the visitor's uid as it is, so an entry without a visitor sends a
        // null uid to the router.
        adapter?.listener = object : VisitorAdapter.VisitorClickListener {
            override fun onAvatarClick(position: Int, item: MuaVisitorEntity) {
                UserRouter.INSTANCE.openUserInfo(requireContext(), item.visitor?.uid)
            }

            override fun onItemClick(position: Int, item: MuaVisitorEntity) {
                ImRouter.navigateToChat(requireContext(), item.visitor?.uid, item.visitor?.name,
                    ResultCodes.Result2.getSource()
                )
            }
            override fun onFollowClick(
                position: Int,
                item: MuaVisitorEntity
            ) {

            }

        }
    }

    private fun selectUser(user: MuaFriendEntity) {
        AppLogger.logInfo(TAG, "selectUser userId=${user.userId}")
        if (user.userId != null && user.userId as Long > 0) {
            EventBus.getDefault().post(
                SelectUserEvent().apply {
                    setUserId(user.userId ?: 0)
                    setAvatar(user.userHead)
                }
            )
        }
    }

    override fun loadListData(isRefresh: Boolean) {
        super.loadListData(isRefresh)
        val items = adapter?.data
        // A refresh or an empty list sends a null cursor, which asks for the first page. Loading
        // more sends the id of the last loaded item: with ids 30, 20, 10 on screen, lastId is 10.
        val lastId = if (!isRefresh && !items.isNullOrEmpty()) {
            items.last()?.id
        } else {
            null
        }
        val handler = this;
        UserApi.getVisitors(
            this, lastId
        ) { success, message, list ->
            if (success == 1) {
                handler.updateListView(isRefresh, list)
            } else {
                handler.updateListViewFailed(isRefresh, message, success == -99)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
