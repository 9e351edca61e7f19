/*
 * A message list for a chat screen: a RecyclerView inside a SmartRefreshLayout. Pulling down asks
 * the listener to load more, and every touch-down is reported to it. Construction only inflates
 * the layout. The caller sets fragmentActivity and msgListAdapter, then calls initWidget and
 * initListener, or uses replaceAdapter, which runs both.
 */
package com.garvolio.im.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.im.R
import com.garvolio.im.adapter.ChatMsgListAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import ui.WidgetInitializer

class MuaChatMsgListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), WidgetInitializer {

    private val rvImContent: RecyclerView? by lazy { findViewById(R.id.rvImContent) }
    private val refreshIMMsg: SmartRefreshLayout? by lazy { findViewById(R.id.refreshIMMsg) }

    //adapter
    var msgListAdapter: ChatMsgListAdapter? = null

    //fragmentActivity
    var fragmentActivity: FragmentActivity? = null

    //键盘高度
    var keyboardHeight = 0

    var listener: MsgListListener? = null

    var privateChat = true

    init {
        View.inflate(context, R.layout.mua_view_chat_msg_list, this)
    }

    override fun initListener() {
        rvImContent?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Reported on every touch-down, whether or not the keyboard is open.
                listener?.onTouchDown()
                //键盘为打开状态下，拦截down事件
                if (keyboardHeight > 0) true else false
            } else {
                false
            }
        }
        // The header uses fragmentActivity as its context, so that must be set before this runs.
        refreshIMMsg?.setRefreshHeader(
            ClassicsHeader(fragmentActivity).setSpinnerStyle(SpinnerStyle.Translate)
                .setPrimaryColorId(com.garvolio.framework.R.color.transparent).setAccentColorId(android.R.color.white)
        )

        // The spinner keeps showing until the caller calls finishRefresh.
        refreshIMMsg?.setOnRefreshListener {
            listener?.onLoadMore()
        }
    }

    override fun initWidget() {
        rvImContent?.let { rv ->
            rv.setHasFixedSize(true)
            // Not reversed, so messages are listed top to bottom in adapter order.
            rv.layoutManager = LinearLayoutManager(fragmentActivity, LinearLayoutManager.VERTICAL, false)
            rv.adapter = msgListAdapter
        }
    }

    /**
     * 清空当前会话聊天记录
     */
    fun clearMessages() {
        // Empties the adapter's own list in place, then rebinds every row.
        msgListAdapter?.messages?.clear()
        msgListAdapter?.notifyDataSetChanged()
    }

    fun finishRefresh() {
        refreshIMMsg?.finishRefresh()
    }

    interface MsgListListener {
        fun onLoadMore()

        fun onTouchDown()
    }

    /**
     * Rerunning both init steps attaches the new adapter and registers the listeners again,
     * replacing the earlier touch and refresh listeners.
     */
    fun replaceAdapter(newAdapter: ChatMsgListAdapter?) {
        this.msgListAdapter = newAdapter
        initWidget()
        initListener()
    }


}
