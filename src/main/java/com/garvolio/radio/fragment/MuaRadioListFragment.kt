/*
 * Shows a scrollable list of user broadcasts with an optional headline banner above it, and serves
 * as the base that subclasses extend by overriding loadListData, insertItem and isInRoomPage. Data
 * arrives on three paths: the subclass's list loading, socket events collected from
 * IMUtil.superGroupFlow, and EventBus emoji-reply events. Headline and deletion updates go through
 * the view model's LiveData (headline, broadId), whose observers update the view or the adapter,
 * so mRadioListViewModel must be assigned before initView runs. In the room page, the headline
 * view is first attached to an outer parent and then moved into the list after a delay driven by
 * mHandler. Admin-only popups let a manager delete a broadcast or limit a user's publishing.
 */
package com.garvolio.radio.fragment

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.model3.TimedItem
import com.alibaba.android.arouter.launcher.ARouter
import com.garvolio.basis.base.MuaBaseFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.socket.IMUtil
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.ErrorCodes
import com.garvolio.embeddingpoints.util.ResultCodes
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.VibratorUtils
import com.garvolio.headLine.entity.MuaHeadLineEntity
import com.garvolio.provider.router.ImRouter
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.radio.R
import com.garvolio.radio.adapter.MuaRadioListAdapter
import com.garvolio.radio.dialog.DeletePopup
import com.garvolio.radio.dialog.ManagerPopup
import com.garvolio.radio.dialog.MuaEmotionAddDialog
import com.garvolio.radio.dialog.MuaReplyBroadDialog
import com.garvolio.radio.entity.UserBroMessageVo
import com.garvolio.radio.viewmodel.MuaRadioListFragmentViewModel
import com.garvolio.radio.views.MuaToutiaoView
import com.garvolio.views.dialog.MuaDaysSelectDialog
import com.garvolio.views.view.MuaHolderView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import group.security.GroupSecurityApi
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.EmojiReplyEvent

/**
 * @Description  话痨基类活页
 */
open class MuaRadioListFragment : MuaBaseFragment {

    companion object {
        /**
         * The `what` code for the delayed message that moves the headline view into this
         * fragment's content layout.
         */
        val INSERT_TO_RADIO_LIST_FRAGMENT = 7
    }

    constructor() : super()

    // 直接使用外部传入的根布局
    constructor(context: Context?, mRootView: ViewGroup?) : super() {
        // With a root view supplied, the lazy view lookups below search this layout instead of one
        // inflated from getLayoutId.
        this.mRootView = mRootView
    }

    private val TAG = "MuaRadioListFragment"

    /**
     * Each lazy lookup runs once, on first access, against mRootView; the view is cached after
     * that.
     */
    val contentRootLL: LinearLayout? by lazy { mRootView.findViewById(R.id.ll_content_root) }

    val topHolderV: View? by lazy { mRootView.findViewById(R.id.v_holder_top) }

    val mRecyclerView: RecyclerView? by lazy { mRootView.findViewById(R.id.rv_list) }

    val mHolderView: MuaHolderView? by lazy { mRootView.findViewById(R.id.mhv_holder) }

    val refreshSRL: SmartRefreshLayout? by lazy { mRootView.findViewById(com.garvolio.views.R.id.srl_refresh) }

    var touTiaoView: MuaToutiaoView? = null
    var touTiaoViewRoomPageParent: ViewGroup? = null
    var mAdapter: MuaRadioListAdapter? = null
    private var mManagerDialog: ManagerPopup? = null
    private var mRadioDeleteDialog: DeletePopup? = null
    private var clickNavToRoomTime: Long = 0L

    var mCurTouTiaoEntity: MuaHeadLineEntity? = null
    var mIsRefresh = true
    var mIsManagerLongPress = false
    var mRadioListViewModel: MuaRadioListFragmentViewModel? = null
    var isRequestBroading = false

