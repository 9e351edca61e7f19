/*
 * Shows a horizontal strip of online users and fetches its own data according to onlineOptionType.
 * Setting a non-null type does three things: it updates the adapter's relation text, adjusts the
 * bottom divider, and calls loadList(). loadList() requests either friends or playmates. A
 * response whose type no longer matches the current type is dropped. bindOnlineList then sets the
 * view's visibility, notifies the listener and feeds the adapter. For the friend type it also puts
 * a blank entity at the front of the list. Row taps open a voice room or a chat. A root tap starts
 * the hotline through the voice-live provider, using processUtil.
 */
package com.garvolio.userinfo.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.embeddingpoints.util.ErrorCodes
import com.garvolio.embeddingpoints.util.ResultCodes
import com.garvolio.framework.permission.common.PermissionHelper
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DensityUtil
import com.garvolio.provider.config.SocialGoal
import com.garvolio.provider.router.ImRouter
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.userinfo.R
import com.garvolio.userinfo.adapter.OnlineUserAdapter
import com.garvolio.useronline.OnlineUserApi
import com.garvolio.useronline.entity.MuaUserOnlineEntity
import RelationProviders.AdProviderHolder
import ui.Destroyable

class MuaUserOnlineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), Destroyable {

    private val tag: String = "MuaUserOnlineView"
    private val friendRecyclerView: RecyclerView? by lazy {
        findViewById(R.id.rv_friend)
    }

    private val bottomLineView: View? by lazy {
        findViewById(R.id.v_bottom_line)
    }
    private var friendAdapter: OnlineUserAdapter? = null

    var onlineOptionType: String? = null
        set(value) {
            field = value
            if (value != null) {
                // The relation text is set before loadList(), so the rows bound from the new list
                // use the new text.
                friendAdapter?.relationText = value
                updateBottomLineMargin()
                loadList()
            }
        }

    var glideWith: Any? = null

    var listener: OnlineListListener? = null

    var processUtil: PermissionHelper? = null

    init {
        inflate(context, R.layout.mua_view_user_online, this)
        setupFriendAdapter(context)
        setupRecyclerView()
    }

    /**
     * 设置适配器
     */
    private fun setupFriendAdapter(context: Context) {
        friendAdapter = OnlineUserAdapter(context)
        friendAdapter?.listener = object : OnlineUserAdapter.OnUserClickListener {

            override fun onRootClick(position: Int, entity: MuaUserOnlineEntity?) {
                // Position and entity are not used. Nothing happens if no voice-live provider is
                // available. After destroy(), processUtil is passed as null.
                AdProviderHolder.getVoiceLiveProvider()?.let { provider -> provider.startHotline(processUtil) }
            }

            override fun onItemClick(position: Int, entity: MuaUserOnlineEntity?) {
                if (entity == null)
                    return
                if (entity.isInTheRoom) {
                    VoiceLiveRouter.INSTANCE.enterRoom(
                        context,
                        entity.roomId,
                        if (onlineOptionType == SocialGoal.FRIEND.text) ErrorCodes.ErrorType.INSTANCE.getValue6() else ErrorCodes.ErrorType.INSTANCE.getValue7(),
                        entity.userId,
                        false, false, false, 0L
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

    // ========== UI 初始化 ==========

    /**
     * 设置 RecyclerView
     */
    private fun setupRecyclerView() {
        friendRecyclerView?.let { recyclerView ->
            recyclerView.itemAnimator=null
            recyclerView.layoutManager =
                LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = friendAdapter
        }
    }

    // ========== 列表刷新 ==========

    /**
     * 按类型刷新在线列表（朋友或玩伴）
     */
    fun loadList() {
        // The type is captured when the request is made. Each callback compares it with the type
        // current at that moment. For example, if the type is set to FRIEND and then to
        // LOOKING_FOR_PLAYMATES before the friend response arrives, the friend response is
        // discarded.
        val requestedType = onlineOptionType
        // A type that matches neither text fetches nothing. The view keeps whatever it showed
        // before.
        when (requestedType) {
            SocialGoal.FRIEND.text -> {
                OnlineUserApi.fetchOnlineFriends(context) { code, message, onlineList ->
                    if (requestedType != onlineOptionType) return@fetchOnlineFriends
                    // Only code 1 binds the returned list. Any other code binds null, which hides
                    // the view.
                    if (code == 1) {
                        bindOnlineList(onlineList)
                    } else {
                        bindOnlineList(null)
                    }
                }
            }

            SocialGoal.LOOKING_FOR_PLAYMATES.text -> {
                OnlineUserApi.fetchPlaymates(context) { code, message, onlineList ->
                    if (requestedType != onlineOptionType) return@fetchPlaymates
                    if (code == 1) {
                        bindOnlineList(onlineList)
                    } else {
                        bindOnlineList(null)
                    }
                }
            }
        }

    }

    /**
     * 绑定列表数据
     */
    private fun bindOnlineList(onlineList: MutableList<MuaUserOnlineEntity>?) {
        AppLogger.logInfo(tag, "onlineOptionType=${onlineOptionType}-list=${onlineList?.size}")
        // Visibility is decided before the blank entry is added. A list that arrives empty
        // therefore stays hidden and never receives the extra entry.
        this.visibility = if (onlineList.isNullOrEmpty()) GONE else VISIBLE
        // The listener receives the same list object that is modified next. If the listener keeps
        // a reference, it will also see the inserted entry.
        listener?.onOnlineListChanged(onlineList)
        if (visibility == VISIBLE && onlineOptionType == SocialGoal.FRIEND.text) {
            // Example: with the friend type and 3 users returned, the adapter receives 4 items,
            // and index 0 is an empty MuaUserOnlineEntity.
            onlineList?.add(0, MuaUserOnlineEntity())
        }
        // The payload is set before setData, so it is in place when the adapter receives the list.
        friendAdapter?.payload = glideWith
        friendAdapter?.setData(onlineList)

    }

    /**
     * 更新底部分隔线的边距和可见性
     */
    private fun updateBottomLineMargin() {
        val isFriendType = onlineOptionType == SocialGoal.FRIEND.text
        // For the friend type the divider is shown with a top margin of sw_16dp. For any other
        // type it is hidden and its top margin is reset to 0.
        bottomLineView?.visibility = if (isFriendType) VISIBLE else GONE
        (bottomLineView?.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            if (isFriendType) DensityUtil.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_16dp) else 0
    }

    interface OnlineListListener {
        fun onOnlineListChanged(onlineList: List<MuaUserOnlineEntity>?)
    }


    /**
     * Only processUtil is cleared. Any fetch that is still pending can still call bindOnlineList
     * when it completes.
     */
    override fun destroy() {
        processUtil = null
    }

}
