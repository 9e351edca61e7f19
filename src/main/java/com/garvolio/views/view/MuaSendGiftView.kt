package com.garvolio.views.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import api.GradeNoticeApi
import app.balance.BalanceApi
import app.ui.callback.GiftSelectListener
import com.garvolio.activity.entity.MuaActivityEntity
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.HttpCanceler
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.gift.adapter.GiftPagerAdapter
import com.garvolio.giftnobility.entity.MuaGiftContinueSendGiftEntity
import com.garvolio.giftnobility.entity.MuaGiftSendLevel
import com.garvolio.giftnobility.model.MuaGiftSenderInfo
import com.garvolio.giftnobility.model.MuaGiftTypeList
import com.garvolio.muacommon.entity.MuaGiftEntity
import com.garvolio.muacommon.modelvo.MuaGiftSenderBean
import com.garvolio.provider.router.H5Router
import com.garvolio.provider.router.RechargeRouter
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.views.R
import com.garvolio.views.adapter.GiftCountAdapter
import com.garvolio.views.adapter.GiftPersonAdapter
import com.garvolio.views.entity.MuaSendGiftPeopleEntity
import com.garvolio.views.utils.MoneyHintDialog
import callback.OnItemClickListener
import event.CustomTextGiftFinishEvent
import org.greenrobot.eventbus.EventBus
import RelationProviders.AdProviderHolder
import ui.Destroyable

/**
 * The gift panel of the voice room and of private chat, laid over the host screen.
 *
 * The host passes the receivers and the context with [setArguments]: "sendUserList" (the
 * receivers, an ArrayList of MuaSendGiftPeopleEntity), "enterRoomEntity" (the room, when in one),
 * "activityInfo" (the first top-up activity) and "checkGiftTypeId" (the gift type page to open).
 * The panel shows the gift types as pages of gifts, the receivers to pick from, how many to send and
 * the coins left. Sending checks the choice, asks the server, updates the coins and tells the host
 * through [SendGiftSuccessCallBack]; in the room it then hides and offers the combo button, whose
 * taps come back as [sendGift] with no gift, resending the last gift to the same receivers.
 */
class MuaSendGiftView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Destroyable {

    /**
     * Told after a send succeeded: the gift, how many of it each receiver got, and the receivers.
     */
    fun interface SendGiftSuccessCallBack {
        fun onSendGiftSuccess(nobLiveGift: MuaGiftEntity, giftCount: Int, beans: List<MuaSendGiftPeopleEntity>)
    }

    private val TAG = "MuaSendGiftView"

    private val contentRoot: View by lazy { findViewById(R.id.fl_gift_content) }
    private val panel: View by lazy { findViewById(R.id.layoutGiftPanel) }
    private val activityBannerRoot: FrameLayout by lazy { findViewById(R.id.fl_activity_banner_root) }
    private val detailBanner: MuaGiftDetailBannerView by lazy { findViewById(R.id.mgdbv_detail_banner) }
    private val selectAllView: TextView by lazy { findViewById(R.id.tv_select_all) }
    private val receiverRV: RecyclerView by lazy { findViewById(R.id.rv_gift_receiver) }
    private val typeIndicator: MuaViewPagerIndicator2 by lazy { findViewById(R.id.tab_gift_type) }
    private val giftPager: ViewPager by lazy { findViewById(R.id.vp_gift_panel) }
    private val coinLayout: View by lazy { findViewById(R.id.ll_coin_layout) }
    private val coinView: TextView by lazy { findViewById(R.id.tv_gift_coin) }
    private val sendNumView: TextView by lazy { findViewById(R.id.tv_send_num) }
    private val sendNumArrow: View by lazy { findViewById(R.id.iv_send_num_arrow) }
    private val sendView: TextView by lazy { findViewById(R.id.tv_gift_send) }
    private val sendLevelRV: RecyclerView by lazy { findViewById(R.id.rv_gift_send_level) }

    private val personAdapter = GiftPersonAdapter(context)
    private val countAdapter = GiftCountAdapter(context)
    private val pagerAdapter = GiftPagerAdapter(context)

    private var sendCallback: SendGiftSuccessCallBack? = null

