/*
 * Builds the Messages screen in two steps. initView reads the arguments, sizes the status-bar
 * spacer and wires the adapter and the entry clicks. initData registers with EventBus, collects
 * MessageShareState.flow into the two badges and loads the list. Every refresh goes through
 * loadConversations: it fetches the conversations, has MuaImMessageShareState fill in the peers,
 * then posts the result to the RecyclerView so that showConversations runs on the main thread.
 * Refreshes come from setShowed, the three EventBus handlers and the end of read-all. onDestroy
 * undoes the EventBus registration and clears the shared read-all listener that readAll sets.
 */
package com.garvolio.notices.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.model2.NameModifyEvent
import app.model2.UnreadMarker
import com.garvolio.basis.base.MuaBaseFragment
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.ResultCodes
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.muacommon.modelvo.MuaImExtraEntity
import com.garvolio.notices.R
import com.garvolio.notices.adapter.ConversationListAdapter
import com.garvolio.notices.asyncproject.MsgReadAllProject
import com.garvolio.provider.router.ImRouter
import com.garvolio.provider.router.MessageRouter
import com.garvolio.provider.router.MomentsRouter
import com.garvolio.sharestate.im.MuaImMessageShareState
import com.garvolio.sharestate.message.MessageShareState
import callback.ConversationExtraCallback
import event.MuaRefreshConversationList
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main screen's Messages tab (and, with "inRoomPage", the message list a room opens): the
 * notice entries with their unread counts (system notices, interaction messages, who viewed me,
 * recommended new users), the conversation list, and "read all". "inMainPage" leaves room for the
 * status bar.
 */
class MuaMsgFragment() : MuaBaseFragment() {

    /**
     * Each view is looked up lazily on first use and the result is kept, including null. First use
     * must therefore come after mRootView is set, or that view stays null for the fragment's life.
     */
    private val mStatusBarView by lazy { mRootView?.findViewById<View>(R.id.viewStatusBar) }
    private val mReadAllView by lazy { mRootView?.findViewById<View>(R.id.iv_msg_read_all) }
    private val mSystemNoticeView by lazy { mRootView?.findViewById<View>(R.id.ll_system_notice) }
    private val mSystemNoticeUnreadTv by lazy { mRootView?.findViewById<TextView>(R.id.tv_system_notice_unread) }
    private val mInteractionView by lazy { mRootView?.findViewById<View>(R.id.ll_interaction_msg) }
    private val mWhoLookedMeView by lazy { mRootView?.findViewById<View>(R.id.ll_who_looked_me) }
    private val mRecommendView by lazy { mRootView?.findViewById<View>(R.id.ll_new_recommend) }
    private val mRecommendUnreadTv by lazy { mRootView?.findViewById<TextView>(R.id.tv_new_recommend_unread) }
    private val mConversationRV by lazy { mRootView?.findViewById<RecyclerView>(R.id.rv_conversation_list) }
    private val mEmptyView by lazy { mRootView?.findViewById<View>(R.id.tv_conversation_empty) }

    /**
     * Created in initView; until then, a finished load only changes the empty view.
     */
    private var mAdapter: ConversationListAdapter? = null
    private var isInRoomPage = false

    override fun getLayoutId(): Int = R.layout.mua_fragment_message

    override fun initView() {
        isInRoomPage = arguments?.getBoolean("inRoomPage", false) ?: false
        // Only the main screen's tab sits under the status bar; with no arguments it is that tab.
        val inMainPage = arguments?.getBoolean("inMainPage", true) ?: true
        (mStatusBarView?.layoutParams as LinearLayout.LayoutParams?)?.let {
            it.height = if (inMainPage) ScreenUtils.getStatusBarHeight() else 0
            // Assigning the params back is what applies the new height.
            mStatusBarView?.layoutParams = it
        }
        mAdapter = ConversationListAdapter(context).apply {
            // The fragment is passed as the owner of the avatar image loads.
            glideWith = this@MuaMsgFragment
            listener = object : ConversationListAdapter.OnConversationClickListener {
                override fun onConversationClick(position: Int, conversation: MuaImMessage, peer: MuaImExtraEntity?) {
                    // The row position is not needed to open a conversation.
                    openConversation(conversation, peer)
                }
            }
        }
        mConversationRV?.layoutManager = LinearLayoutManager2(context)
        mConversationRV?.adapter = mAdapter
        initListener()
    }

    private fun initListener() {
        // Clicks are debounced. The routes that need a non-null Context skip the click while
        // detached; the interaction route receives context even if it is null.
        mSystemNoticeView?.setDebouncedClickListener {
            context?.let { MessageRouter.openNotifyList(it) }
        }
        mInteractionView?.setDebouncedClickListener {
            MomentsRouter.openInteractionMsg(context)
        }
        mWhoLookedMeView?.setDebouncedClickListener {
            context?.let { MessageRouter.openWhoLookedMeList(it) }
        }
        mRecommendView?.setDebouncedClickListener {
            context?.let { MessageRouter.openRecommendNotifyList(it) }
        }
        mReadAllView?.setDebouncedClickListener {
            readAll()
        }
    }

