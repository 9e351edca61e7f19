/*
 * Shows official notifications for the conversation named by the notifyId argument, as a paged
 * list. loadListData fetches IM messages after a cursor message and keeps only those whose content
 * carries a messageContent JSON object. Each kept message becomes a MuaImOfficialMsg stamped with
 * its send time and raw message. The last fetched message is both the next page's cursor and the
 * message whose target has its system unread count cleared.
 */
package com.garvolio.notices.fragment

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.garvolio.basis.socket.RongMessageConverter
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.notices.adapter.OfficialNotifyListAdapter
import com.garvolio.provider.router.H5Router
import com.garvolio.sharestate.im.MuaImMessageShareState
import com.garvolio.sharestate.im.entity.MuaImOfficialMsg
import com.garvolio.views.fragment.MuaBaseListFragment
import deeplink.DeepLinkRouter
import io.rong.imlib.model.Message
import kotlinx.coroutines.launch
import java.util.Date

class MuaOfficialNotifyListFragment : MuaBaseListFragment<MuaImOfficialMsg, OfficialNotifyListAdapter>() {

    /**
     * Null when the fragment has no arguments or no notifyId key; loadListData then gets no
     * messages and reports failure.
     */
    var notifyId: String? = ""

    /**
     * 最后一条消息
     */
    private var lastMessage: Message? = null

    override fun initData() {
        // 调准第一页页码
        firstPage = 0
        notifyId = arguments?.getString("notifyId")
        super.initData()
    }

    override fun initListener() {
        super.initListener()
        adapter?.listener = object : OfficialNotifyListAdapter.OfficialItemClickListener {
            override
            fun onItemClick(position: Int, item: MuaImOfficialMsg) {
                // Items without a url ignore taps; isSkipH5 chooses between the H5 page and the
                // deep-link router.
                if (TextUtils.isEmpty(item.url)) return
                if (item.isSkipH5) {
                    H5Router.INSTANCE.openH5(requireActivity(), item.url)
                } else {
                    DeepLinkRouter.onDeepLink(requireActivity(), item.url)
                }
            }
        }
    }

    override fun loadListData(isRefresh: Boolean) {
        super.loadListData(isRefresh)

        lifecycleScope.launch {
            if (isRefresh) {
                // A refresh drops the cursor so the query starts from the beginning rather than
                // after the last loaded message.
                lastMessage = null
            }
            val messageList = notifyId?.let { MuaImMessageShareState.getMessagesAfter(it, lastMessage) }
            val list : ArrayList<MuaImOfficialMsg> = arrayListOf()
            if (messageList.isNullOrEmpty()) {
                updateListViewFailed(isRefresh, null, true, true)
            } else {
                // The cursor advances to the last raw message even when no message in the batch
                // parses into an item.
                lastMessage = messageList.last()
                for (m in messageList) {
                    if (!m.content.toString().contains("messageContent"))
                        continue
                    val jsonObj = RongMessageConverter.parseContentJson(m.content)
                    val officialMsg = jsonObj?.getJSONObject("messageContent")?.toJavaObject(MuaImOfficialMsg::class.java)
                    if (officialMsg != null) {
                        officialMsg.time = Date(m.sentTime)
                        officialMsg.msg = m
                        list.add(officialMsg)
                    }
                }
                updateListView(isRefresh, list)
            }
            // This also runs after a failed load; after a refresh that returns nothing,
            // lastMessage is null and nothing is cleared.
            markMessageRead(lastMessage)
        }
    }

    override fun createAdapter(): OfficialNotifyListAdapter {
        return OfficialNotifyListAdapter(context)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.layoutManager = LinearLayoutManager2(context)
        adapter?.extra = this
    }

    private fun markMessageRead(message: Message?) {
        if (message == null) return
        MuaImMessageShareState.clearSystemUnread(message.targetId)
    }
}
