/*
 * Shows a bottom sheet of gifts in a four-column grid, lets the user pick one and passes the pick
 * to selectListener on confirm. onActivityCreated runs initWidget, initListener, then initData,
 * and that order matters: the adapter built in initWidget must exist before the item listener is
 * attached and before fetched gifts are loaded into it. initData reads checkGiftId into
 * selectedGiftId and requestGiftTypes loads the first gift group. markCheckedGifts then sets each
 * gift's checked flag and selectedGift, which later item clicks replace and the confirm button
 * reports.
 */
package com.garvolio.gift.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.GradeNoticeApi
import callback.OnItemClickListener
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.GridLayoutManager2
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.gift.R
import com.garvolio.gift.adapter.LiveGiftAdapter
import com.garvolio.muacommon.entity.MuaGiftEntity
import com.garvolio.views.view.MuaHolderView
import ui.DataInitializer

/**
 * 礼物选择弹窗（底部弹出）。
 * - 没有传入 `checkGiftId`：默认选中第一个礼物
 * - 有 `checkGiftId`：自动选中同 id 的礼物
 * 点击列表项进行选择，点击"确认"返回所选礼物。
 */
class MuaGiftCheckDialog : MuaBaseDialogFragment(), DataInitializer {

    private val TAG = "MuaGiftCheckDialog"

    // 当前选中的礼物 id（初始为传入的 checkGiftId）
    private var selectedGiftId: Long = 0L
    // 当前选中的礼物对象
    private var selectedGift: MuaGiftEntity? = null

    private var giftAdapter: LiveGiftAdapter? = null

    /**
     * Lazy caches the first lookup, including null, so if requireRootView returns null on first
     * access this view stays null for the dialog's life; the other lazy views behave the same way.
     */
    private val titleView by lazy { findTitleView() }
    private fun findTitleView(): TextView? = requireRootView()?.findViewById(R.id.tv_title)

    /**
     * Falls back to an empty string when no checkGiftTypeName argument is passed, and is used as
     * the format argument of the title.
     */
    private var giftTypeName: String? = null

    private val giftRecyclerView by lazy { findRecyclerView() }
    private fun findRecyclerView(): RecyclerView? = requireRootView()?.findViewById(R.id.rv_gift_select)

    private val holderView by lazy { findHolderView() }
    private fun findHolderView(): MuaHolderView? = requireRootView()?.findViewById(R.id.mhv_holder_gift_select)

    private val confirmView by lazy { findConfirmView() }
    private fun findConfirmView(): TextView? = requireRootView()?.findViewById(R.id.tv_confirm)

    /** 选择监听 */
    var selectListener: GiftSelectListener? = null

    interface GiftSelectListener {
        /** 用户确认后回调，返回被选中的礼物（可能为 null） */
        fun onGiftSelected(gift: MuaGiftEntity?)
    }

    /**
     * 请求礼物列表并填充 RecyclerView
     */
    private fun requestGiftTypes() {
        // The list stays hidden while loading and also on an empty response, since only the
        // non-empty success branch makes it visible again.
        giftRecyclerView?.visibility = View.GONE
        holderView?.showLoading()
        GradeNoticeApi.fetchGiftTypes(0) { code, msg, list ->
            when {
                code == 1 -> {
                    if (list.isNullOrEmpty()) {
                        holderView?.showEmpty()
                        return@fetchGiftTypes
                    }
                    holderView?.hide()
                    giftRecyclerView?.visibility = View.VISIBLE
                    try {
                        // Only the first group's giftList is shown and any further groups are
                        // ignored; an exception here is only logged.
                        val listEntity = list[0]
                        val gifts = listEntity.giftList
                        // 先处理选中逻辑，再设置 adapter 数据
                        markCheckedGifts(gifts)
                        giftAdapter?.setData(gifts)
                    } catch (e: Exception) {
                        AppLogger.logErrorTagged(TAG, e.message)
                    }
                }
                else -> {
                    // The flag passed to showNetworkError is false only when code is -99.
                    holderView?.showNetworkError(code != -99)
                    ToastUtils.showToast(msg)
                }
            }
        }
    }