    /** The room the panel sends in; receivers without a room of their own are sent in it. */
    var roomId: Long = 0

    private var isPrivateChat = false
    private var privateSendType: Long = -1L
    private var activityEntity: MuaActivityEntity? = null
    private var enterRoomEntity: MuaJoinRoomEntity? = null
    private var checkGiftTypeId: Int = -1

    private var giftTypes: List<MuaGiftTypeList> = emptyList()
    private var loadingGiftTypes = false
    private var selectedGift: MuaGiftEntity? = null
    private var sendCount = 1

    /** The last successful send, which a combo tap repeats. */
    private var lastGift: MuaGiftEntity? = null
    private var lastCount = 1
    private var lastReceivers: List<MuaSendGiftPeopleEntity> = emptyList()

    private var sending = false
    private var reqIndex = 0
    private var destroyed = false

    init {
        View.inflate(context, R.layout.mua_dialog_send_gift, this)
        visibility = View.GONE
        initWidget()
        initListener()
    }

    private fun initWidget() {
        receiverRV.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        receiverRV.adapter = personAdapter
        sendLevelRV.layoutManager = LinearLayoutManager(context)
        sendLevelRV.adapter = countAdapter
        countAdapter.setData(SEND_COUNTS.map { count -> MuaGiftSendLevel().apply { numberOfGifts = count } })
        pagerAdapter.setTag(context)
        giftPager.adapter = pagerAdapter
        typeIndicator.setViewPager(giftPager)
        updateSendCount(1)
    }

