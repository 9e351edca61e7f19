/*
 * Shows a bottom-anchored user card dialog for the uid in the arguments, with actions to report,
 * mention, message, follow, send a gift, open the gift wall and copy IDs. Data arrives through
 * loadUserData, which requests card info and, for any uid other than MuaHttpClient.getUid(), the
 * user status. Each callback stores its result and draws only once isReady is set and the dialog
 * is not destroyed, while onActivityCreated draws any result that arrived earlier. An abnormal
 * status swaps the detail rows for a provider-built status view. Backgrounds, tail lights, avatar
 * frames and card animations are shown either as images or as SVGA animations, and EventBus events
 * can close the card or reload the status.
 */
package com.garvolio.roomcommon.dialog

import tracking.EmbeddingPageIds
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.isVisible
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.DialogListener
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.CodeTable
import com.garvolio.embeddingpoints.util.ErrorCodes
import com.garvolio.embeddingpoints.util.reportFollow
import com.garvolio.embeddingpoints.util.ResultCodes
import com.garvolio.embeddingpoints.util.ScanCodes
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.makeVisible
import com.garvolio.framework.view.setGone
import com.garvolio.muacommon.entity.MuaGiftEntity
import com.garvolio.muacommon.model.MuaRoomUserBaseEntity
import com.garvolio.provider.router.ImRouter
import com.garvolio.provider.router.UserRouter
import com.garvolio.roomcommon.R
import com.garvolio.roomcommon.view.MuaUserLabelsView
import com.garvolio.roomcommon.view.MuaUserVoiceCardView
import com.garvolio.usercenter.UserApi
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.usercenter.model.MuaUserStatusEntity
import com.garvolio.usercenter.modelvo.MuaUserInfoEntity
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.views.entity.MuaSendGiftPeopleEntity
import com.garvolio.views.utils.DefaultAvatarProvider
import com.garvolio.views.utils.SvgaAttributeBuilder
import com.garvolio.views.utils.UnfollowDialogHelper
import com.garvolio.views.view.MuaSVGAImageView
import app.model2.FollowChangedEvent
import event.QuickSendGiftEvent
import event.UserBlackStateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import RelationProviders.AdProviderHolder

class MuaUserinfoCardDialog : MuaBaseDialogFragment() {

    private val logTag = "MuaUserinfoCardDialog"
    /**
     * Set at the end of onActivityCreated. Network callbacks that land before this only cache
     * their result and leave drawing to onActivityCreated.
     */
    private var isReady = false
    /**
     * Uid whose card is shown, read from the "targetUid" argument. It is 0 when the argument is
     * absent, which makes sendGift and the avatar tap do nothing.
     */
    private var targetUid: Long = 0
    /**
     * Room data from the "enterRoomEntity" argument. It is used to fill the gift target and to
     * match the room id of a QuickSendGiftEvent.
     */
    private var roomEntity: MuaJoinRoomEntity? = null
    /**
     * Last successful status result. When its isUnNormalStatus() is true, the card shows the
     * status view instead of the detail rows, and updateUserInfoViews stops early.
     */
    private var userStatus: MuaUserStatusEntity? = null
    private var userInfoEntity: MuaUserInfoEntity? = null
    /**
     * Gift wall view created by addHomeViews. While it is null, the next addHomeViews call creates
     * the provider views again.
     */
    private var cardView: View? = null
    /**
     * Medal view from the home provider. updateMedalWall binds medal data into it, and it stays
     * null until addHomeViews has run.
     */
    private var medalWallView: View? = null
    /**
     * Follow state: 1 when following, 0 otherwise. It is loaded from isAttentionUser and flipped
     * only after a successful setAttention call.
     */
    private var attentionState = 0
    /**
     * Set in onDestroy so that network callbacks arriving late skip every view update.
     */
    private var isDestroyed = false
    /**
     * Becomes true once the status request has answered, whatever its code. This lets card info be
     * drawn even when no status entity was stored.
     */
    private var isStatusLoaded = false