    /**
     * 标记选中的礼物：
     * - 若未传入 selectedGiftId，则默认选中第一个
     * - 若传入，则自动选中匹配 id 的礼物
     */
    private fun markCheckedGifts(gifts: List<MuaGiftEntity?>?) {
        if (gifts.isNullOrEmpty()) return

        for (i in gifts.indices) {
            // Example with ids 5, 7, 9: if selectedGiftId is 0, only gift 5 gets checked = 1 and
            // becomes selectedGift, with selectedGiftId set to 5; if it is 7, only gift 7 is
            // checked. With no match every flag is 0 and selectedGift keeps its earlier value,
            // which is null on first load, so confirm does nothing.
            if (selectedGiftId == 0L) {
                // 未传入 id 时默认选中第一项
                gifts[i]?.checked = if (i == 0) 1 else 0
            } else {
                // 按传入 id 选中
                gifts[i]?.checked = if (gifts[i]?.id == selectedGiftId) 1 else 0
                // With duplicate ids, the last matching gift becomes selectedGift.
                if (gifts[i]?.checked == 1) {
                    selectedGift = gifts[i]
                }
            }
        }

        // 未传入 id 时，记录第一项为选中礼物及其 id
        if (selectedGiftId == 0L && gifts.isNotEmpty()) {
            selectedGift = gifts[0]
            // A null first gift leaves selectedGiftId at 0.
            selectedGiftId = gifts[0]?.id ?: 0L
        }
    }

    /**
     * 确认选择：回调所选礼物
     */
    private fun confirmSelection() {
        selectListener?.onGiftSelected(selectedGift)
    }

    override fun getLayoutId(): Int = R.layout.mua_dialog_gift_check

    override fun initData() {
        // 获取传入参数
        selectedGiftId = arguments?.getLong("checkGiftId", 0L) ?: 0L
        requestGiftTypes()
    }

    override fun initListener() {
        // adapter 的每个 item 可触发选中回调（通过 MuaBaseAdapter 的 setOnItemClickListener）
        giftAdapter?.setOnItemClickListener(object : OnItemClickListener<MuaGiftEntity> {
            // Only selectedGift changes here; selectedGiftId and the checked flags keep the values
            // set by markCheckedGifts.
            override fun onItemClick(position: Int, t: MuaGiftEntity?) {
                selectedGift = t
            }
        })

        confirmView?.setDebouncedClickListener {
            // The click is debounced and ignored while nothing is selected, so this path never
            // passes null to the listener.
            if (selectedGift != null) {
                confirmSelection()
            }
        }
    }


    override fun initWidget() {
        // 用于显示弹窗标题的礼物类型名
        giftTypeName = arguments?.getString("checkGiftTypeName") ?: ""
        titleView?.text = getString(com.garvolio.resource.R.string.selected_your_send_quick_gift, giftTypeName)

        // Created here so that initListener and the fetch callback from initData find a non-null
        // adapter.
        giftAdapter = LiveGiftAdapter(context)
        giftAdapter!!.glideWith = this
        giftRecyclerView?.apply {
            // 关闭默认动画
            itemAnimator = null
            layoutManager = GridLayoutManager2(context, 4)
            adapter = giftAdapter
            addItemDecoration(FloatSpacingItemDecoration(1f, 3.5f))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initWidget()
        initListener()
        initData()
    }

    override fun setupWindow(window: Window?) {
        window?.apply {
            setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val params = attributes
            // Full width and content height, anchored at the bottom and sliding in with the
            // bottom-to-top animation.
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.BOTTOM
            attributes = params
        }
    }

    /**
     * Clears selectListener after the base teardown so the destroyed fragment no longer references
     * the host's callback.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 清除监听
        selectListener = null
    }
}
