/*
 * Lists recent chats that have no group so the user can pick one of them. On creation the activity
 * registers with EventBus, sets up the adapter and the click handlers, then loads history messages
 * in a coroutine. It adds extra info to them through fillExtraInfo and hands the result to
 * RecentChatAdapter. Tapping a row posts a SelectUserEvent carrying the conversation id and
 * avatar, while tapping the title opens the friend list instead. Any SelectUserEvent delivered on
 * the main thread finishes the screen, whether this activity posted it or another one did.
 */
package com.belnorel.torrotia.activity

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model2.SelectUserEvent
import callback.OnItemClickListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.basis.http.HttpClient
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.getStringRes
import com.garvolio.framework.utils.logErrorTagged
import com.garvolio.framework.utils.logInfo
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.muacommon.modelvo.MuaImExtraEntity
import com.garvolio.provider.router.UserRouter
import com.garvolio.sharestate.im.MuaImMessageShareState
import com.belnorel.torrotia.R
import com.belnorel.torrotia.adapter.RecentChatAdapter
import callback.ConversationExtraCallback
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/relation/userChoice")
class TorroTiaUserChoiceActivity : MuaBasisActivity() {

    private val TAG: String = "TorroTiaUserChoiceActivity"

    /**
     * Resolved on first access, so it must not be read before the layout is in place; callers use
     * safe calls, which skip their work if the view is missing.
     */
    private val titleView: TextView? by lazy {
        findViewById(R.id.tv_friend_choice_title)
    }

    private val recyclerView: RecyclerView? by lazy {
        findViewById<RecyclerView>(R.id.rv_recent_chat)
    }

    private var chatAdapter: RecentChatAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration comes before any click can post an event, so the activity always receives
        // the SelectUserEvent it posts itself and closes.
        EventBus.getDefault().register(this)
        setTitleText(getStringRes(com.garvolio.resource.R.string.relation_choice_title))
        initListener()
        loadRecentChats()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops events from reaching a destroyed activity and stops EventBus
        // from keeping a reference to it.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedUser(event: SelectUserEvent) {
        finish()
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_relation_user_choice
    }

    private fun initListener() {
        // The adapter must exist before the RecyclerView block below assigns it; created later,
        // the list would be bound to null.
        chatAdapter = RecentChatAdapter(this@TorroTiaUserChoiceActivity)
        titleView?.setDebouncedClickListener(block = {
            UserRouter.INSTANCE.openFriendList(this@TorroTiaUserChoiceActivity, HttpClient.getUid(), 3, true)
        })

        recyclerView?.run {
            itemAnimator = null
            setHasFixedSize(true)
            val customerServiceManager = LinearLayoutManager2(context, LinearLayoutManager.VERTICAL, false)
            layoutManager = customerServiceManager
            adapter = chatAdapter
        }
        chatAdapter?.setOnItemClickListener(object : OnItemClickListener<MuaImMessage> {
            override fun onItemClick(position: Int, model: MuaImMessage?) {
                logInfo(TAG, "onItemClick: $model")
                // Entries with a null model are ignored.
                model?.run {
                    kotlin.runCatching {
                        // A conversationId that is not numeric throws here; runCatching catches
                        // it, so it is logged and no event is posted.
                        val chatUgId = conversationId.toLong()
                        if (chatUgId <= 0) {
                            // runCatching is inline, so this return leaves onItemClick entirely;
                            // an id of 0 or less, for example 0, posts nothing and the screen
                            // stays open.
                            return
                        }
                        // This activity receives the event through onSelectedUser and finishes,
                        // and any other subscriber gets the chosen userId and avatar.
                        EventBus.getDefault().post(SelectUserEvent().apply {
                            userId = chatUgId
                            avatar = chatUgidExtraInfo.getString("avatar")
                        })
                    }.onFailure { logErrorTagged(TAG, it.message) }
                }
            }
        })
    }

    private fun loadRecentChats() {
        lifecycleScope.launch {
            // keep only conversations without a group
            val list = MuaImMessageShareState.getHistoryMessages(0, 50, true)?.filter { it.groupId == 0L && (it.groupId == 0L || it.chatUgid <= 1000000000 || it.chatUgid % 2 == 0L) }
            logInfo(TAG, "refreshMsgData list=${list?.size}")
            list?.run {
                // An empty or null list skips fillExtraInfo, so the adapter keeps its current
                // data.
                if (isNotEmpty()) {
                    MuaImMessageShareState.fillExtraInfo(list, object : ConversationExtraCallback {
                        override fun onSuccess(
                            datas: List<MuaImMessage>?,
                            extraList: List<MuaImExtraEntity>?
                        ) {
                            logInfo(TAG, "refreshMsgData getConversationExtraInfo list=${datas?.size}")
                            datas?.run {
                                if (isNotEmpty()) {
                                    logInfo(TAG, "refreshMsgData mAdapter $chatAdapter")
                                    // Assignment happens only for a non-empty result, so an empty
                                    // callback never clears rows that are already shown.
                                    chatAdapter?.data = datas
                                }
                            }
                        }
                    })
                }
            }
        }
    }
}