    /**
     * Every view below is found lazily under requireRootView() on first access, so none may be
     * touched before the root view exists. Each is nullable because findViewById returns null for
     * an id the layout lacks.
     */
    private val scrollView: ScrollView? by lazy { requireRootView().findViewById(R.id.nsv_user_info_content) }
    private val nameView: TextView? by lazy { requireRootView().findViewById(R.id.tv_info_name) }
    private val sexView: ImageView? by lazy { requireRootView().findViewById(R.id.iv_info_sex) }
    private val nameTailLightsView: MuaSVGAImageView? by lazy { requireRootView().findViewById(R.id.siv_user_name_tail_lights) }
    private val goodNumberRootView: View? by lazy { requireRootView().findViewById(R.id.cl_good_number_root) }
    private val goodNumberBgView: ImageView? by lazy { requireRootView().findViewById(R.id.iv_good_number_bg) }
    private val goodNumberView: TextView? by lazy { requireRootView().findViewById(R.id.tv_good_number) }
    private val userIdView: TextView? by lazy { requireRootView().findViewById(R.id.tv_userinfo_id) }
    private val bottomOperationView: View? by lazy { requireRootView().findViewById(R.id.cl_bottom_operation) }
    /**
     * Despite its name, this is found by the fans/belong divider id. updateUserInfoViews shows it
     * together with the fans title and count.
     */
    private val bottomActionView: View? by lazy { requireRootView().findViewById(R.id.v_fans_belong_divider) }
    private val fansTitleView: TextView? by lazy { requireRootView().findViewById(R.id.tv_fans_title) }
    private val fansView: TextView? by lazy { requireRootView().findViewById(R.id.tv_fans) }
    private val signView: TextView? by lazy { requireRootView().findViewById(R.id.tvSign) }
    private val avatarView: ImageView? by lazy { requireRootView().findViewById(R.id.ivAvatar) }
    private val followButton: TextView? by lazy { requireRootView().findViewById(R.id.tvFollowAdd) }
    private val sendGiftView: TextView? by lazy { requireRootView().findViewById(R.id.tvSendGift) }
    private val familyView: TextView? by lazy { requireRootView().findViewById(R.id.tv_belong_family) }
    private val cardBgView: ImageView? by lazy { requireRootView().findViewById(R.id.iv_user_card_bg) }
    private val cardBgAnimView: MuaSVGAImageView? by lazy { requireRootView().findViewById(R.id.siv_user_card_bg) }
    private val labelsView: MuaUserLabelsView? by lazy { requireRootView().findViewById(R.id.mulv_user_labels) }
    private val giftWallRootView: FrameLayout? by lazy { requireRootView().findViewById(R.id.fl_gift_wall_root) }
    private val medalRootView: FrameLayout? by lazy { requireRootView().findViewById(R.id.fl_achievement_medal_root) }
    private val dividerView: View? by lazy { requireRootView().findViewById(R.id.divider) }
    /**
     * Uses the same id as bottomOperationView. This reference drives the bar's visibility in
     * updateBottomLayout, while the other one carries the click-swallowing handler.
     */
    private val bottomBarView: View? by lazy { requireRootView().findViewById(R.id.cl_bottom_operation) }
    private val userInfoContentView: View? by lazy { requireRootView().findViewById(R.id.cl_user_info_content) }
    private val userStatusRootView: FrameLayout? by lazy { requireRootView().findViewById(R.id.fl_user_status_root) }
    private val imprintRootView: FrameLayout? by lazy { requireRootView().findViewById(R.id.flDreamyJourneyImprintRoot) }
    private val quickSendGiftRootView: FrameLayout? by lazy { requireRootView().findViewById(R.id.fl_quick_send_gift_root) }
    private val uidFansLayout: ViewGroup? by lazy { requireRootView().findViewById(R.id.layout_uid_fans) }
    private val avatarFrameView: ImageView? by lazy { requireRootView().findViewById(R.id.ivAvatarFrame) }
    private val avatarFrameAnimView: MuaSVGAImageView? by lazy { requireRootView().findViewById(R.id.siv_avatarFrame) }
    private val cardAnimationView: MuaSVGAImageView? by lazy { requireRootView().findViewById(R.id.siv_card_animation) }
    private val reportView: TextView? by lazy { requireRootView().findViewById(R.id.tv_info_report) }
    private val voiceCardView: MuaUserVoiceCardView? by lazy { requireRootView().findViewById(R.id.userVoiceCard) }

    override fun getLayoutId(): Int = R.layout.mua_room_userinfo_dialog2

    /**
     * Makes the dialog full width and as tall as its content, pins it to the bottom edge and
     * applies the bottom-to-top window animation.
     */
    override fun setupWindow(window: Window?) {
        window?.let {
            it.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val lp = it.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.BOTTOM
            it.attributes = lp
        }
    }