    /**
     * Bound to the main looper so the delayed headline insertion runs on the UI thread.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                INSERT_TO_RADIO_LIST_FRAGMENT -> {
                    // msg.obj holds the hashCode of the headline that scheduled this message; if a
                    // newer headline has replaced it, the message is stale and is dropped.
                    if (msg.obj is Int && mCurTouTiaoEntity?.hashCode() != msg.obj) {
                        return
                    }
                    insertTouTiaoViewIntoRadioListFragment(mCurTouTiaoEntity)
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.mua_fragment_radio_list

    /**
     * Registers for EventBus before the first load so no emoji-reply event is missed;
     * onDestroyView unregisters it.
     */
    override fun initData() {
        EventBus.getDefault().register(this)
        loadListData(true)
    }

    override fun initView() {
        // Outside the room page, the headline view comes from this layout; in the room page it
        // stays as assigned from outside.
        if (!isInRoomPage()) {
            touTiaoView = mRootView.findViewById(R.id.mtv_toutiao)
            touTiaoView?.activity = requireActivity()
            touTiaoView?.setGlideWith(this)
        }

        mAdapter = MuaRadioListAdapter(requireContext())
        mAdapter?.setDefaultBackground(isInRoomPage())
        mAdapter?.setExtra(this)

        mRecyclerView?.run {
            adapter = mAdapter
            layoutManager = LinearLayoutManager2(requireContext())
        }

        mHolderView?.showLoading()

        initListener()

        // Each headline is stored first, so that mHandler can check later that its delayed message
        // still matches the current headline.
        mRadioListViewModel?.headline?.observe(this) {
            mCurTouTiaoEntity = it
            setTouTiaoData(it)
        }

        mRadioListViewModel?.broadId?.observe(this) {
            deleteAdapterRadio(it)
        }

        mRadioListViewModel?.loading?.observe(this) {
            refreshSRL?.finishRefresh()
            refreshSRL?.finishLoadMore()
            // The empty view is shown only after a refresh finishes, with the headline hidden and
            // no list items; an empty load-more result keeps the existing list.
            if (!it && mIsRefresh && touTiaoView?.visibility == View.GONE) {
                //只有请求完了，并且没有有效内容（头条）才显示空View
                val isEmpty = (mAdapter?.data?.size ?: 0) == 0
                if (isEmpty) {
                    mHolderView?.showEmpty()
                }
            }
            isRequestBroading = false
        }

        // Collects for as long as the fragment's lifecycle lasts; events with null content are
        // skipped.
        lifecycleScope.launch {
            IMUtil.superGroupFlow.collect {
                if (it.content == null) return@collect
                val content = it.content!!
                when (it.type) {
                    "headline" -> {
                        // Parse failures are swallowed by runCatching, so a malformed event never
                        // breaks the collector.
                        kotlin.runCatching {
                            val entity =
                                content.toJavaObject(MuaHeadLineEntity::class.java)
                            entity?.run {
                                // Goes through the LiveData rather than calling setTouTiaoData
                                // directly, so socket headlines follow the same path as view-model
                                // headlines.
                                mRadioListViewModel?.headline?.value = this
                            }
                        }
                    }

                    "onSendUserBroadcast" -> {
                        kotlin.runCatching {
                            val data = content.toJavaObject(UserBroMessageVo::class.java)
                            data?.run {
                                insertItem(this)
                            }
                        }
                    }

                    "onDeleteUserBroadcast" -> {
                        kotlin.runCatching {
                            val data = content.toJavaObject(UserBroMessageVo::class.java)
                            data?.run {
                                deleteAdapterRadio(this.msgId)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only one delayed insertion is kept pending: any earlier one is removed first. For example, a
     * showTime of 15 delays the move by 15 × 1000 = 15000 ms.
     */
    fun sendDelayInsertMsg(entity: MuaHeadLineEntity) {
        mHandler.removeMessages(INSERT_TO_RADIO_LIST_FRAGMENT)
        val msg = Message()
        msg.what = INSERT_TO_RADIO_LIST_FRAGMENT
        msg.obj = entity.hashCode()
        mHandler.sendMessageDelayed(msg, entity.showTime * 1000)
    }

    /**
     * The base version only hides the holder view; subclasses add the item to the list.
     */
    open fun insertItem(item: UserBroMessageVo?) {
        if (mHolderView?.visibility == View.VISIBLE) {
            mHolderView?.hide()
        }
    }

    fun insertTouTiaoViewIntoRadioListFragment(entity: MuaHeadLineEntity?) {
        // If the headline view is already in the content layout, only its hide is rescheduled.
        // Otherwise it is detached from its current parent and re-added at index 1, but only when
        // the layout has more than one child.
        if (!isDetached && touTiaoView != null && entity != null) {
            if (touTiaoView?.parent == contentRootLL) {
                touTiaoView?.scheduleHide()
            } else {
                if (touTiaoView?.parent != null) {
                    (touTiaoView?.parent as ViewGroup).removeView(touTiaoView)
                }
                if ((contentRootLL?.childCount ?: 0) > 1) {
                    touTiaoView?.setPadding(0, ScreenUtils.dpToPx(8), 0, ScreenUtils.dpToPx(8))
                    contentRootLL?.addView(touTiaoView, 1)
                }
                touTiaoView?.scheduleHide()
                // Image loading is bound again to this fragment after the move, because
                // insertTouTiaoViewIntoRoomPage binds it to the room page context.
                touTiaoView?.setGlideWith(this)
            }
        }
    }

    fun insertTouTiaoViewIntoRoomPage() {
        if (!isDetached && touTiaoView != null) {
            // Does nothing if the view is already in the room-page parent, so repeated headlines
            // do not re-add it.
            if (touTiaoView?.parent != touTiaoViewRoomPageParent) {
                if (touTiaoView?.parent != null) {
                    (touTiaoView?.parent as ViewGroup).removeView(touTiaoView)
                }
                // Right padding of 7 dp is added here, which the in-list placement does not use.
                touTiaoView?.setPadding(0, ScreenUtils.dpToPx(8), ScreenUtils.dpToPx(7), ScreenUtils.dpToPx(8))
                touTiaoViewRoomPageParent?.addView(touTiaoView)
                touTiaoView?.setGlideWith(touTiaoViewRoomPageParent?.context)
            }
        }
    }

    open fun isInRoomPage() = false

    /**
     * Default paging values for subclasses; the base class itself does not read them.
     */
    open fun getPageSize(): Int = 20

    open fun getLastId(): Long = -1L

    /**
     * The base version only sets the in-flight flag; the loading observer clears it.
     */
    open fun loadListData(isRefresh: Boolean) {
        isRequestBroading = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any pending headline move so that it cannot touch views after they are destroyed.
        mHandler.removeMessages(INSERT_TO_RADIO_LIST_FRAGMENT)
        EventBus.getDefault().unregister(this)
    }

    private fun setTouTiaoData(entity: MuaHeadLineEntity) {
        AppLogger.logInfo(TAG, "setToutiaoData ${entity}")
        // In the room page, the headline is shown in the outer parent first and then moved into
        // the list after entity.showTime seconds.
        if (isInRoomPage()) {
            insertTouTiaoViewIntoRoomPage()
            sendDelayInsertMsg(entity)
        }
        if (mHolderView?.visibility == View.VISIBLE) {
            mHolderView?.hide()
        }
        if (touTiaoView?.visibility == View.GONE) {
            touTiaoView?.visibility = View.VISIBLE
        }
        // Slides the banner in from one full parent width to the left, over 1000 ms.
        val translateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f
        )
        translateAnimation.setDuration(1000)
        translateAnimation.start()
        touTiaoView?.setAnimation(translateAnimation)
        touTiaoView?.updateToutiaoData(entity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReplayChangeEvent(event: EmojiReplyEvent) {
        // Only positive broadcast ids are matched; the first list item with that msgId gets at
        // most the first three emojis, and is then redrawn.
        if (event.broadId > 0) {
            val updateData = mAdapter?.data?.firstOrNull { it.msgId == event.broadId }
            if (updateData != null) {
                updateData.emojiPackReply = event.emojis?.take(3)
                mAdapter?.updateItem(updateData)
            }
        }
    }

    /**
     * 显示管理界面弹窗
     * @param toutiaoMode   头条模式
     * @param item   广播
     * @param v  长按控件
     */
    fun showManagerDialog(toutiaoMode: Boolean, item: UserBroMessageVo?, v: View) {
        AppLogger.logInfo(TAG, "showManagerDialog-item=$item")
        // The popup appears only when the admin query returns code 1 and isAdmin is exactly true;
        // any other result does nothing.
        GroupSecurityApi.queryUserIsAdmin(this) { code, _, isAdmin ->
            if (code == 1 && isAdmin == true) {
                // The popup is created once and reused, but its listener is replaced on every call
                // so that the callbacks act on the current item and pressed view.
                if (mManagerDialog == null) {
                    mManagerDialog = ManagerPopup(requireContext())
                }
                if (toutiaoMode) {
                    mManagerDialog?.showToutiaoMode()
                } else {
                    mManagerDialog?.showRadioMode()
                }
                mManagerDialog?.listener = object : ManagerPopup.ManagerListener {
                    override fun onDismiss() {
                        v.alpha = 1f
                    }

                    override fun onLimitPublish(isToutiao: Boolean) {
                        showLimitDaySelectDialog(isToutiao, item)
                    }

                    override fun onDelete(isToutiao: Boolean) {
                        if (isToutiao) {
                            // 头条删除
                            touTiaoView?.showDeleteConfirm()
                        } else {
                            deleteRadio(item)
                        }
                    }
                }
                mManagerDialog?.message = item
                mManagerDialog?.show(activity, v)
                VibratorUtils.INSTANCE.vibrate(context, 30, 70)
                // Dims the pressed view while the popup is open; onDismiss sets alpha back to 1.
                v.alpha = 0.3f
            }
        }
    }

    private fun showLimitDaySelectDialog(isToutiao: Boolean, item: UserBroMessageVo?) {
        MuaDaysSelectDialog().apply {
            daysSelectListener = object : MuaDaysSelectDialog.DaysSelectListener {
                override fun onDaysSelected(
                    days: Int,
                    labelRes: Int
                ) {
                    // Headline limits go through the headline view's own purchase confirmation,
                    // while broadcast limits ask for confirmation here.
                    if (isToutiao) {
                        touTiaoView?.showPurchaseConfirm(
                            days,
                            labelRes
                        )
                    } else {
                        limitPublishRadio(item, days, labelRes)
                    }
                }
            }
        }.show(
            requireActivity().supportFragmentManager,
            "MuaDaysSelectDialog"
        )
    }

    private fun limitPublishRadio(
        item: UserBroMessageVo?,
        days: Int,
        labelRes: Int
    ) {
        // A null item, as passed from the headline long-press path, ends the call without showing
        // a dialog.
        item ?: return
        val dialog = CancelConfirmDialog(requireActivity())
        dialog.setTitle(
            requireContext().getString(
                com.garvolio.resource.R.string.limit_publish_radio_confirm_tip,
                item.userName,
                requireContext().getString(labelRes)
            )
        )
        dialog.setListener(object : CancelConfirmDialog.ActionListener {
            override fun onCancel() {
            }

            override fun onConfirm() {
                // Converts days to minutes, so 3 days gives 3 × 24 × 60 = 4320. Zero or negative
                // values are passed through unchanged.
                val mins = if (days <= 0) days else days * 24 * 60
                GroupSecurityApi.limitUserPermission(
                    this@MuaRadioListFragment,
                    mins,
                    2,
                    item.userId
                ) { code, msg, _ ->
                    if (code == 1) {
                        ToastUtils.showToast(msg)
                    } else {
                        ToastUtils.showToast(msg)
                    }
                }
            }
        })
        dialog.show()
    }

    /**
     * 删除广播
     * @param item 广播
     */
    private fun deleteRadio(item: UserBroMessageVo?) {
        val dialog = CancelConfirmDialog(requireActivity())
        dialog.setTitle(requireContext().getString(com.garvolio.resource.R.string.msg_delete_radio_confirm_tip))
        dialog.setListener(object : CancelConfirmDialog.ActionListener {
            override fun onCancel() {
            }

            override fun onConfirm() {
                item?.run {
                    // Only sends the id to the view model; the row is removed when broadId emits
                    // and deleteAdapterRadio runs.
                    mRadioListViewModel?.loadBroadId(item.msgId)
                }
            }
        })
        dialog.show()
    }

    private fun initListener() {
        // A refresh resets paging by loading with true; load-more passes false.
        refreshSRL?.setOnRefreshListener {
            loadListData(true)
        }
        refreshSRL?.setOnLoadMoreListener {
            loadListData(false)
        }
        mHolderView?.listener = object : MuaHolderView.OnRetryListener {
            override fun onRetry() {
                AppLogger.logInfo(TAG, "onClickRetry")
                loadListData(true)
            }
        }
        setToutiaoListener()
        mAdapter?.setListener(object : MuaRadioListAdapter.OnItemActionListener {
            override fun onItemClick(position: Int, item: UserBroMessageVo) {
                AppLogger.logInfo(TAG, "onClickItem position=${position} item=${item}")
                navigateToRoomOrIM(item.roomId, item.userId, item.userName)
            }

            override fun onAvatarClick(position: Int, item: UserBroMessageVo) {
                AppLogger.logInfo(TAG, "onAvatarClick position=${position} item=${item}")
                navigateToUserInfo(item.userId)
            }

            override fun onItemLongClick(position: Int, item: UserBroMessageVo, v: View?) {
                v?.run {
                    showManagerDialog(false, item, this)
                }
            }

            override fun onReplyClick(position: Int, item: UserBroMessageVo) {
                AppLogger.logInfo(TAG, "toReplayRedio position=${position} item=${item}")
                showRadioReplyDialog(item)
            }

            override fun onEmojiAddClick(position: Int, item: UserBroMessageVo) {
                AppLogger.logInfo(TAG, "toAddReplay position=${position} item=${item}")
                showRadioEmotionAddDialog(item)
            }
            override fun onListCleared() {
                // Closes any open delete popup once the adapter reports that the list has been
                // emptied.
                mRadioDeleteDialog?.dismiss()
            }
        })
    }

    fun setToutiaoListener() {
        touTiaoView?.setActionListener(object : MuaToutiaoView.ActionListener {
            override fun onLongClick(item: MuaHeadLineEntity?) {
                AppLogger.logInfo(TAG, "onLongClick ${item}")
                // A headline long-press checks admin rights and then goes straight to the day
                // picker with no item, so only the headline branch of onDaysSelected applies.
                if (touTiaoView != null) {
                    GroupSecurityApi.queryUserIsAdmin(this@MuaRadioListFragment) { code, msg, isAdmin ->
                        if (code == 1 && isAdmin == true) {
                            showLimitDaySelectDialog(true, null)
                        }
                    }
                }
            }

            override fun onContentClick(item: MuaHeadLineEntity) {
                AppLogger.logInfo(TAG, "onClickItem ${item}")
                // A headline whose userinfo is missing falls back to uid 0, which
                // navigateToUserInfo rejects and navigateToRoomOrIM passes on as the user id.
                navigateToRoomOrIM(item.roomId, item.userinfo?.uid ?: 0L, item.userinfo?.nickname)
            }

            override fun onAvatarClick(item: MuaHeadLineEntity) {
                AppLogger.logInfo(TAG, "onAvatarClick ${item}")
                navigateToUserInfo(item.userinfo?.uid ?: 0L)
            }
        })
    }

    /**
     * 点击个人信息
     * @param uid 用户id
     */
    private fun navigateToUserInfo(uid: Long) {
        // clickNavToRoomTime is shared with navigateToRoomOrIM, so any two navigation taps less
        // than 600 ms apart count as one. Non-positive uids are ignored.
        if (uid <= 0 || System.currentTimeMillis() - clickNavToRoomTime < 600) {
            return
        }
        clickNavToRoomTime = System.currentTimeMillis()
        // Inside a room, the user card is opened through a room event; elsewhere, the profile
        // screen is opened by router path with the uid as key_userId.
        if (isInRoomPage()) {
            // 在房间页，点击头像弹窗处理  直接打开用户资料卡
            RoomBundle.getInstance()
                .sendMessage(RoomEventConfig.userCardEvent, TimedItem(uid, false))
        } else {
            // 不在房间页，点击头像弹窗处理  直接出个人主页
            ARouter.getInstance().build("/MuaHomePage/UserInfoActivity")
                .withLong("key_userId", uid).navigation(context)
        }
    }

    /**
     * 跳转聊天或者房间页面
     * @param roomId 房间id
     * @param userId  用户id
     * @param userName 用户名称
     */
    private fun navigateToRoomOrIM(roomId: Long, userId: Long, userName: String?) {
        AppLogger.logInfo(
            TAG,
            "navigateToRoomOrIM roomId=${roomId} userId=${userId} userName=${userName}"
        )
        // Unlike navigateToUserInfo, this has no check on the user id, so only the 600 ms debounce
        // guards it.
        if (System.currentTimeMillis() - clickNavToRoomTime < 600) return
        clickNavToRoomTime = System.currentTimeMillis()
        // 语音房
        if (roomId > 0) {
            VoiceLiveRouter.startRoomAudience(
                VoiceLiveRouter.INSTANCE, requireActivity(), roomId,
                ErrorCodes.ErrorType.getAudienceType(), userId, false, false, false, 0L
            )
            return
        }

        // 单聊
        if (userId == MuaHttpClient.getUid()) {
            ToastUtils.showResId(com.garvolio.resource.R.string.talk_self_toast);
             return;
        }
        ImRouter.navigateToChat(
            requireContext(),
            userId,
            userName,
            ResultCodes.Result2.getResultCode()
        )
    }

    private fun showRadioReplyDialog(item: UserBroMessageVo) {
        AppLogger.logInfo(TAG, "showRadioReplyDialog item=${item}")
        // Any exception from building or showing the dialog, such as a detached activity, is
        // swallowed.
        runCatching {
            MuaReplyBroadDialog().apply {
                setBroMessage(item)
                show(this@MuaRadioListFragment.requireActivity().supportFragmentManager, "MuaRadioReplyDialog")
            }
        }
    }

    private fun showRadioEmotionAddDialog(item: UserBroMessageVo) {
        AppLogger.logInfo(TAG, "showRadioEmotionAddDialog item=${item}")
        runCatching {
            MuaEmotionAddDialog().apply {
                setBrodcastId(item.msgId)
                show(this@MuaRadioListFragment.requireActivity().supportFragmentManager, "MuaEmotionAddDialog")
            }
        }
    }

    /**
     * 删除广播
     * @param msgId 广播id
     */
    private fun deleteAdapterRadio(msgId: Long) {
        AppLogger.logInfo(TAG, "deleteAdapterRadio msgId=${msgId}")
        // Ids of zero or below are ignored; only the first row with a matching msgId is removed,
        // and no match leaves the list unchanged.
        if (msgId > 0) {
            mAdapter?.data?.firstOrNull { it.msgId == msgId }?.let {
                mAdapter?.deleteItem(it)
            }
        }
    }

}
