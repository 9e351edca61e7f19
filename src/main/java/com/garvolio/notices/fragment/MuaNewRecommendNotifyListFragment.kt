package com.garvolio.notices.fragment

import androidx.lifecycle.lifecycleScope
import com.garvolio.embeddingpoints.util.ResultCodes
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.msgcontrol.model.MuRecommendInfo
import com.garvolio.notices.adapter.RecommendNoticeAdapter
import com.garvolio.provider.router.ImRouter
import com.garvolio.provider.router.UserRouter
import com.garvolio.sharestate.message.MessageShareState
import com.garvolio.useropera.MsgOperaHelper
import com.garvolio.views.fragment.MuaBaseListFragment
import kotlinx.coroutines.launch

/**
 * mua新-推荐消息列表分页fragment
 */
class MuaNewRecommendNotifyListFragment : MuaBaseListFragment<MuRecommendInfo,
        RecommendNoticeAdapter>() {
    private var pushTime: String? = null
    private val tag: String = "MuaNewRecommendNotifyListFragment"
    private var retryCount = 1
    private var lastId: Long? = 0L
    override fun createAdapter(): RecommendNoticeAdapter {
        return RecommendNoticeAdapter(activity)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        firstPage = 0
        pageIndex = firstPage
        this.recyclerView?.addItemDecoration(FloatSpacingItemDecoration(12f, 0f))
        adapter?.payload = this
    }

    override fun initListener() {
        super.initListener()
        adapter?.listener = object : RecommendNoticeAdapter.RecommendItemListener {
            override fun onAvatarClick(position: Int, info: MuRecommendInfo?) {
                if (info != null) {
                    UserRouter.INSTANCE.openUserInfo(requireContext(), info.uid)
                }
            }

            override fun onItemClick(position: Int, info: MuRecommendInfo?) {
                if (info != null) {
                    ImRouter.navigateToChat(
                        activity,
                        info.uid,
                        info.nickName,
                        ResultCodes.Result2.getChatType()
                    )
                }
                // Allows one retry, so a failed mark-read sends at most two requests in all.
                retryCount = 1
                markRead(position, info)
            }
        }
    }

    @Synchronized
    private fun markRead(position: Int, info: MuRecommendInfo?) {
        // Already-read items send no request; a null info still goes through with uid -1.
        if (info?.isRead == true ) return

        MsgOperaHelper.setMsgRead(this, info?.uid ?: -1, 6) { result, msg, data ->
            if (result == 1)   {
                // Only the first item with a matching uid is marked read, but the refresh targets
                // the clicked position.
                adapter?.data?.let { list ->
                    for (item in list) {
                        if (item.uid == info?.uid) {
                            item.toRead()
                            break;
                        }
                    }
                }
                adapter?.notifyItemChanged(position)
                //更新全局未读
                MessageShareState.registerListener();
            }
            else {
                // Stops once the single retry is used up.
                if (retryCount < 1) return@setMsgRead;
                retryCount--;
                markRead(position, info);
            }
        }
    }

    override fun loadListData(shouldAppend: Boolean) {
        super.loadListData(shouldAppend)
        isLoadingList = true
        loadPushes(shouldAppend, false)
    }

    private fun loadPushes(shouldAppend: Boolean, isNew: Boolean) {
        // When appending with isNew false the stored cursor is cleared, so this query uses null;
        // otherwise the last pushTime is reused.
        pushTime = if (shouldAppend && !isNew) {
            null
        } else {
            pushTime
        }

        //最新上方刷新
        val pushTimeToLoad = if(shouldAppend && isNew) null else pushTime;

        MsgOperaHelper.queryPushes(this, pushTimeToLoad) { resultCode, msg, data ->
            isLoadingList = false
            //网络请求自身结果
            if (resultCode != 1) {
                updateListViewFailed(shouldAppend, msg, resultCode == -99)
                return@queryPushes;
            }
            //最新下方刷新
            if (isNew) {
                if (data == null || data.pushInfo == null) return@queryPushes
                appendNewInfos(data.pushInfo)
                return@queryPushes;
            }
            if (data == null) return@queryPushes
            //无下一级
            if (data.pushInfo == null) {
                updateListViewFailed(shouldAppend, null, true, true)
            } else {
                updateListView(shouldAppend, data.pushInfo);
                // The cursor advances only after a page with data, so a failed or final page keeps
                // the old value.
                pushTime = data.pushTime;
            }
        }
    }


    private fun appendNewInfos(pushInfo: List<MuRecommendInfo>?) {
        isLoadingList = false
        if (pushInfo == null) return;
        // Incoming entries whose uid is already shown are skipped; duplicates inside pushInfo
        // itself are all kept.
        val oldInfo = adapter?.data ?: mutableListOf();
        val updated: MutableList<MuRecommendInfo> = ArrayList();
        pushInfo.forEach {
            var shouldAdd = true;
            for (old in oldInfo) {
                if (it?.uid == old.uid) {
                    shouldAdd = false;
                    break;
                }
            }
            if (shouldAdd) updated.add(it)
        }
        if (!updated.isEmpty()) {
            // Added on top in received order; nothing is redrawn when every uid was already
            // present.
            adapter?.data?.addAll(0, updated)
            adapter?.notifyDataChanged()
        }
    }

    override fun initData() {
        super.initData()
        // Collection runs in the fragment's lifecycleScope and is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            MessageShareState.flow.collect {
                try {
                    // A zero or negative unread count marks every loaded item read locally;
                    // exceptions are logged so collecting continues.
                    if (it.newUserPushNoRead <= 0L) {
                        adapter?.data?.forEach {
                            it.toRead();
                        }
                        adapter?.notifyDataSetChanged();
                    }
                }
                catch (e: Exception) {
                    AppLogger.logErrorTagged(tag, e.message);
                }

            }
        }
    }

}