    override fun initData() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        // The notice counts: every answer of MessageShareState redraws the two badges.
        lifecycleScope.launch {
            // Runs inside the fragment's lifecycleScope, so it stops when the fragment is
            // destroyed, not when its view is.
            MessageShareState.flow.collect {
                showUnread(mSystemNoticeUnreadTv, it.totalSystemNoRead)
                showUnread(mRecommendUnreadTv, it.newUserPushNoRead)
            }
        }
        // Called again from setShowed and after read-all, so the badges follow those moments too.
        MessageShareState.registerListener()
        loadConversations()
    }

    private fun showUnread(view: TextView?, count: Long) {
        // Same rule as the conversation rows: 0 or less hides the badge, 42 shows "42" and 150
        // shows "99+".
        view?.visibility = if (count > 0) View.VISIBLE else View.GONE
        view?.text = if (count > 99) "99+" else count.toString()
    }

    /**
     * Newest first; the peers' names and avatars are filled in before the list is shown.
     */
    private fun loadConversations() {
        lifecycleScope.launch {
            // Called with 0L, 200 and false. A null answer becomes an empty list, so fillExtraInfo
            // never receives null.
            val conversations = MuaImMessageShareState.getHistoryMessages(0L, 200, false).orEmpty()
            MuaImMessageShareState.fillExtraInfo(conversations, object : ConversationExtraCallback {
                override fun onSuccess(list: List<MuaImMessage>, extraList: List<MuaImExtraEntity>) {
                    // Posting moves showConversations onto the main thread, whatever thread the
                    // callback used. With no RecyclerView, the loaded list is dropped.
                    mConversationRV?.post { showConversations(list) }
                }
            })
        }
    }

    private fun showConversations(list: List<MuaImMessage>) {
        // Guards against a post that lands after the fragment was detached.
        if (!isAdded) return
        // Sorting here is what puts the newest first. A missing createTime counts as 0, so times
        // 5, null and 9 show as 9, 5, then the null one.
        mAdapter?.setData(list.sortedByDescending { it.createTime?.time ?: 0L })
        // The empty view follows the list that arrived.
        mEmptyView?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun openConversation(conversation: MuaImMessage, peer: MuaImExtraEntity?) {
        // System conversations open the official notice list, with an empty id if conversationId
        // is null, instead of a chat.
        if (conversation.conversationType == Conversation.ConversationType.SYSTEM) {
            MessageRouter.openOfficialNotifyList(
                activity,
                getString(com.garvolio.resource.R.string.official_announcement),
                conversation.conversationId ?: ""
            )
            return
        }
        // A conversationId that is not a number reaches the router as null. The title uses
        // username before name, as the row does.
        ImRouter.navigateToChat(
            context,
            conversation.conversationId?.toLongOrNull(),
            peer?.username ?: peer?.name,
            ResultCodes.Chat.getChatType()
        )
    }

    /**
     * Marks the private chats and the notices read, then shows the counts and the list again.
     */
    private fun readAll() {
        // This is one shared slot: each tap replaces the previous listener. It is set before start
        // because the result only comes back through it.
        MsgReadAllProject.listener = object : MsgReadAllProject.ProjectListener {
            override fun onProjectFinished(result: Int, msg: String?) {
                // Runs on the main thread. The counts and the list are fetched again whether the
                // read-all succeeded or failed.
                mConversationRV?.post {
                    // Result 1 shows the fixed success toast; any other result shows msg as
                    // returned.
                    if (result == 1) {
                        ToastUtils.showResId(com.garvolio.resource.R.string.all_readed)
                    } else {
                        ToastUtils.showToast(msg)
                    }
                    MessageShareState.registerListener()
                    MuaImMessageShareState.updateUnreadCount()
                    loadConversations()
                }
            }
        }
        MsgReadAllProject.start(context, 0L)
    }

    override fun setShowed(m: Boolean) {
        super.setShowed(m)
        // Each time the tab comes to the front, the badges and the list are fetched again; hiding
        // the tab does nothing more.
        if (m && isAdded) {
            MessageShareState.registerListener()
            loadConversations()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshConversationList(event: MuaRefreshConversationList?) {
        // The event's contents are not read; any post triggers a reload.
        loadConversations()
    }

    /**
     * A saved remark renames the peer's row, as a fresh list does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNameModifyEvent(event: NameModifyEvent) {
        // The user's stored extra info is dropped before the reload so that fillExtraInfo does not
        // reuse the old name.
        MuaImMessageShareState.dropExtra(event.userId)
        loadConversations()
    }

    /**
     * A change of the private chats' unread total means a message came or was read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnreadChanged(event: UnreadMarker?) {
        loadConversations()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Clearing the shared slot stops a late read-all result from posting to this destroyed
        // fragment.
        MsgReadAllProject.listener = null
    }
}
