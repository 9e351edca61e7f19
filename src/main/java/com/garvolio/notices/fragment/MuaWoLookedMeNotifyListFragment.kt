/*
 * Lists who-viewed-me interaction messages and keeps their senders' online states current for a
 * sliding window of rows. Each page is fetched with the last loaded item's id as the cursor, and a
 * successful load marks the messages read and queries online states. pageOffset is where a window
 * of pageSize items starts: loadListData resets or moves it, the scroll listener shifts it one
 * page at a time, and checkUserOnLineState sends the distinct sender ids in it. Avatar taps use
 * the loaded states to enter a room or open a profile.
 */
package com.garvolio.notices.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.embeddingpoints.util.ErrorCodes
import com.garvolio.embeddingpoints.util.ResultCodes
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.RecyclerViewUtil
import com.garvolio.interactivemsg.entity.MuaInteractiveMsgEntity
import com.garvolio.notices.adapter.MuaNotifyDetailsAdapter
import com.garvolio.provider.config.SlotCodes
import com.garvolio.provider.router.ImRouter
import com.garvolio.provider.router.UserRouter
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.sharestate.message.MessageShareState
import com.garvolio.useropera.MsgOperaHelper
import com.garvolio.useronline.OnlineUserApi
import com.garvolio.views.fragment.MuaBaseListFragment
import interactive.message.InteractiveMessageApi
import app.model4.NullableLong

class MuaWoLookedMeNotifyListFragment : MuaBaseListFragment<MuaInteractiveMsgEntity, MuaNotifyDetailsAdapter>() {
    /**
     * Start index of the online-state window; it is never negative.
     */
    private var pageOffset = 0
    private val logTag = "MuaWoLookedMeNotifyListFragment"

    override fun initData() {
        super.initData()
        // 调准第一页页码
        firstPage = 0
    }