    /**
     * Order matters here: arguments are read first, then views and listeners are set up, then the
     * ready flag is set, and only then is any data that arrived early drawn.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // requireArguments throws if the fragment was created without arguments, so both keys must
        // be supplied by whoever opens the dialog.
        targetUid = requireArguments().getLong("targetUid", 0L)
        roomEntity = requireArguments().getParcelable<MuaJoinRoomEntity>("enterRoomEntity")
        initWidget()
        initListener()
        // Set after views and listeners exist, so that every callback arriving from now on draws
        // directly instead of only caching.
        isReady = true
        // For the current uid no status is ever requested, so the info area is shown
        // unconditionally. For other users the status card is drawn first, so that
        // updateUserInfoViews can stop early when the status is abnormal.
        if (targetUid == MuaHttpClient.getUid()) {
            showUserInfoView()
            userInfoEntity?.let { updateUserInfoViews() }
        } else {
            userStatus?.let { updateStatusCard() }
            userInfoEntity?.let { updateUserInfoViews() }
        }
    }

    /**
     * Registers on EventBus only once; onDestroy unregisters. Then installs debounced click
     * handlers, and most of them route elsewhere and close the card with dismiss2.
     */
    private fun initListener() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // 举报
        reportView?.setDebouncedClickListener {
            UserRouter.INSTANCE.openUserReport(null, targetUid)
            dismiss2()
        }
        // 拦截底部操作区域的点击
        bottomOperationView?.setDebouncedClickListener { }
        // 礼物墙
        requireRootView().findViewById<TextView>(R.id.tv_info_gift_wall).setDebouncedClickListener {
            UserRouter.INSTANCE.openGiftWallLegacy(null, targetUid)
            dismiss2()
        }
        // 靓号
        goodNumberView?.setDebouncedClickListener { copyGoodNumber() }
        // 用户ID
        userIdView?.setDebouncedClickListener { copyUserId() }
        // 关注
        followButton?.setDebouncedClickListener { showCustomUnfollowConfirmDialog() }
        // @他
        requireRootView().findViewById<TextView>(R.id.tvUserAt).setDebouncedClickListener {
            // Mentioning needs the loaded username. Before card info arrives, the tap is only
            // logged and the card stays open.
            if (userInfoEntity == null) {
                AppLogger.logInfo(logTag, "userInfoEntity is null")
                return@setDebouncedClickListener
            }
            val entity = MuaRoomUserBaseEntity().apply {
                this.uid = targetUid
                this.setUsername(userInfoEntity?.userInfo?.username)
            }
            // The mention target goes to the room through RoomBundle under roomAtInputEvent, and
            // the card closes right after.
            RoomBundle.getInstance().sendMessage(RoomEventConfig.roomAtInputEvent, entity)
            dismiss2()

        }
        // 私信
        requireRootView().findViewById<TextView>(R.id.tvMessage).setDebouncedClickListener {
            // The chat opens even before card info loads; in that case the username passed is
            // null.
            ImRouter.navigateToGroupChat(null, targetUid, userInfoEntity?.userInfo?.username, true, 0, ResultCodes.ChatSource.chatSourceCode())
            dismiss2()
        }
        // 赠送礼物
        sendGiftView?.setDebouncedClickListener { sendGift() }
        // 头像
        avatarView?.setDebouncedClickListener {
            // Avatar taps do nothing for a uid of 0 or below, and nothing for the current uid. Any
            // other user's profile page is opened, and the card stays open.
            if (targetUid <= 0) {
                return@setDebouncedClickListener
            }
            if (targetUid != MuaHttpClient.getUid()) {
                UserRouter.INSTANCE.openUserInfo(null, targetUid)
            }
        }
        // Tapping the outer card layout closes the dialog.
        requireRootView().findViewById<View>(R.id.cl_user_card_layout).setDebouncedClickListener { dismiss2() }