    private fun initListener() {
        // A tap on the dim area closes the count list first, then the panel.
        contentRoot.setOnClickListener {
            if (sendLevelRV.visibility == View.VISIBLE) {
                sendLevelRV.visibility = View.GONE
            } else {
                hide()
            }
        }
        // Taps inside the panel stay in the panel.
        panel.setOnClickListener { sendLevelRV.visibility = View.GONE }

        pagerAdapter.setListener(object : GiftPagerAdapter.PageListener {
            override fun onPageSelected(position: Int) {
                // The empty page's retry: load the gift types again.
                loadGiftTypes()
            }

            override fun onGiftSelected(gift: MuaGiftEntity?) {
                selectGift(gift)
            }
        })

        personAdapter.listener = object : GiftPersonAdapter.OnSelectionListener {
            override fun onItemSelected(position: Int, allSelected: Boolean) {
                selectAllView.isSelected = allSelected
            }

            override fun onSelectionLimitExceeded() {
                ToastUtils.showResId(com.garvolio.resource.R.string.gift_un_support_send_to_many_people)
            }
        }
        selectAllView.setDebouncedClickListener {
            // The single-receiver gifts allow no "all".
            val single = selectedGift?.let { isSingleReceiverGift(it) } ?: false
            if (single && personAdapter.itemCount > 1) {
                ToastUtils.showResId(com.garvolio.resource.R.string.gift_un_support_send_to_many_people)
                return@setDebouncedClickListener
            }
            val selectAll = !selectAllView.isSelected
            personAdapter.selectAll(selectAll)
            selectAllView.isSelected = selectAll
        }

        countAdapter.setOnItemClickListener(object : OnItemClickListener<MuaGiftSendLevel> {
            override fun onItemClick(position: Int, t: MuaGiftSendLevel?) {
                t?.let { updateSendCount(it.numberOfGifts) }
                sendLevelRV.visibility = View.GONE
            }
        })
        val toggleCounts = View.OnClickListener {
            sendLevelRV.visibility = if (sendLevelRV.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        sendNumView.setOnClickListener(toggleCounts)
        sendNumArrow.setOnClickListener(toggleCounts)

        coinLayout.setDebouncedClickListener { RechargeRouter.INSTANCE.navigateToRecharge(context) }
        sendView.setDebouncedClickListener { sendGift(selectedGift) }

        detailBanner.listener = object : MuaGiftDetailBannerView.OnDetailClickListener {
            override fun onDetailClick(url: String?) {
                if (!url.isNullOrEmpty()) H5Router.INSTANCE.openH5(context, url)
            }
        }
    }

    fun setSendGiftSuccessCallBack(callback: SendGiftSuccessCallBack?) {
        this.sendCallback = callback
    }

    /**
     * Takes the receivers and the rest of the context; see the class comment for the keys. A
     * bundle without receivers keeps the ones the panel has.
     */
    fun setArguments(bundle: Bundle?) {
        if (bundle == null) return
        val people: ArrayList<MuaSendGiftPeopleEntity>? = bundle.getParcelableArrayList("sendUserList")
        if (people != null) {
            personAdapter.setData(people)
            selectAllView.isSelected = people.isNotEmpty() && people.all { it.selected == 1 }
        }
        checkGiftTypeId = bundle.getInt("checkGiftTypeId", -1)
        bundle.getParcelable<MuaActivityEntity>("activityInfo")?.let { activityEntity = it }
        bundle.getParcelable<MuaJoinRoomEntity>("enterRoomEntity")?.let { enterRoomEntity = it }
        updateActivityBanner()
        selectCheckedType()
        // A gift that takes one receiver keeps that rule for the new receivers.
        selectedGift?.let { applyReceiverRule(it) }
    }

    /**
     * In private chat there is one receiver, so "all" is hidden.
     */
    fun setPrivateChat(privateChat: Boolean) {
        isPrivateChat = privateChat
        selectAllView.visibility = if (privateChat) View.GONE else View.VISIBLE
    }

    /**
     * The private-chat unlock a gift pays for, sent with the next gifts; -1 for none.
     */
    fun setPrivateSendType(sendType: Long) {
        privateSendType = sendType
    }

    fun setActivityEntity(entity: MuaActivityEntity?) {
        activityEntity = entity
    }

    /**
     * Shows the first top-up banner over the panel while the user has not made a first charge.
     */
    fun updateActivityBanner() {
        activityBannerRoot.removeAllViews()
        val entity = activityEntity
        if (entity == null || !entity.hasFirstTopUpRActivity()) {
            activityBannerRoot.visibility = View.GONE
            return
        }
        val banner = AdProviderHolder.getFirstTopUpProvider()?.createFirstTopUpView(context, entity)
        if (banner == null) {
            activityBannerRoot.visibility = View.GONE
            return
        }
        activityBannerRoot.addView(banner)
        activityBannerRoot.visibility = View.VISIBLE
    }

    fun show() {
        if (destroyed) return
        visibility = View.VISIBLE
        sendLevelRV.visibility = View.GONE
        if (giftTypes.isEmpty()) {
            loadGiftTypes()
        }
        loadBalance()
    }

    fun hide() {
        visibility = View.GONE
        sendLevelRV.visibility = View.GONE
    }

    fun isShowing(): Boolean = visibility == View.VISIBLE

    /**
     * Back to a fresh panel: no gift chosen, one of it, no receivers.
     */
    fun reset() {
        clearGiftSelection()
        updateSendCount(1)
        personAdapter.setData(emptyList())
        selectAllView.isSelected = false
        detailBanner.visibility = View.GONE
        privateSendType = -1L
    }

    /**
     * Closes the panel; it can be shown again.
     */
    fun release() {
        hide()
        detailBanner.visibility = View.GONE
    }

    override fun destroy() {
        if (destroyed) return
        destroyed = true
        release()
        HttpCanceler.cancel(this)
        sendCallback = null
    }

    /**
     * Sends [gift] (the chosen one when shown) to the chosen receivers. With no gift, while the
     * panel is hidden, it repeats the last successful send (the combo button).
     */
    fun sendGift(gift: MuaGiftEntity?) {
        if (sending) return
        val repeat = gift == null && !isShowing()
        val sendingGift = gift ?: if (repeat) lastGift else selectedGift
        if (sendingGift == null) {
            ToastUtils.showResId(com.garvolio.resource.R.string.please_check_gift_at_first)
            return
        }
        val receivers = if (repeat) lastReceivers else personAdapter.getData().filter { it.selected == 1 }
        val count = if (repeat) lastCount else sendCount
        if (receivers.isEmpty()) {
            ToastUtils.showResId(com.garvolio.resource.R.string.gift_pick_hint)
            return
        }
        if (receivers.any { it.taggerUserId == MuaHttpClient.getUid() }) {
            ToastUtils.showResId(com.garvolio.resource.R.string.cannot_send_gift_to_self)
            return
        }
        if (sendingGift.isFlyMikeGift() && receivers.size > 1) {
            ToastUtils.showResId(com.garvolio.resource.R.string.fly_mike_gift_unsupport_send_a_group)
            return
        }
        if (sendingGift.isCustomTextGift()) {
            if (receivers.size > 1) {
                ToastUtils.showResId(com.garvolio.resource.R.string.gift_un_support_send_to_many_people)
                return
            }
            askCustomText(sendingGift, receivers, count)
            return
        }
        requestSend(sendingGift, receivers, count, null, null)
    }

    /**
     * A custom-text gift goes out with the text the user writes in the gift module's dialog; the
     * dialog stays open, in its sending state, until the answer comes.
     */
    private fun askCustomText(gift: MuaGiftEntity, receivers: List<MuaSendGiftPeopleEntity>, count: Int) {
        val manager = (context as? FragmentActivity)?.supportFragmentManager ?: return
        AdProviderHolder.getGiftProvider()?.showCustomTextGiftDialog(
            manager, gift, receivers.first().headImage, count,
            GiftSelectListener { text, _, dialog -> requestSend(gift, receivers, count, text, dialog) }
        )
    }

    private fun requestSend(
        gift: MuaGiftEntity,
        receivers: List<MuaSendGiftPeopleEntity>,
        count: Int,
        customText: String?,
        textDialog: DialogFragment?
    ) {
        val fromPanel = isShowing()
        val infoList = receivers.map { people ->
            MuaGiftSenderInfo().apply {
                taggerUserId = people.taggerUserId
                showId = people.showId ?: enterRoomEntity?.showid
                this.roomId = if (people.roomId > 0) people.roomId else this@MuaSendGiftView.roomId
                anchorId = people.anchorId
            }
        }
        val liveType = enterRoomEntity?.liveType ?: receivers.first().type
        val backId = if (gift.backid > 0) gift.backid else -1L
        sending = true
        GradeNoticeApi.sendGift(
            backId, gift.id, infoList, count, receivers.first().shortVideoId, liveType,
            privateSendType, customText, ++reqIndex
        ) { code, msg, _, giftInfoList ->
            sending = false
            if (customText != null) {
                EventBus.getDefault().post(CustomTextGiftFinishEvent())
            }
            onSendResult(code, msg, giftInfoList, gift, receivers, count, fromPanel, textDialog)
        }
    }

    private fun onSendResult(
        code: Int,
        msg: String?,
        giftInfoList: List<MuaGiftSenderBean?>?,
        gift: MuaGiftEntity,
        receivers: List<MuaSendGiftPeopleEntity>,
        count: Int,
        fromPanel: Boolean,
        textDialog: DialogFragment?
    ) {
        AppLogger.logInfo(TAG, "sendGift code=$code gift=${gift.id} count=$count receivers=${receivers.size}")
        if (destroyed) return
        when (code) {
            1 -> {
                textDialog?.dismissAllowingStateLoss()
                giftInfoList?.firstOrNull()?.let { showCoin(it.userCoin) }
                // A backpack gift is used up by what was sent.
                if (gift.backid > 0) {
                    gift.number = maxOf(0, gift.number - count * receivers.size)
                    pagerAdapter.refreshCurrentPage()
                }
                lastGift = gift
                lastCount = count
                lastReceivers = receivers
                sendCallback?.onSendGiftSuccess(gift, count, receivers)
                if (!isPrivateChat) {
                    // In the room the panel makes way for the combo button.
                    if (fromPanel) hide()
                    RoomBundle.getInstance().sendMessage(
                        RoomEventConfig.continueSendGiftButtonVisibleEvent,
                        MuaGiftContinueSendGiftEntity().apply {
                            visible = true
                            firstShow = fromPanel
                            reqTime = System.currentTimeMillis()
                        }
                    )
                }
            }
            // Not enough coins.
            MONEY_NOT_ENOUGH -> MoneyHintDialog.INSTANCE.showDefaultHint(context)
            else -> ToastUtils.showToast(msg)
        }
    }

    private fun loadGiftTypes() {
        if (loadingGiftTypes) return
        loadingGiftTypes = true
        GradeNoticeApi.fetchGiftTypes(0) { code, msg, list ->
            loadingGiftTypes = false
            if (destroyed) return@fetchGiftTypes
            if (code == 1 && list != null) {
                showGiftTypes(list)
            } else {
                AppLogger.logErrorTagged(TAG, "getGiftTypeList code=$code msg=$msg")
                if (isShowing()) ToastUtils.showToast(msg)
            }
        }
    }

    private fun showGiftTypes(types: List<MuaGiftTypeList>) {
        giftTypes = types
        clearGiftSelection()
        typeIndicator.setTitles(types.map { it.giftTypeName ?: "" })
        pagerAdapter.setPageCount(types.size)
        pagerAdapter.setGifts(types.flatMap { it.giftList ?: emptyList() })
        pagerAdapter.isEnabled = true
        pagerAdapter.notifyDataSetChanged()
        // Every page is made at once, so each can be filled now.
        giftPager.offscreenPageLimit = maxOf(1, types.size)
        giftPager.post { fillPages() }
        selectCheckedType()
    }

    private fun fillPages() {
        giftTypes.forEachIndexed { index, type -> pagerAdapter.setPageGifts(index, type.giftList ?: emptyList()) }
    }

    /** Turns to the gift type the host asked for, when it is among the loaded ones. */
    private fun selectCheckedType() {
        if (checkGiftTypeId < 0) return
        val index = giftTypes.indexOfFirst { it.giftTypeId == checkGiftTypeId }
        if (index >= 0) {
            giftPager.currentItem = index
            typeIndicator.setSelect(index)
        }
    }

    /**
     * One gift is chosen across all pages: choosing another clears the mark on the previous one.
     */
    private fun selectGift(gift: MuaGiftEntity?) {
        val previous = selectedGift
        if (previous != null && previous !== gift) {
            previous.checked = 0
            val page = pageOf(previous)
            if (page >= 0) pagerAdapter.refreshPage(page)
        }
        selectedGift = if (gift?.checked == 1) gift else null
        val chosen = selectedGift
        if (chosen == null) {
            detailBanner.visibility = View.GONE
            personAdapter.disableSingleSelect()
            return
        }
        applyReceiverRule(chosen)
        if (chosen.hasBannerUrl()) {
            detailBanner.bannerUrls = chosen.bannerUrls
            detailBanner.detailUrls = chosen.detailUrls
            detailBanner.visibility = View.VISIBLE
            detailBanner.refreshBanner()
        } else {
            detailBanner.visibility = View.GONE
        }
    }

    private fun applyReceiverRule(gift: MuaGiftEntity) {
        if (isSingleReceiverGift(gift)) {
            personAdapter.enableSingleSelect()
            selectAllView.isSelected = false
        } else {
            personAdapter.disableSingleSelect()
        }
    }

    /** Fly-mike gifts and custom-text gifts go to one receiver at a time. */
    private fun isSingleReceiverGift(gift: MuaGiftEntity): Boolean = gift.isFlyMikeGift() || gift.isCustomTextGift()

    private fun pageOf(gift: MuaGiftEntity): Int =
        giftTypes.indexOfFirst { type -> type.giftList?.any { it === gift } == true }

    private fun clearGiftSelection() {
        selectedGift?.checked = 0
        selectedGift = null
        giftTypes.forEach { type -> type.giftList?.forEach { it.checked = 0 } }
        personAdapter.disableSingleSelect()
    }

    private fun updateSendCount(count: Int) {
        sendCount = maxOf(1, count)
        sendNumView.text = sendCount.toString()
    }

    private fun loadBalance() {
        BalanceApi.fetchUserBalance { code, _, balance ->
            if (code == 1 && balance != null && !destroyed) showCoin(balance.coin)
        }
    }

    private fun showCoin(coin: Double) {
        coinView.text = StringUtils.doubleToString(coin)
    }

    private companion object {
        /** The counts offered in the count list. */
        val SEND_COUNTS = listOf(1, 10, 66, 99, 188, 520, 1314)

        /** The server's answer when the coins do not cover the gift. */
        const val MONEY_NOT_ENOUGH = 7101
    }
}