    override fun initListener() {
        super.initListener()
        adapter?.listener = object : MuaNotifyDetailsAdapter.NotifyItemListener {
            override fun onAvatarClick(position: Int, des: MuaInteractiveMsgEntity?) {
                val onlineStates = adapter?.onlineStates
                val userId = des?.fromUser?.uid
                // States are keyed by the uid as a string. A positive state calls enterRoom with
                // the state's value, or 0, and otherwise the profile opens.
                val state = onlineStates?.get(userId.toString() + "")
                if (state != null && state.isPositive()) {
                    VoiceLiveRouter.INSTANCE.enterRoom(requireContext(), state.getValue() ?: 0L, ErrorCodes.ErrorType.roomType, userId, false, false, false, 0L)
                } else {
                    UserRouter.INSTANCE.openUserInfo(activity, userId)
                }
            }

            override fun onGoImClick(position: Int, des: MuaInteractiveMsgEntity?) {
                ImRouter.navigateToChat(requireActivity(), des?.fromUser?.uid, des?.fromUser?.name, ResultCodes.Result2.chatType)
            }

            override fun onItemAction(position: Int, t: MuaInteractiveMsgEntity?) {
                MessageShareState.registerListener()
                val list = adapter?.data
                // The refresh layout is hidden and the empty view shown only when the adapter
                // holds no items.
                if (!list.isNullOrEmpty()) return
                refreshSRL?.visibility = View.GONE
                holderView?.showEmpty()
            }


        }
        recyclerView?.addOnScrollListener( object : RecyclerView.OnScrollListener() {
            override
            fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 滚动超出当前页范围时移动偏移量并重新查询在线状态
                if (dy >= 0) {
                    // The 6-item lead means that with pageSize 20 and pageOffset 0, the window
                    // moves to 20 once item 26 is the first visible row.
                    val position = RecyclerViewUtil.getFirstVisiblePosition(this@MuaWoLookedMeNotifyListFragment.recyclerView) - 6
                    if (position > -1 && position >= pageOffset + pageSize) {
                        pageOffset += pageSize
                        checkUserOnLineState(false)
                    }
                } else {
                    val position = RecyclerViewUtil.getLastVisiblePosition(this@MuaWoLookedMeNotifyListFragment.recyclerView) - 6
                    // Scrolling up with pageOffset 20, a last visible row of 25 gives 19, which is
                    // below 20, so the window steps back to 0. The clamp stops it from going below
                    // zero.
                    if (position > -1 && position < pageOffset) {
                        pageOffset -= pageSize
                        if(pageOffset<0){
                            pageOffset = 0
                        }
                        checkUserOnLineState(false)
                    }
                }
            }
        })
    }

    override fun loadListData(isRefresh: Boolean) {
        super.loadListData(isRefresh)
        if (!isRefresh) {
            // When loading more, an empty list starts the window at 0. Otherwise it starts at the
            // current size, which is the index the new page's first item will take.
            if ((adapter?.data != null) && (adapter?.data?.isNullOrEmpty() == true)) {
                pageOffset = 0
            } else {
                try {
                    pageOffset = adapter?.data?.size ?: 0
                } catch (e: java.lang.Exception) {
                    AppLogger.logErrorTagged(logTag, e.message)
                }
            }

        } else {
            pageOffset = 0
        }
        // -1 asks for the newest messages. code 1 means success, and code -99 is passed as true to
        // updateListViewFailed.
        InteractiveMessageApi.queryWhoSeeMeMessages(this, if (isRefresh) -1 else adapter?.data?.lastOrNull()?.id ?: -1) { code: Int, message: String?, list: List<MuaInteractiveMsgEntity>? ->
            if (code == 1) {
                updateListView(isRefresh, list)
                checkUserOnLineState(false)
                loadUnreadCount()
            } else {
                updateListViewFailed(isRefresh, message, code == -99)
            }
        }
    }

    private fun loadUnreadCount() {
        // Marks the looked-me slot read, with -1 as the id; the callback only re-registers the
        // message-state listener.
        MsgOperaHelper.setMsgRead(context, -1, SlotCodes.getLookedMeSlot(), ::onBadgeRefreshed)
    }

    private var onlineCheckDisabled = false

    private fun onBadgeRefreshed(code: Int, message: String?, newBadge: MuaHttpNone?) {
        MessageShareState.registerListener()
    }

    fun checkUserOnLineState( skipPre: Boolean){
        val list = adapter?.data ?: ArrayList()
        val ids = ArrayList<Long>()
        var startIndex = pageOffset
        // skipPre widens the window 10 items back. pageOffset 20 with pageSize 20 gives indices
        // 10..29, while pageOffset 0 gives -10..9, which covers only 0..9.
        if(skipPre){
            startIndex = pageOffset-10
        }
        val endIndex = startIndex + pageSize - 1
        for (index in list.indices) {
            val entity = list[index]
            val message = entity?.fromUser
            // A missing sender counts as uid 0. Ids are kept distinct, and the loop stops after
            // endIndex.
            val userId = message?.uid ?: 0L
            if (index in startIndex..endIndex) {
                if (!ids.contains(userId)) {
                    ids.add(userId)
                }
            } else if (index > endIndex) {
                break
            }
        }
        OnlineUserApi.queryOnlineStatus(this, ids, ::onOnlineStateLoaded)
    }

    private fun onOnlineStateLoaded(code: Int, message: String?, states: Map<String, Long>?) {
        if (code == 1 && states != null) {
            // A failed or null response leaves the old states; a success redraws every row.
            adapter?.updateOnlineStates(states)
            adapter?.notifyDataSetChanged()
        }
    }

    override
    fun onResume() {
        super.onResume()
        if (onlineCheckDisabled) {
            return
        }
        checkUserOnLineState(true)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        val layoutManager = LinearLayoutManager2(context)
        recyclerView?.layoutManager = layoutManager
        adapter?.extra = this
    }

    override fun createAdapter(): MuaNotifyDetailsAdapter {
        return MuaNotifyDetailsAdapter(context)
    }
}