        // Both animated background views get retryPlayIfParseFailed = 1 before updateUserInfoViews
        // can start any playback.
        cardBgAnimView?.retryPlayIfParseFailed = 1
        cardAnimationView?.retryPlayIfParseFailed = 1
        // Sizes the card animation and avatar frame from the screen width once the listeners are
        // in place.
        adjustCardHeight()
    }

    private fun initWidget() {
        // 自己的用户信息卡片隐藏举报按钮
        if (targetUid == MuaHttpClient.getUid()) {
            // The report action is hidden on the current uid's own card.
            reportView?.visibility = View.GONE
        }
        // 设置 labelsView 的 Glide With
        labelsView?.glideWith = this
        // Both layout adjustments depend only on the screen size and targetUid, so they can run
        // before any data loads.
        adjustScrollHeight()
        updateBottomLayout()
    }

    /**
     * The scroll area gets a fixed height only when the screen's height-to-width ratio is below
     * 1.899. That height is sw_326dp times (1 + the ratio's excess over 1.644). Example: 1080x1920
     * gives a ratio of 1.778 and an excess of 0.134, so height = sw_326dp × 1.134. A 1080x2400
     * screen (ratio 2.222) keeps the layout height. A width of 0 falls back to a ratio of 3.0,
     * which also skips the change.
     */
    fun adjustScrollHeight() {
        val baseScale = 1.644F
        val scale: Float = if (ScreenUtils.getScreenWidthPixels() > 0
        ) ScreenUtils.getScreenHeightPixels().toFloat() / ScreenUtils.getScreenWidthPixels() else 3.0F
        val curScale = if (scale > baseScale) scale - baseScale else 0.0F
        AppLogger.logInfo(logTag, "curScale: $scale");
        if (scale < 1.899F) {
            AppLogger.logInfo(logTag, "小屏手機");
            scrollView?.layoutParams?.height = (ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_326dp) * (1 + curScale)).toInt()
            scrollView?.requestLayout()
        }
    }

    /**
     * Sizes the card animation to 0.7733333 of the screen width, falling back to sw_290dp when
     * that truncates to 0. Example: width 1080 gives 835 px. The avatar frame's top margin is
     * sw_204dp plus how much taller the animation is than sw_290dp, so a shorter animation pulls
     * the frame up by the difference.
     */
    fun adjustCardHeight() {
        val implicitHeight: Double = (ScreenUtils.getScreenWidthPixels() * 0.7733333F).toDouble()
        var cardAnimationHeight: Int = implicitHeight.toInt()
        val dimenPixelSize: Int = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_290dp)
        if (cardAnimationHeight == 0) {
            cardAnimationHeight = dimenPixelSize
        }
        cardAnimationView?.layoutParams?.apply {
            height = cardAnimationHeight
        }
        AppLogger.logInfo(logTag, "cardAnimationHeight: $cardAnimationHeight")
        val ivHeight: Int = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_204dp)
        (avatarFrameView?.layoutParams as ViewGroup.MarginLayoutParams?)?.apply {
            topMargin = ivHeight + (cardAnimationHeight - dimenPixelSize)
        }
    }

    /**
     * On the current uid's own card, the action bar is hidden and the content keeps only sw_12dp
     * of bottom padding. For other users the bar is shown and sw_72dp of padding is reserved. The
     * top padding is always 10dp.
     */
    private fun updateBottomLayout() {
        bottomBarView?.visibility = if (targetUid == MuaHttpClient.getUid()) View.GONE else View.VISIBLE
        val bottomHeight: Int = if (targetUid == MuaHttpClient.getUid()) com.garvolio.framework.R.dimen.sw_12dp else com.garvolio.framework.R.dimen.sw_72dp
        userInfoContentView?.setPadding(0, ScreenUtils.dpToPx(10), 0, ScreenUtils.getDimenPixelSize(bottomHeight))
    }

    /**
     * isStatusLoaded is set on any response, so the wait in loadAttentionState ends even if the
     * request fails. A successful entity is stored and drawn once ready. Afterwards the info views
     * are redrawn if card info is already cached, because the status decides how much of them is
     * shown.
     */
    private fun loadUserStatus(uid: Long) {
        UserApi.verifyUserStatus(this, uid) { code, msg, entity ->
            isStatusLoaded = true
            if (code == 1 && entity != null) {
                userStatus = entity
                // Returning here also skips the info refresh below. When not ready yet,
                // onActivityCreated draws both the status and the info later.
                if (!isReady || isDestroyed) return@verifyUserStatus
                updateStatusCard()
            }
            // This runs after both successful and failed status responses, so the info views are
            // refreshed either way.
            if (isReady && userInfoEntity != null) {
                updateUserInfoViews()
            }
        }
    }

    /**
     * For an abnormal status, this replaces the status root's content with a home-provider view
     * sw_200dp tall and hides the detail rows. Otherwise it shows the detail rows. If the provider
     * returns no view, the old content stays, but the rows are still hidden.
     */
    private fun updateStatusCard() {
        if (userStatus?.isUnNormalStatus() == true) {
            val statusCardView: View? = AdProviderHolder.getHomeProvider()?.createUserStatusView(context, userStatus)
            if (statusCardView != null) {
                userStatusRootView?.removeAllViews()
                val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_200dp))
                userStatusRootView?.addView(statusCardView, params)
            }
            hideUserInfoView()
        } else {
            showUserInfoView()
        }
    }

    private fun copyGoodNumber() {
        val goodnum = userInfoEntity?.userInfo?.goodnum
        // The toast appears only when copyToClipboard returns true. goodnum comes from the cached
        // card info.
        if (StringUtils.copyToClipboard(goodnum)) {
            ToastUtils.showToast(StringUtils.getStringRes(com.garvolio.resource.R.string.copy_ok))
        }
    }

    private fun copyUserId() {
        // Copies the plain targetUid, even when the card displays a good number instead.
        if (StringUtils.copyToClipboard("$targetUid")) {
            ToastUtils.showToast(StringUtils.getStringRes(com.garvolio.resource.R.string.copy_ok))
        }
    }

    /**
     * 显示关注/取消关注的确认对话框，确认后切换关注状态
     */
    private fun showCustomUnfollowConfirmDialog() {
        if (userInfoEntity == null) {
            AppLogger.logInfo(logTag, "userInfoEntity is null")
            return
        }
        // The helper is told whether the target is currently not followed. onAttentionClick runs
        // only from its onConfirm callback.
        UnfollowDialogHelper.INSTANCE.unfollow(this.context, attentionState == 0, object : DialogListener {
            override fun onConfirm() {
                onAttentionClick()
            }
        })
    }

    /**
     * Requests the opposite of the current state for userInfo.userId, using 0 if that is missing.
     * Only on code 1 does it update the local state, the button, followCount and listeners.
     * Example: a state of 0 sends 1, and after success the button shows the followed text and
     * followCount grows by 1. Unfollowing never lowers followCount.
     */
    private fun onAttentionClick() {
        userInfoEntity?.let { userInfo ->
            val toUid = userInfo.userInfo?.userId ?: 0L
            // This local copy shadows the field and holds the requested state. this.attentionState
            // is written only after the server confirms.
            val attentionState = if (attentionState == 0) 1 else 0
            UserCenterApi.setAttention(this, attentionState, toUid) { code, msg, entity ->
                if (code == 1) {
                    // followOkEvent is sent only when targetUid equals
                    // RoomEventConfig.anchorId.
                    if (targetUid == RoomEventConfig.anchorId) {
                        RoomBundle.getInstance().sendMessage(RoomEventConfig.followOkEvent, null)
                    }
                    // Other screens learn of the change through FollowChangedEvent, which carries
                    // the new state and the uid that was followed or unfollowed.
                    EventBus.getDefault().post(FollowChangedEvent(attentionState, toUid))
                    this.attentionState = attentionState
                    updateAttentionButton(attentionState == 1)
                    if (attentionState == 1) {
                        ++RoomEventConfig.followCount
                    }

                    // Tracking codes: unfollowing reports CodeSet value1 and following reports
                    // value2. The fans code follows entity.isMyFansFlag, and the follow count
                    // falls back to 0 when the entity is null.
                    val eventCode = if (attentionState == 0) CodeTable.CodeSet.INSTANCE.getValue1() else CodeTable.CodeSet.INSTANCE.getValue2()
                    val fansCode = if (entity?.isMyFansFlag == true) CodeTable.FansPointIds.INSTANCE.getValue1() else CodeTable.FansPointIds.INSTANCE.getValue0()
                    val groupCode = CodeTable.CodeGroup.INSTANCE.getValue1()
                    val followCount = entity?.myAttentionNum ?: 0L
                    EmbeddingPageIds.reportFollow(eventCode, toUid, fansCode, groupCode, followCount)
                }
            }
        }
    }


    /**
     * Switches the follow button between the followed and the not-followed text and colour.
     */
    private fun updateAttentionButton(isAttention: Boolean) {
        if (isAttention) {
            followButton?.setText(com.garvolio.resource.R.string.to_attentioned)
            followButton?.setTextColor(Color.parseColor("#33FFFFFF"))
        } else {
            followButton?.setText(com.garvolio.resource.R.string.to_attention)
            followButton?.setTextColor(Color.parseColor("#99FFFFFF"))
        }
    }

    /**
     * Builds one MuaSendGiftPeopleEntity for the target and hands a single-item list to the room's
     * gift dialog through giftDialogEvent, then closes the card. It returns early when targetUid
     * is 0 or card info is missing, and shows a toast for the current uid.
     */
    private fun sendGift() {
        if (targetUid == 0L || userInfoEntity == null) {
            AppLogger.logInfo(logTag, "toUid is null || userInfoEntity is null")
            return
        } else if (targetUid == MuaHttpClient.getUid()) {
            ToastUtils.showResId(com.garvolio.resource.R.string.cannot_send_gift_to_self)
            return
        }
        AppLogger.logInfo(logTag, "mRoomID=${RoomEventConfig.currentRoomId}" + " roomEntity=${roomEntity}")
        val entity = MuaSendGiftPeopleEntity().apply {
            this.name = userInfoEntity?.userInfo?.username
            this.headImage = userInfoEntity?.userInfo?.avatar
            // Prefers the server-side userId and falls back to targetUid.
            this.taggerUserId = userInfoEntity?.userInfo?.userId ?: targetUid
            this.showId = roomEntity?.showid

            this.roomId = RoomEventConfig.currentRoomId
            this.type = roomEntity!!.liveType
            this.anchorId = roomEntity?.anchorId ?: 0L
            this.shortVideoId = -1L
            this.giftSource = ErrorCodes.ErrorLevel.giftSourceCode()
        }
        val giftList = arrayListOf(entity)
        RoomBundle.getInstance().sendMessage(RoomEventConfig.giftDialogEvent, giftList)
        dismiss2()
    }

    /**
     * On success, stores the card info and the follow state. On failure, only the server message
     * is shown as a toast, and nothing is drawn.
     */
    private fun loadAttentionState(voiceLive: Boolean, toUid: Long) {
        UserCenterApi.getUserCardInfo(this, toUid) { code, msg, entity ->
            if (code == 1 && entity != null) {
                userInfoEntity = entity
                // Refreshed from the server data on each card info load, so a local toggle is
                // replaced by the next load.
                attentionState = entity.isAttentionUser ?: 0
                if (!isReady || isDestroyed) return@getUserCardInfo
                // voiceLive is true only for the own uid, which never loads a status. For others,
                // rendering waits for the status request to finish so the abnormal-status check in
                // updateUserInfoViews sees its result.
                if (voiceLive) {
                    updateUserInfoViews()
                } else if (userStatus != null || isStatusLoaded) {
                    updateUserInfoViews()
                }
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }

    /**
     * Starts loading data. For the current uid the status request is skipped, and the card draws
     * as soon as card info arrives. For other users both requests are started without waiting for
     * each other.
     */
    fun loadUserData(uid: Long) {
        if (uid == MuaHttpClient.getUid()) {
            loadAttentionState(true, uid)
            return
        }
        loadAttentionState(false, uid)
        loadUserStatus(uid)
    }

    /**
     * Avatar, name, sex icon and tail lights are always set. With an abnormal status, only the
     * card background is drawn after that, and the method returns. Otherwise it also fills the ID,
     * family, good number, fans, signature, follow button, avatar frame, labels, voice card, medal
     * wall, imprint and quick gifts.
     */
    private fun updateUserInfoViews() {
        val avatarDefault = com.garvolio.framework.R.mipmap.ic_launcher
        GlideImageLoader.displayUrlWithOptions(
            this,
            userInfoEntity?.userInfo?.avatar,
            avatarView,
            avatarDefault,
            avatarDefault
        )
        nameView?.text = userInfoEntity?.userInfo?.username
        sexView?.setImageResource(
            DefaultAvatarProvider.getInstance()!!
                .getDefaultAvatarRes(userInfoEntity?.userInfo?.sex ?: 0)
        )

        updateTailLights()

        // 状态异常, 不继续布局其他数据
        if (userStatus?.isUnNormalStatus() == true) {
            updateUserCardResource()
            return
        }
        // The displayed ID is goodnum when that is non-empty, and userId otherwise. Example:
        // goodnum "" and userId 123 gives "ID 123".
        val uid = when {
            userInfoEntity?.userInfo?.goodnum.isNullOrEmpty() -> userInfoEntity?.userInfo?.userId
            else -> userInfoEntity?.userInfo?.goodnum
        }
        val belongFamilyName = userInfoEntity?.guildInfo?.guildName
        // The family row is shown only when guildName is non-null, and its text is filled from the
        // belong_family format string.
        if (belongFamilyName != null) {
            requireRootView().findViewById<View>(R.id.belong_divider).isVisible = true
            familyView?.isVisible = true
            familyView?.text = String.format(StringUtils.getStringRes(com.garvolio.resource.R.string.belong_family), belongFamilyName);
        }
        goodNumberView?.text = userInfoEntity?.userInfo?.goodnum.toString()
        // The good number block shows only when hasGoodNumber() is true, and the plain ID row is
        // hidden in exactly that case. So one of the two is visible on each refresh.
        goodNumberRootView?.isVisible = userInfoEntity?.userInfo?.hasGoodNumber() == true
        userInfoEntity?.userInfo?.luckyNumBgUrl?.let {
            GlideImageLoader.displayUrlWithFade(this, it, goodNumberBgView, false)
        }
        userIdView?.text = "ID $uid"
        // 有靓号时显示靓号, 隐藏普通ID
        userIdView?.isVisible = userInfoEntity?.userInfo?.hasGoodNumber() != true
        fansView?.text = (userInfoEntity?.fansNum).toString()
        bottomActionView?.isVisible = true
        fansTitleView?.isVisible = true
        fansView?.isVisible = true

        val signature = userInfoEntity?.userInfo?.signature

        signView?.text = signature
        // A null or empty signature shrinks the row to a height of 1 px. Its visibility stays
        // under the control of showUserInfoView and hideUserInfoView.
        signView?.layoutParams?.height = if (signature.isNullOrEmpty()) 1 else ViewGroup.LayoutParams.WRAP_CONTENT
        // The card of the current uid always shows the followed style, whatever attentionState
        // holds.
        if (userInfoEntity?.userInfo?.userId == MuaHttpClient.getUid()) {
            updateAttentionButton(true)
        } else {
            updateAttentionButton(attentionState == 1)
        }
        updateAvatarFrame()
        AppLogger.logDebug(logTag, "userCardVo=${userInfoEntity?.userCardVo}" + "--u2=${userInfoEntity?.userInfo?.userCardVo}")
        updateUserCardResource()
        labelsView?.bindEntity(userInfoEntity)

        // The voice card is filled and shown only for a non-empty url, with the seconds converted
        // to Long.
        userInfoEntity?.voice?.let { voice ->
            if (!voice.url.isNullOrEmpty()) {
                voiceCardView?.setVoiceData(voice.url, voice.seconds.toLong())
                voiceCardView?.makeVisible()
            }
        }

        updateMedalWall()
        updateSpaceshipMedal()
        showQuickSendGifts()
    }

    /**
     * resourceType 3 plays the animated background and hides the image. Type 1 loads the image and
     * stops the animation. Any other type, or a null userCardVo, leaves the current background as
     * it is.
     */
    fun updateUserCardResource() {
        val userCardVo = userInfoEntity?.userCardVo
        if (userCardVo != null) {
            // 区分显示样式：ANIMATION:3, IMAGE:1.
            if (3 == userCardVo.resourceType) {
                cardBgAnimView?.isVisible = true
                cardBgView?.visibility = View.INVISIBLE
                if (userCardVo.resourceUrl != null) cardBgAnimView?.startPlay(userCardVo.resourceUrl!!)
            } else if (1 == userCardVo.resourceType) {
                cardBgView?.isVisible = true
                GlideImageLoader.displayUrlWithFade(this, userCardVo.resourceUrl, cardBgView, false)
                cardBgAnimView?.visibility = View.INVISIBLE
                cardBgAnimView?.stopPlay(true)
            }
        }
    }

    /**
     * With tail lights, the isSVGATailLights flag decides whether tailLight is played as an
     * animation or loaded as an image into the same view. Without them, the view is hidden and
     * stopped and its margin is reset to 0, which undoes an earlier overlap on refresh.
     */
    fun updateTailLights() {
        if (userInfoEntity?.hasTailLights() == true) {
            nameTailLightsView?.isVisible = true
            if (userInfoEntity?.isSVGATailLights == true)
                userInfoEntity?.tailLight?.let { nameTailLightsView?.startPlay(it) }
            else {
                nameTailLightsView?.stopPlay(true)
                GlideImageLoader.displayUrlWithFade(this, userInfoEntity?.tailLight, nameTailLightsView, false)
            }
            (nameTailLightsView?.layoutParams as ViewGroup.MarginLayoutParams?)?.apply {
                // 负边距让尾灯与昵称重叠
                rightMargin = -ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_20dp)
            }
        } else {
            nameTailLightsView?.isVisible = false
            nameTailLightsView?.stopPlay(true)
            (nameTailLightsView?.layoutParams as ViewGroup.MarginLayoutParams?)?.apply {
                rightMargin = 0
            }
        }
    }

    fun updateMedalWall() {
        // Binds into whichever medal view addHomeViews created; only showUserInfoView calls
        // addHomeViews.
        AdProviderHolder.getHomeProvider()?.bindMedalWall(medalWallView, userInfoEntity?.medalWall)
    }

    fun updateSpaceshipMedal() {
        // isSpaceMedal is true when spaceshipMedalH5 is null or empty. The imprint view is rebuilt
        // and shown only when it is false. Old children are removed first, so repeated refreshes
        // do not stack views.
        val isSpaceMedal = TextUtils.isEmpty(userInfoEntity?.spaceshipMedalH5)
        if ((imprintRootView?.childCount ?: 0) > 0) {
            imprintRootView?.removeAllViews()
        }
        if(isSpaceMedal.not()) {
            val view: View? = context?.let { AdProviderHolder.getVoiceLiveProvider()?.createImprintView(it, userInfoEntity?.spaceshipMedalH5.orEmpty()) }
            view?.let {
                imprintRootView?.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            }
        }
        imprintRootView?.isVisible = !isSpaceMedal
        AppLogger.logInfo(logTag, "cardAnimation: $userInfoEntity?.cardAnimation-visible=${cardAnimationView?.visibility}")
        // 图片资源用图片加载, 其他按 svga 播放
        if (userInfoEntity?.cardAnimation?.endsWith(".png", false) == true)
            GlideImageLoader.displayUrlWithFade(this, userInfoEntity?.cardAnimation, cardAnimationView, false)
        else
            userInfoEntity?.cardAnimation?.let { it ->
                cardAnimationView?.startPlay(it, 0, false, SvgaAttributeBuilder.buildSvgaFromAttributes(userInfoEntity?.textAttributes, userInfoEntity?.imageAttributes))
            }
    }

    /**
     * Spaces are removed before the suffix test. A ".svga" frame plays in the animated view;
     * anything else is loaded into the image view after the animation stops. A null avatarFrame
     * leaves both views as they were.
     */
    fun updateAvatarFrame() {
        userInfoEntity?.avatarFrame?.let {
            val avatarFrame = StringUtils.removeSpaces(it)
            if (avatarFrame.endsWith(".svga")) {
                avatarFrameAnimView?.isVisible = true
                avatarFrameAnimView?.startPlay(avatarFrame)
            } else {
                avatarFrameView?.isVisible = true
                avatarFrameAnimView?.stopPlay(true)
                GlideImageLoader.displayUrlWithFade(this, avatarFrame, avatarFrameView, false)
            }
        }
    }

    /**
     * Hides the detail rows, provider views, imprint, card animation and voice card, and reveals
     * the status root.
     */
    private fun hideUserInfoView() {
        AppLogger.logDebug(logTag, "hideUserInfoView")
        dividerView?.isVisible = false
        uidFansLayout?.isVisible = false
        labelsView?.isVisible = false
        signView?.isVisible = false
        cardView?.isVisible = false
        medalWallView?.isVisible = false
        imprintRootView?.isVisible = false
        cardAnimationView?.isVisible = false
        voiceCardView?.setGone()

        userStatusRootView?.isVisible = true
    }

    /**
     * Reverses hideUserInfoView, with two differences. The divider shows only for other users, and
     * the voice card is left for updateUserInfoViews to reveal. The provider views are then
     * created or shown again.
     */
    private fun showUserInfoView() {
        AppLogger.logDebug(logTag, "showUserInfoView")
        dividerView?.isVisible = targetUid != MuaHttpClient.getUid()
        uidFansLayout?.isVisible = true
        labelsView?.isVisible = true
        signView?.isVisible = true
        imprintRootView?.isVisible = true
        cardAnimationView?.isVisible = true

        userStatusRootView?.isVisible = false
        addHomeViews()
    }

    /**
     * The first call creates the gift wall and medal views from the home provider and attaches
     * them at full width. Later calls just make them visible again. While the provider returns no
     * gift wall view, creation is tried again on the next call.
     */
    fun addHomeViews() {
        if (cardView == null) {
            cardView = AdProviderHolder.getHomeProvider()?.createGiftWallView(context, this, targetUid, ScanCodes.Scan.defaultScan())
            medalWallView = AdProviderHolder.getHomeProvider()?.createMedalView(context, targetUid)
            cardView?.let {
                giftWallRootView?.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            medalWallView?.let {
                medalRootView?.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        } else {
            cardView?.visibility = View.VISIBLE
            medalWallView?.visibility = View.VISIBLE
        }
    }

    /**
     * isDestroyed stops pending callbacks from touching views, and the unregister call pairs with
     * the register in initListener.
     */
    override fun onDestroy() {
        super.onDestroy()
        isDestroyed = true
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reads "key_has_script_set" from SharedPrefsUtil, where 1 means contracted. For the current
     * uid the method returns unless that flag is set. The music gift gets quickSendType 2 and the
     * talent gift gets 3. When a gift is missing, the current uid gets an empty placeholder of
     * that type and other users get nothing. Example: another user with only a talentGift yields a
     * one-item list.
     */
    private fun showQuickSendGifts() {
        val isContractedAnchor = (SharedPrefsUtil.getInstance().get("key_has_script_set", 0) as Int) == 1

        AppLogger.logDebug(logTag, "isContractedAnchor=$isContractedAnchor")

        val isAnchor = targetUid == MuaHttpClient.getUid()
        if (isAnchor && !isContractedAnchor) {
            return
        }

        // The root is cleared before refilling, so each refresh shows at most one quick-gift view.
        if ((quickSendGiftRootView?.childCount ?: 0) > 0) {
            quickSendGiftRootView?.removeAllViews()
        }

        val dataList = arrayListOf<MuaGiftEntity?>()
        if (userInfoEntity?.musicGift == null) {
            if (isAnchor) {
                dataList.add(MuaGiftEntity().apply { quickSendType = 2 })
            }
        } else {
            dataList.add(userInfoEntity?.musicGift?.apply { quickSendType = 2 })
        }

        if (userInfoEntity?.talentGift == null) {
            if (isAnchor) {
                dataList.add(MuaGiftEntity().apply { quickSendType = 3 })
            }
        } else {
            dataList.add(userInfoEntity?.talentGift?.apply { quickSendType = 3 })
        }

        // No gift view is requested when the list is empty.
        if (dataList.isNotEmpty()) {
            val giftView = AdProviderHolder.getGiftProvider()?.createGiftView(
                context,
                targetUid,
                userInfoEntity?.userInfo?.username,
                RoomEventConfig.currentRoomId,
                dataList
            )
            if (giftView != null) {
                quickSendGiftRootView?.addView(giftView,
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            AppLogger.logDebug(logTag, "mQuickSendGiftRootView=$quickSendGiftRootView")
        }
    }

    /**
     * Closes the card when a quick gift was sent in the room held by roomEntity. Without
     * roomEntity, the card stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuickSendGiftEvent(event: QuickSendGiftEvent) {
        val entity = roomEntity
        if (entity != null && event.roomId == entity.roomId) {
            dismiss2()
        }
    }

    /**
     * A change in blacklist state reloads another user's status. That redraws the status card and,
     * if card info is cached, the info views too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInBlackStateEvent(event: UserBlackStateEvent) {
        if (targetUid != MuaHttpClient.getUid()) {
            loadUserStatus(targetUid)
        }
    }
}
