/*
 * Shows a horizontal strip of online users from a list that the caller supplies. The caller sets
 * onlineList, glideWith and listener, then calls refresh(). refresh() hides the view when the list
 * is null or empty, notifies the listener, and passes the list to the adapter. Tapping a row
 * enters that user's voice room if they are in one, and otherwise opens a chat with them. The init
 * block inflates the layout before setting up the RecyclerView, because the RecyclerView is looked
 * up from the inflated layout.
 */
package com.garvolio.userinfo.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.embeddingpoints.util.ErrorCodes
import com.garvolio.embeddingpoints.util.ResultCodes
import com.garvolio.framework.permission.common.PermissionHelper
import com.garvolio.framework.utils.AppLogger
import com.garvolio.provider.router.ImRouter
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.userinfo.R
import com.garvolio.userinfo.adapter.UserOnlineAdapter
import com.garvolio.useronline.entity.MuaUserOnlineEntity
import ui.Destroyable

class MuaUserOnlineFoldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), Destroyable {

    private val tag: String = "MuaUserOnlineView"
    /**
     * Lazy lookup that caches its first result, even when that result is null. If it were first
     * read before the layout is inflated, it would stay null and setupRecyclerView would skip all
     * of its setup.
     */
    private val onlineFoldRecyclerView: RecyclerView? by lazy {
        findViewById(R.id.rv_user_online_fold)
    }
    private var onlineFoldAdapter: UserOnlineAdapter? = null
    var glideWith: Any? = null
    var processUtil: PermissionHelper? = null
    /**
     * A plain field with no setter logic. Changing it has no effect until refresh() is called.
     */
    var onlineList: List<MuaUserOnlineEntity>? = null
    var listener: OnlineListListener? = null

    init {
        inflate(context, R.layout.mua_view_user_online_fold, this)
        setupOnlineFoldAdapter(context)
        setupRecyclerView()
    }


    /**
     * 设置在线用户适配器
     */
    private fun setupOnlineFoldAdapter(context: Context) {
        onlineFoldAdapter = UserOnlineAdapter(context)
        onlineFoldAdapter?.listener = object : UserOnlineAdapter.OnlineItemListener {
            override fun onItemClick(position: Int, entity: MuaUserOnlineEntity?) {
                // A null entity is ignored, so the tap does nothing.
                if (entity == null)
                    return
                // Users who are in a room are sent into that room with a fixed source value, three
                // false flags and 0L. Every other user opens a chat instead.
                if (entity.isInTheRoom) {
                    VoiceLiveRouter.INSTANCE.enterRoom(
                        context, entity.roomId
                        , ErrorCodes.ErrorType.INSTANCE.getValue7(),
                        entity.userId, false, false, false, 0L
                    )
                } else {
                    ImRouter.navigateToChat(
                        context,
                        entity.userId,
                        entity.username,
                        ResultCodes.Cancel.onlineUserSource()
                    )
                }

            }

        }

    }


    /**
     * 设置 RecyclerView
     */
    private fun setupRecyclerView() {
        onlineFoldRecyclerView?.let { recyclerView ->
            recyclerView.itemAnimator=null
            recyclerView.layoutManager = LinearLayoutManager(
                recyclerView.context, LinearLayoutManager.HORIZONTAL, false
            )
            recyclerView.adapter = onlineFoldAdapter
        }
    }


    /**
     * Only processUtil is released here. The adapter, the list and the listener stay referenced.
     */
    override fun destroy() {
        processUtil = null
    }

    fun refresh() {
        AppLogger.logInfo(tag, "onlineList=${onlineList?.size}")
        // Visibility is set before the listener is called, so the listener already sees the view
        // shown or hidden.
        this.visibility = if (onlineList.isNullOrEmpty()) GONE else VISIBLE
        listener?.onOnlineListChanged(onlineList)
        // The tag is handed over before setData, so it is in place before the adapter receives the
        // new list.
        onlineFoldAdapter?.tag = glideWith
        onlineFoldAdapter?.setData(onlineList)

    }

    interface OnlineListListener {
        fun onOnlineListChanged(onlineList: List<MuaUserOnlineEntity>?);
    }


}
