/*
 * Shows a voice room's public message list and lets the user send a gift from it. Messages that
 * arrive before the adapter exists are held in a local buffer. refreshMsgList later writes them
 * into RoomMsgCache history and fills the adapter from the room's history. The compact-screen
 * settings flow updates compactScreenEntity, and its gift flow mask hides type 3 messages both
 * when they arrive live and when history loads. Tapping an item or receiving a matching
 * QuickSendGiftEvent opens a confirm dialog, and confirming it calls GradeNoticeApi.sendGift,
 * whose callback reports the send or shows a hint for its result code.
 */
package com.garvolio.room.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.ErrorCodes
import com.garvolio.embeddingpoints.util.getChannelType
import com.garvolio.embeddingpoints.util.sendRoomGift
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.giftnobility.model.MuaGiftSenderInfo
import com.garvolio.muacommon.modeldo.MuaRoomMsg
import com.garvolio.muacommon.modelvo.MuaGiftSenderBean
import com.garvolio.roomcommon.adapter.MuaPublicScreenAdapter
import com.garvolio.sharestate.voicelive.VoiceLiveShareState
import com.garvolio.sharestate.voicelive.entity.MuaCompactPublicScreenEntity
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.views.fragment.MuaBaseListFragment
import com.garvolio.views.itemanimator.SpaceItemDecoration
import com.garvolio.views.utils.MoneyHintDialog
import com.garvolio.views.utils.RoomMsgCache
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.QuickSendGiftEvent
import api.GradeNoticeApi
import tracking.EmbeddingPageIds
import ui.Destroyable
import java.util.Locale

class MuaPublicMsgListFragment : MuaBaseListFragment<MuaRoomMsg, MuaPublicScreenAdapter>(), Destroyable {

    private val TAG = "MuaPublicMsgListFragment"

    /**
     * Holds messages received while adapter is null, in arrival order; refreshMsgList moves them
     * into RoomMsgCache history and then empties the list.
     */
    private val cacheMsgList = mutableListOf<MuaRoomMsg>()
    /**
     * Set by refreshMsgList, even to null; the event filter, the dialog flow, the gift send and
     * the margin all read it.
     */
    var joinRoomEntity: MuaJoinRoomEntity? = null

    private var compactScreenEntity: MuaCompactPublicScreenEntity? = null
    /**
     * Set by destroy(); scrollToBottom checks it so a scroll posted with a delay does nothing
     * after teardown.
     */
    private var destroyed = false

    private var sendingGift = false

    override fun destroy() {
        destroyed = true
        EventBus.getDefault().unregister(this)
    }

    override fun initData() {
        super.initData()
        // After 300 ms the list is cleared and rebuilt from joinRoomEntity; if recyclerView is
        // still null, no rebuild is scheduled.
        recyclerView?.postDelayed({ refreshAfterDelay() }, 300)
    }

    override fun initListener() {
        super.initListener()
        // Registers for QuickSendGiftEvent; destroy() and onDestroy() both unregister.
        EventBus.getDefault().register(this)

        adapter?.fragmentManager = this.childFragmentManager
        // Keep the latest public screen settings (e.g. gift flow mask) in sync
        lifecycleScope.launch {
            val sharedFlow = VoiceLiveShareState.instance.compactPublicScreenFlow
            // The collector runs in lifecycleScope, so it stops with the fragment; until the first
            // emission compactScreenEntity stays null and no gift messages are masked.
            sharedFlow.collect { entity ->
                compactScreenEntity = entity
            }
        }
        adapter?.clickListener = object : MuaPublicScreenAdapter.OnItemActionListener {
            override fun onItemAction(position: Int, item: MuaRoomMsg) {

                // The second argument is passed through to doSendGift and reaches both the API
                // call and the tracking event as pos.
                showGiftConfirmDialog(item, ErrorCodes.ErrorLevel.getPublicScreen())
            }
        }
        adapter?.payload = this@MuaPublicMsgListFragment
    }

    override fun loadListData(isRefresh: Boolean) {
        super.loadListData(isRefresh)
        // Pull-to-refresh and load-more are both disabled because the list is filled only by
        // refreshMsgList, onReceiveMsg and addSystemMsg.
        refreshSRL?.setEnableRefresh(false)
        refreshSRL?.setEnableLoadMore(false)
        refreshSRL?.finishRefresh()
        refreshSRL?.visibility = View.VISIBLE
        holderView?.hide()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuickSendGiftEvent(event: QuickSendGiftEvent){
        val entity = joinRoomEntity
        // Only events for the room this fragment joined are handled; with no joinRoomEntity every
        // event is ignored.
        if (entity != null && event.getRoomId() == entity.roomId){
            // Builds a synthetic message so the same dialog and send path used for tapped items
            // can serve the quick-send event.
            val roomMsg = MuaRoomMsg()
            roomMsg.anchorId = event.getTargetUserId()
            roomMsg.giftName = event.getGiftName()
            roomMsg.giftCoin = event.getNeedcoin()
            roomMsg.giftId = event.getGiftId()
            roomMsg.userId = event.getUserId()
            roomMsg.roomId = event.getRoomId()
            roomMsg.userName = event.getUserName()
            showGiftConfirmDialog(roomMsg, ErrorCodes.ErrorLevel.getError())
        }
    }

    fun refreshAdapter(){
        adapter?.scrollToLatest()
    }

    fun clearAdapter(){
        adapter?.clearData()
    }

    fun onReceiveMsg(msg: MuaRoomMsg?) {
        AppLogger.logInfo(TAG,"onReceiveMsg-${hashCode()}-mRootView=${rootView?.hashCode()}")
        AppLogger.logInfo(TAG,"onReceiveMsg-${msg?.type}-content=${msg?.content}")
        // A null msg is ignored. Type 13 and 100 messages are added only when their content is
        // non-empty. Type 3 messages are dropped while the gift flow mask is true. Every other
        // type is added as is.
        msg?.let {
            if (adapter == null){
                // Buffered messages bypass the type and mask checks here; they are checked later
                // only through how refreshMsgList loads them.
                cacheMsgList.add(it)
                return
            }
            if (it.type == 13 || it.type == 100) {
                if (!TextUtils.isEmpty(it.content)) {
                    adapter?.addMessage(it)
                }
            } else if (it.type == 3) {
                if (compactScreenEntity?.giftFlowMask == true) {
                    return
                }
                adapter?.addMessage(it)
            }else{
                adapter?.addMessage(it)
            }
        }
    }

    fun clearCacheMsgs(){
        cacheMsgList.clear()
    }

    fun addSystemMsg(type: Int, content: String?){
        // Null or empty content adds nothing, so a missing notice produces no blank row.
        if (!TextUtils.isEmpty(content)){
            val roomMsg = MuaRoomMsg()
            roomMsg.type = type
            roomMsg.content = content
            if (adapter == null){
                cacheMsgList.add(roomMsg)
                return
            }
            adapter?.addMessage(roomMsg)
        }

    }

    fun refreshMsgList(entity: MuaJoinRoomEntity?) {
        AppLogger.logInfo(TAG,"refreshMsgList=$entity-listAdapter=$adapter")
        joinRoomEntity = entity
        // Requires both an entity and an adapter; otherwise only joinRoomEntity is stored and the
        // list stays as it was.
        if (entity == null || adapter == null) {
            return
        }
        adapter?.liveType = entity.liveType
        updateRefreshMargin()

        val historyMsgEntityRetArr = RoomMsgCache.getInstance().getHistory()
        // If RoomMsgCache has no history, messages come from the join entity and are stored in the
        // cache. Otherwise the room messages already held in the cache are reused without the mask
        // filter.
        if (historyMsgEntityRetArr == null || historyMsgEntityRetArr.size <= 0){
            entity.historyMsgEntityRetArr?.let( { historyMsgEntityRetArr ->
                val roomMsgs = historyMsgEntityRetArr.roomMsgList
                roomMsgs?.let( { msgs : MutableList<MuaRoomMsg> ->
                    RoomMsgCache.getInstance().setRoomMsgs(msgs)
                    // With the mask on, type 3 messages are left out of the displayed list. For
                    // example, 10 messages with 2 of type 3 show 8.
                    if (compactScreenEntity?.giftFlowMask == true) {
                        val filterList = mutableListOf<MuaRoomMsg>()
                        for (msg in msgs) {
                            if (msg.type != 3) {
                                filterList.add(msg)
                            }
                        }
                        adapter?.addData(filterList)
                    } else {
                        adapter?.addData(msgs)
                    }
                    // adapter.roomMsgList keeps the full unfiltered list even when the displayed
                    // data was filtered.
                    adapter?.roomMsgList = msgs
                } )
            } )
        }else{
            RoomMsgCache.getInstance().getRoomMsgs()?.let( { msgs : MutableList<MuaRoomMsg> ->
                adapter?.addData(msgs)
                adapter?.roomMsgList = msgs
            } )
        }

        // The adapter is non-null at this point, so both notices are added directly instead of
        // being buffered.
        addSystemMsg(100, entity.noticeMsg)
        addSystemMsg(100, entity.notice)
        
        AppLogger.logInfo(TAG,"initCacheMsgList=${cacheMsgList}")
        try {
            // Each buffered message is serialized to JSON and appended to history, so it is shown
            // by the history reload below. If serialization throws, the rest of the buffer is
            // skipped but the buffer is still cleared.
            for (msgEntity in cacheMsgList) {
                RoomMsgCache.getInstance().addHistory(JSON.toJSONString(msgEntity))
            }
        }catch (e: Exception){
            AppLogger.logErrorTagged(TAG, e.message)
        }
        cacheMsgList.clear()

        // The whole history is parsed back and appended after the room messages and notices, so
        // history entries always come last.
        val history = RoomMsgCache.getInstance().getHistory()
        if (history != null && history.size > 0){
            val historyMsgList = mutableListOf<MuaRoomMsg>()
            for (json in history) {
                val entity = JSON.parseObject(json, MuaRoomMsg::class.java)
                historyMsgList.add(entity)
            }
            adapter?.addData(historyMsgList)
        }
        val itemCount = adapter?.itemCount ?: 0
        if (itemCount > 0) {
            // The 150 ms delay lets the adapter lay out the new items before scrolling.
            recyclerView?.postDelayed({ scrollToBottom() }, 150)
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.itemAnimator = SpaceItemDecoration().apply {
            setAddDuration(300L)
            setRemoveDuration(300L)
        }
        recyclerView?.addItemDecoration(FloatSpacingItemDecoration(0f, 0f, 7f, 0f))
        recyclerView?.setItemViewCacheSize(-1)

        adapter?.fragment = this
    }

    override fun createAdapter(): MuaPublicScreenAdapter {
        return MuaPublicScreenAdapter(context)
    }

    private fun refreshAfterDelay() {
        clearAdapter()
        refreshMsgList(joinRoomEntity)
    }

    private fun scrollToBottom() {
        if (destroyed) return
        try {
            // msgCount is the last index; with 5 items it is 4. A scroll happens only when the
            // index is above 0, so a single-item list is not scrolled.
            val msgCount = (adapter?.itemCount ?: 0) - 1
            if (msgCount > 0) {
                recyclerView?.scrollToPosition(msgCount)
            }
        } catch (e: Exception) {
            AppLogger.logErrorTagged(TAG,e.message)
        }
    }

    private fun updateRefreshMargin() {
        // A null joinRoomEntity makes showGuide false. A roomTemplate of 0 gives a 3 dp top
        // margin; anything else gives 8 dp.
        val showGuide = joinRoomEntity?.roomTemplate == 0
        val lp = refreshSRL?.layoutParams as ViewGroup.MarginLayoutParams?
        lp?.topMargin = ScreenUtils.dpToPx(if (showGuide) 3 else 8)
    }

    private fun showGiftConfirmDialog(item: MuaRoomMsg, position: Int) {
        try {
            // The saved app language wins; an empty value falls back to the device locale's
            // language code.
            var language = SharedPrefsUtil.getInstance().get("language", "") as String
            if (language.isEmpty()) {
                language = Locale.getDefault().language
            }
            val dialogTitle: String
            if (language == "en") {
                // Any language other than "en" gets the other title. giftCoin is truncated, so
                // 12.9 shows 12, and a null coin shows -1.
                dialogTitle = "Send ${item.giftName}(${item.giftCoin?.toInt() ?: -1} Coin) to ${item.userName}"
            } else {
                dialogTitle = "給 ${item.userName} 送出 ${item.giftName}(${item.giftCoin?.toInt() ?: -1}金幣)"
            }
            // requireActivity throws when the fragment is detached; the catch below logs that
            // instead of crashing.
            CancelConfirmDialog(requireActivity()).apply {
                setTitle(dialogTitle)
                setListener(object : CancelConfirmDialog.ActionListener {
                    override fun onCancel() {
                    }

                    override fun onConfirm() {
                        doSendGift(item, position)
                    }
                })
            }.show()
        } catch (e: Exception) {
            AppLogger.logErrorTagged(TAG,e.message)
        }
    }

    private fun doSendGift(msg: MuaRoomMsg, pos: Int) {
        sendingGift = true
        if (joinRoomEntity == null) {
            return
        }
        val giftSenderInfoList = mutableListOf<MuaGiftSenderInfo>()
        val muaGiftSenderInfo = MuaGiftSenderInfo()
        // joinRoomEntity was checked non-null just above, and this method runs on the main thread,
        // so the forced unwraps rely on nothing clearing the field in between.
        muaGiftSenderInfo.showId = joinRoomEntity!!.showid
        muaGiftSenderInfo.taggerUserId = msg.userId
        muaGiftSenderInfo.anchorId = msg.anchorId ?: 0L
        muaGiftSenderInfo.roomId = joinRoomEntity!!.roomId
        // One recipient entry is sent with a count of 1. A null anchorId or giftId is sent as 0.
        giftSenderInfoList.add(muaGiftSenderInfo)
        val sendCount = 1
        val imGiftId = msg.giftId ?: 0L
        val liveType = joinRoomEntity?.liveType ?: 2
        GradeNoticeApi.sendGift(
            -1L,
            imGiftId,
            giftSenderInfoList,
            sendCount,
            -1L,
            liveType,
            -1L,
            null,
            pos
        ) { code, message, reqIndex, giftInfoList ->
            onGiftSent(pos, msg, code, message, reqIndex, giftInfoList)
        }
    }

    private fun onGiftSent(
        pos: Int,
        msg: MuaRoomMsg,
        code: Int,
        message: String?,
        reqIndex: Long,
        giftInfoList: List<MuaGiftSenderBean?>?
    ) {
        // Cleared before any result check, so the flag is reset on success and on every error code
        // alike.
        sendingGift = false
        // Success requires code 1 and at least one returned sender bean. Only the first bean
        // decides whether the send is reported as a first send.
        if (code == 1 && giftInfoList != null && giftInfoList.isNotEmpty()) {
            if (joinRoomEntity != null) {
                RoomEventConfig.giftSendCount++
                val entity = joinRoomEntity!!
                EmbeddingPageIds.sendRoomGift(
                    entity.roomId,
                    EmbeddingPageIds.getChannelType(
                        entity
                    ),
                    entity.roomEnterSource,
                    pos,
                    msg.userId.toString(),
                    if (giftInfoList[0]?.isFirstSendGift() == true) {
                        ErrorCodes.ErrorKind.getFirstSendGift()
                    } else {
                        ErrorCodes.ErrorKind.getNormal()
                    },
                    msg.giftId ?: 0L,
                    msg.giftCoin ?: 0.0,
                    1
                )
            }
        } else if (code == 7101) {
            // If context is null, the method returns without showing the hint.
            MoneyHintDialog.INSTANCE.showDefaultHint(context ?: return)
        } else if (code == 7102) {
            MoneyHintDialog.INSTANCE.showHint(context ?: return, message)
        } else {
            // Any other code, including 1 with an empty or null list, shows the server message as
            // a toast.
            ToastUtils.showToast(message)
        }
    }
}
