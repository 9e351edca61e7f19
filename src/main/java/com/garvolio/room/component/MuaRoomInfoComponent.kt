/*
 * Drives the room-info bar of a live audio room: title, ID, type badge, anchor avatar and follow
 * button, online audience strip, red-packet entrances, music button, announcement, rank link and
 * two delayed web panels. Data arrives three ways: RoomBundle events registered in addListeners
 * (chiefly roomInfoEntityEvent, which rebuilds the bar from roomEntity), socket commands from
 * IMUtil.commandFlow that the nested collectors parse and hand to the internal on… methods, and
 * the music flow. Room state lives in the host activity's joinRoomEntity and in RoomEventConfig
 * globals such as currentRoomId, currentUserType and isMicMuted, which this class both reads and
 * writes. Delayed work runs through a main-looper Handler and view posts that check hadDestroy and
 * compare a captured roomId with currentRoomId. release() tears down messages, web views and the
 * view on leave or minimize, and destroy() does that once and drops references.
 */
package com.garvolio.room.component

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.audioroomcontroller.model.MuaRoomMicPromptEntity
import com.garvolio.basis.base.BaseViewHolder
import com.garvolio.basis.config.ModeFlags
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.H5Urls
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.socket.IMUtil
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.makeVisible
import com.garvolio.framework.view.setGone
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.muacommon.model.MuaOneRedPacketEntity
import com.garvolio.muacommon.model.MuaRoomType
import com.garvolio.muacommon.model.MuaRoomUserBaseEntity
import com.garvolio.muacommon.modeldo.MuaExitRoomEntity
import com.garvolio.room.R
import com.garvolio.room.activity.MuaRoomMainActivity2
import com.garvolio.room.asyncproject.RoomJoinAsyncProject
import com.garvolio.room.music.MusicPlayerManager
import com.garvolio.music.entity.MuaAppUserMusicDTO
import com.garvolio.room.views.MuaDreamyJourneyMinView
import com.garvolio.room.views.MuaStealHatCountDownView
import com.garvolio.roomboard.RoomApi
import com.garvolio.roomboard.modelvo.MuaSwitchRoomModeVo
import com.garvolio.roomcommon.adapter.LiveUserAdapter
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.useropera.model.MuaCloseRoomEntity
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.useropera.model.MuaKickOutEntity
import com.garvolio.useropera.model.MuaLeaveRoomEntity
import com.garvolio.useropera.model.MuaMicUsersEntity
import com.garvolio.views.entity.MuaWebViewOpenEntity
import com.garvolio.views.utils.RoomMikeCache
import com.garvolio.views.utils.RoomMsgCache
import com.garvolio.views.webview.MuaWebView
import com.garvolio.embeddingpoints.util.CodeTable
import com.garvolio.embeddingpoints.util.reportFollow
import tracking.EpEventTracker
import share.ShareHelper
import funcauth.FunctionAuthUtil
import viewloc.AvatarViewLoc
import viewloc.CountDownViewLoc
import viewloc.DreamyJourneyViewLoc
import app.model3.TimedItem
import app.callback.ValueConsumer
import app.room.RoomTemplate
import app.model2.FollowChangedEvent
import ui.Destroyable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Built from a context and a parent group. init() must run first, because it attaches the view,
 * starts the flows and registers every RoomBundle listener. It implements Destroyable so its owner
 * can call destroy() when finished with it.
 */
class MuaRoomInfoComponent(context: Context?, viewGroup: ViewGroup?) :
    BaseViewHolder(context, viewGroup), Destroyable {

    /**
     * The view fields below start null and are filled lazily by the matching get…() methods on
     * first use. Code reads them only through those getters.
     */
    private var tvCylaRaTitle: TextView? = null
    private var tvCylaRaId: TextView? = null
    private var tvCylaRaType: TextView? = null

    private var ivAnchorHeader: ImageView? = null

    private var audienceNumTv: TextView? = null

    private var ivCylaRaFollow: ImageView? = null

    private var onlineUseRv: RecyclerView? = null

    private var redpacketLayout: View? = null

    private var partyRedPacketLayout: View? = null

    private var tvRedPacketNum: TextView? = null

    private var tvPartyRedPacketNum: TextView? = null

    private var llRank: View? = null
    private var ivMusic: ImageView? = null
    private var tvAnnouncement: TextView? = null
    private var stealHatCountDownView: MuaStealHatCountDownView? = null

    /**
     * The room template currently applied. It is set from roomEntity on roomInfoEntityEvent and
     * from roomTemplateChangeEvent. It is read to pick the party or plain red-packet entrance and
     * to decide whether the year web panel may show.
     */
    var mCurrentTemplate = 0

    /**
     * Mirrors the Boolean payload of toMinEvent.
     */
    var isSmall = false

    private var dreamyJourneyMinView: MuaDreamyJourneyMinView? = null

    /**
     * The activity entry URL delivered by EntriesCollector. It stays empty until then, and
     * yearWebEntranceVisible passes it to updateYearPk.
     */
    var entryUrl: String? = ""

    val TAG = "MuaRoomInfoComponent"

    /**
     * Set once by destroy(). The handler, the view-location posts and updateYearPk check it, so
     * late callbacks do nothing after teardown.
     */
    private var hadDestroy = false
    private var bannerWebFL: FrameLayout? = null
    /**
     * Seconds counted by the follow-reminder handler message. It is reset to 0 whenever room info
     * arrives.
     */
    private var countTime = 0

    /**
     * The last height received from noTopUpUserGuideViewVisibilityEvent. It is added to both web
     * panels' bottom margins, and it is compared with each new value so an unchanged height skips
     * the relayout.
     */
    private var mNoTopUpUserGuideHeight = 0

    /**
     * Read once from SharedPrefsUtil. Both year web checks require it to be true.
     */
    private var isVersionOutReview = false

    private var mBannerWeb: MuaWebView? = null

    private var yearWebFL: FrameLayout? = null
    /**
     * True when the current template does not allow seat lock. updateYearPk then hides the year
     * web frame.
     */
    private var isForceCloseYearPk = false
    private var mYearWeb: MuaWebView? = null

    private var flyMikeGiftSviFl: FrameLayout? = null

    /**
     * Written by getFuncInfoAuth from the HOTGAME permission result.
     */
    var funHgVisiable = false

    /**
     * Rotation animator of the music icon. It is replaced on every non-null music state and
     * cancelled in release().
     */
    var anim: ObjectAnimator? = null

    //记录当前房间的红包，用于判断红包领完后隐藏红包入口
    private var muaRedPackets: MutableList<MuaOneRedPacketEntity>? = null

    init {
        // The flag is captured here once, so a later change to the stored preference does not
        // reach this instance.
        isVersionOutReview = SharedPrefsUtil.getInstance().isOutReview
        entryUrl = ""
    }

    /**
     * Backed by the host activity's joinRoomEntity when mContext is MuaRoomMainActivity2. Every
     * read refreshes the field from the activity, and every write goes to the activity. A null
     * write is ignored and leaves the activity's value in place. In any other context the setter
     * writes nowhere and the getter never fills the field, so it reads null.
     */
    var roomEntity: MuaJoinRoomEntity? = null
        get() {
            if (mContext is MuaRoomMainActivity2) {
                field = (mContext as MuaRoomMainActivity2).joinRoomEntity
            }
            return field
        }
        set(value) {
            if (mContext is MuaRoomMainActivity2) {
                if (null != value)
                    (mContext as MuaRoomMainActivity2).joinRoomEntity = value
            }
        }

    /**
     * Main-looper handler for three delayed jobs keyed by the companion WAHT_ codes: the
     * once-a-second follow reminder, the title ellipsize switch and the banner web view inflation.
     * Every message is ignored after destroy(), and release() clears the queue.
     */
    @SuppressLint("HandlerLeak")
    private var mHandler: Handler? = null

    init {
        mHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (hadDestroy) {
                    return
                }
                when (msg.what) {
                    // Ticks once a second. Example: after a reset, tick 120 with attentionState 0
                    // sends notifyToFollowEvent and schedules one more tick; tick 121 exceeds 120
                    // and stops the loop. If the user already follows at tick 120, nothing is sent
                    // and the loop still ends at 121.
                    WAHT_NOTIFY_TO_FOLLOW -> {
                        countTime++
                        if (countTime == 120 && attentionState == 0) {
                            RoomBundle.getInstance().sendMessage(RoomEventConfig.notifyToFollowEvent, null)
                            sendEmptyMessageDelayed(WAHT_NOTIFY_TO_FOLLOW, 1000)
                            return
                        } else if (countTime > 120) {
                            // removeMessages drops any tick still queued, so the loop cannot
                            // restart itself.
                            removeMessages(WAHT_NOTIFY_TO_FOLLOW)
                            return
                        }
                        sendEmptyMessageDelayed(WAHT_NOTIFY_TO_FOLLOW, 1000)
                    }

                    WAHT_NOTIFY_STOP_AUDIO_ROOM_TITLE -> {
                        // The message carries the roomId from when it was posted. It acts only if
                        // that still equals RoomEventConfig.currentRoomId, so a delayed message
                        // from a room that was left is dropped.
                        if (msg.obj == RoomEventConfig.currentRoomId) {
                            getTvCylaRaTitle()?.ellipsize = TextUtils.TruncateAt.END
                        }
                    }

                    // Shows the banner frame and creates its MuaWebView only once, with a
                    // transparent software-rendered layer, loading the hotTour page. Later
                    // messages only make the frame visible again.
                    WAHT_NOTIFY_INFLATE_WEBVIEW -> {
                        if (msg.obj == RoomEventConfig.currentRoomId) {
                            getBannerWebFL()?.visibility = View.VISIBLE
                            if (mBannerWeb == null) {
                                mBannerWeb = MuaWebView(mContext)
                                mBannerWeb?.apply {
                                    setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                                    setBackgroundColor(Color.TRANSPARENT)
                                    toRequestFocusProgress100 = false
                                    setIsRoomActivity(true)
                                    loadPage(H5Urls.appendWebViewUrl(H5Urls.hotTour))
                                }
                                getBannerWebFL()?.addView(mBannerWeb)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts on the avatar view after 250 ms, then sends the avatar and the fly-mike-gift frame
     * through RoomBundle. If the avatar view is missing, nothing is posted, and a destroy in the
     * meantime cancels the send. The anchor header serves as both avatarView and anchorAvatarView.
     */
    private fun sendOwnerAvatarViewLoc() {
        getIvAnchorHeader()?.postDelayed({
            if (hadDestroy) {
                return@postDelayed
            }
            RoomBundle.getInstance()
                .sendMessage(
                    RoomEventConfig.ownerAvatarViewLocEvent,
                    AvatarViewLoc().apply {
                        flyMikeGiftFl = getFlyMikeGiftSviFl()
                        avatarView = getIvAnchorHeader()
                        anchorAvatarView = getIvAnchorHeader()
                    },
                )
        }, 250)
    }

    /**
     * Same pattern for the online audience strip. It is sent again whenever the audience changes,
     * in userLeave and onEnterRoom, so listeners get the strip's current view.
     */
    private fun sendOnlineUserViewLoc() {
        getOnlineUseRv()?.postDelayed({
            if (hadDestroy) {
                return@postDelayed
            }
            RoomBundle.getInstance()
                .sendMessage(
                    RoomEventConfig.onlineUserViewLocEvent,
                    AvatarViewLoc().apply {
                        flyMikeGiftFl = getFlyMikeGiftSviFl()
                        avatarView = getOnlineUseRv()
                    },
                )
        }, 250)
    }

    /**
     * Posted on the anchor header rather than on the countdown view, so it needs the header to
     * exist. It hands over the countdown view together with its left and bottom parent containers.
     */
    private fun sendStealHatViewLoc() {
        getIvAnchorHeader()?.postDelayed({
            if (hadDestroy) {
                return@postDelayed
            }
            RoomBundle.getInstance()
                .sendMessage(
                    RoomEventConfig.stealHatViewLocEvent,
                    CountDownViewLoc().apply {
                        countDownView = getStealHatCountDownView()
                        leftParent = findViewById(R.id.flStealHatCountDownParentLeft) as ViewGroup?
                        bottomParent = findViewById(R.id.flStealHatCountDownParentBottom) as ViewGroup?
                    },
                )
        }, 250)
    }

    /**
     * Hands the dreamy journey min view to listeners on the same 250 ms delay, again posted
     * through the anchor header.
     */
    private fun sendDreamyJourneyViewLoc() {
        getIvAnchorHeader()?.postDelayed({
            if (hadDestroy) {
                return@postDelayed
            }
            RoomBundle.getInstance()
                .sendMessage(
                    RoomEventConfig.dreamyJourneyViewLocEvent,
                    DreamyJourneyViewLoc().apply {
                        minView = getDreamyJourneyMinView()
                    },
                )
        }, 250)
    }

    /**
     * Rebuilt on every roomInfoEntityEvent and used by userLeave and onEnterRoom. It is null until
     * the first room info arrives, so those methods leave the strip untouched before then.
     */
    private var mOnlineAudienceAdapter: LiveUserAdapter? = null

    /**
     * Order: the view is attached, then flows and listeners are wired, then the HOTGAME permission
     * and the activity entries are requested. getEntries suspends until a room id is set, so it
     * can start before the room is joined.
     */
    override fun init() {
        addToParent()
        registerPush()
        addListeners()
        getFuncInfoAuth()
        getEntries()
    }

    private fun registerPush() {
        // All three collectors run in the owner's lifecycleScope and stop when that lifecycle is
        // destroyed. The two socket collectors get the commands that carry a socket cmdType, as text.
        lifeCycleOwer().lifecycleScope.launch {
            // toJSONString turns the content map back into text, so each collector can parse it
            // into its own entity.
            IMUtil.commandFlow.filter { it.content?.containsKey("cmdType") == true }.map { it.content?.toJSONString() ?: "" }.collect(SocketMsgCollector(this@MuaRoomInfoComponent))
        }
        lifeCycleOwer().lifecycleScope.launch {
            IMUtil.commandFlow.filter { it.content?.containsKey("cmdType") == true }.map { it.content?.toJSONString() ?: "" }.collect(SocketStatusCollector(this@MuaRoomInfoComponent))
        }
        //接收点歌台歌曲播放状态
        lifeCycleOwer().lifecycleScope.launch {
            MusicPlayerManager.musicFlow.collect(MusicStateCollector(this@MuaRoomInfoComponent))
        }
    }

    /**
     * Wires click handlers on the header views and registers every RoomBundle listener this
     * component reacts to. Clicks only send events or open pages; state changes arrive through the
     * listeners.
     */
    private fun addListeners() {
        getIvAnchorHeader()?.let {
            it.setDebouncedClickListener {
                roomEntity?.let {
                    // Like the other header buttons, clicks do nothing until a room has been
                    // joined, that is, while currentRoomId is 0.
                    if (RoomEventConfig.currentRoomId > 0) {
                        RoomBundle.getInstance().sendMessage(
                            RoomEventConfig.userCardEvent,
                            TimedItem(it.anchorId, false)
                        )
                    }
                }
            }
        }
        getIvCylaRaFollow()?.let {
            it.setDebouncedClickListener {
                // This button only follows. It is hidden once the room reports hadFollow or the
                // user is the owner, and it calls attentionOwner with followed = false.
                attentionOwner(false)
            }
        }
        getAudienceNumTv()?.let {
            it.setDebouncedClickListener {
                if (RoomEventConfig.currentRoomId > 0) {
                    RoomBundle.getInstance().sendMessage(RoomEventConfig.audienceNumberEvent, 2)
                }
            }
        }
        getRedpacketLayout()?.let {
            it.setDebouncedClickListener {
                if (RoomEventConfig.currentRoomId > 0) {
                    // Passes the live muaRedPackets list, which may be null. Both layouts send the
                    // same event, since only one of them is shown per template.
                    RoomBundle.getInstance().sendMessage(RoomEventConfig.redPacketGroupOpenEvent, muaRedPackets)
                }
            }
        }
        getPartyRedPacketLayout()?.let {
            it.setDebouncedClickListener {
                if (RoomEventConfig.currentRoomId > 0) {
                    RoomBundle.getInstance().sendMessage(RoomEventConfig.redPacketGroupOpenEvent, muaRedPackets)
                }
            }
        }

        getIvMusic()?.setDebouncedClickListener(block = {
            if (RoomEventConfig.currentRoomId > 0) {
                RoomBundle.getInstance().sendMessage(RoomEventConfig.openMusicPanelEvent, null)
            }
        })

        getTvAnnouncement()?.setDebouncedClickListener(block = {
            if (RoomEventConfig.currentRoomId > 0) {
                // USER role gets the share sheet with the room title and notice. Any other role is
                // asked to edit the notice instead.
                if (RoomEventConfig.currentRole == RoomEventConfig.RoomRole.USER) {
                    ShareHelper.showShare(mContext!!, it, roomEntity?.title, roomEntity?.notice)
                } else {
                    RoomBundle.getInstance().sendMessage(RoomEventConfig.updateRoomNoticeEvent, null)
                }
            }
        })

        // A 1000 ms debounce is used here. The room id goes in as a query parameter, so a
        // currentRoomId of 123 gives ".../rankingList?roomId=123".
        getLlRank()?.setDebouncedClickListener(1000L, block = {

            RoomEventConfig.currentRoomId.takeIf { it > 0 }?.let { roomId ->
                val params = "?roomId=$roomId"
                // Opens through EventBus rather than RoomBundle, with openType 7 and a dimmed
                // background.
                EventBus.getDefault().post(
                    MuaWebViewOpenEntity().apply {
                        openUrl = "${MuaHttpClient.getInstance().getBaseUrl()}/h5-page/#/rankingList$params"
                        openType = 7
                        dimBg = true
                    }
                )
            }

        })

        //屏幕旋转到最小化
        RoomBundle.getInstance().addListener(RoomEventConfig.toMinEvent) {
            isSmall = it as Boolean
        }
        RoomBundle.getInstance().addListener(
            RoomEventConfig.roomInfoEntityEvent
        ) {
            // The timer count is reset first, so a new room info starts a fresh 120-second window.
            countTime = 0
            // The template must be set before onJoinRedPacketEntrance and yearWebEntranceVisible,
            // because both branch on mCurrentTemplate.
            mCurrentTemplate = roomEntity?.roomTemplate ?: 0
            RoomEventConfig.isThirdPartyWebOpen = false

            onJoinRedPacketEntrance(roomEntity)

            // Loads the room's liveThumb into the anchor header, passing the launcher icon for
            // both placeholder arguments.
            val defautPlaceholder = com.garvolio.framework.R.mipmap.ic_launcher
            GlideImageLoader.displayBitmapFull(
                mContext,
                roomEntity?.liveThumb,
                getIvAnchorHeader(),
                defautPlaceholder,
                defautPlaceholder
            )

            // The title display, the delayed banner and the follow button each read roomEntity
            // afresh here.
            updateRoomTitleView()
            updateRoomBanner()
            updateFollowView()

            yearWebEntranceVisible()
            // A new adapter and layout manager are installed on each room info event. Stacking
            // from the end anchors the horizontal list at its end edge.
            mOnlineAudienceAdapter = LiveUserAdapter()

            getOnlineUseRv()?.apply {
                setHasFixedSize(true)

                val layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false).apply {
                    setStackFromEnd(true)
                }

                setLayoutManager(layoutManager)
                adapter = mOnlineAudienceAdapter
                // Decorations are removed one by one from index 0 so repeated events do not stack
                // them. runCatching swallows any failure during the removal.
                kotlin.runCatching {
                    while (itemDecorationCount > 0) {
                        removeItemDecorationAt(0)
                    }
                }

                addOnScrollListener(AudienceScrollListener())
            }

            // Users are filled from the join entity. A null list leaves the new adapter empty.
            roomEntity?.userList?.let {
                mOnlineAudienceAdapter?.replaceUsers(it)
            }
            mOnlineAudienceAdapter?.setItemClickListener(AudienceItemClickListener())

            // A null watchNumber shows as the text "null".
            getAudienceNumTv()?.text = roomEntity?.watchNumber.toString()

            // attentionState is the shared companion flag that the follow reminder reads at tick
            // 120. A missing isFollow counts as not following.
            attentionState = roomEntity?.isFollow ?: 0

            // The type badge shows only for roomType 1. updateRoomTypeEvent and onUpdateRoomType
            // apply the same rule.
            getTvCylaRaType()?.visibility = if (roomEntity?.roomType == 1) View.VISIBLE else View.GONE

            val historyList = RoomMsgCache.getInstance().history
            // The follow reminder starts only when message history exists, anchorId is not
            // this user's uid, and the room is not minimized. The timer is reset before it is
            // restarted.
            if (!historyList.isEmpty() &&
                RoomEventConfig.anchorId != MuaHttpClient.getUid() &&
                !RoomEventConfig.isRoomMinimized
            ) {
                countTime = 0
                mHandler?.run {
                    removeMessages(WAHT_NOTIFY_TO_FOLLOW)
                    sendEmptyMessageDelayed(WAHT_NOTIFY_TO_FOLLOW, 1000)
                }
            }

            // Example: roomSid 5566 shows as "ID:5566".
            getTvCylaRaId()?.text = "ID:" + roomEntity?.roomSid

            // Fired after the views are filled. Each send is itself delayed by 250 ms.
            sendOwnerAvatarViewLoc()
            sendOnlineUserViewLoc()
            sendStealHatViewLoc()
            sendDreamyJourneyViewLoc()
        }
        //退出房间
        RoomBundle.getInstance().addListener(RoomEventConfig.leaveRoomEvent) {
            // Audio is unmuted on leave before release() detaches the view.
            ZegoEngineManager.instance.muteAllRemoteAndPublishStreamAudio(false)
            release()
        }
        //关注房主成功通知
        RoomBundle.getInstance().addListener(RoomEventConfig.followOkEvent) {
            // attentionState feeds only the follow reminder. The follow button itself reads
            // roomEntity.hadFollow().
            attentionState = 1
            updateFollowView()
        }
        //音乐刷新
        RoomBundle.getInstance().addListener(RoomEventConfig.refreshMusicEvent) {
            updateMusic()
        }
        //取关/关注 房主
        RoomBundle.getInstance().addListener(RoomEventConfig.attentionOwnerEvent) {
            // Only an Int payload is applied. It is stored as isFollow, and then the button is
            // refreshed.
            if (it is Int) {
                roomEntity?.isFollow = it
                updateFollowView()
            }
        }

        //即将变小
        RoomBundle.getInstance().addListener(RoomEventConfig.roomToSmallEvent) {
            // Minimizing releases the same resources as leaving, but it does not unmute.
            release()
        }
        RoomBundle.getInstance().addListener(RoomEventConfig.updateRoomTypeEvent) {
            // This listener also copies roomName into roomTypeName, which onUpdateRoomType does
            // not set.
            if (it is MuaRoomType) {
                roomEntity?.roomType = it.roomType
                roomEntity?.roomTypeVal = it.roomTypeVal
                roomEntity?.roomTypeName = it.roomName
                getTvCylaRaType()?.visibility = if (roomEntity?.roomType == 1) View.VISIBLE else View.GONE
            }
        }
        //当前红包已被领取
        RoomBundle.getInstance().addListener(RoomEventConfig.redPacketGroupOpenResultEvent) { it ->
            kotlin.runCatching {
                // The payload is the opened packet's id as a Long, and runCatching drops a payload
                // of the wrong type. Example: with ids [5, 7] and result 7, the 7 entry is removed
                // and the count reads 1. With [5] and result 5, the list empties and the entrance
                // for the current template is hidden.
                val result = it as Long
                muaRedPackets?.let { list ->
                    for (i in 0 until list.size) {
                        if (muaRedPackets!![i].redPacketId == result) {
                            muaRedPackets!!.removeAt(i)
                            break
                        }
                    }
                    if (muaRedPackets.isNullOrEmpty()) {
                        //已经没有红包了，隐藏红包入口
                        if (RoomTemplate.isPartyType(mCurrentTemplate)) {
                            getPartyRedPacketLayout()?.visibility = View.GONE
                        } else {
                            getRedpacketLayout()?.visibility = View.GONE
                        }
                    } else {
                        redPackEntranceVisible(muaRedPackets)
                    }
                }
            }
        }
        //更新主题
        RoomBundle.getInstance().addListener(RoomEventConfig.roomTemplateChangeEvent) {
            // On a template switch, the same packet list is laid into the party or plain entrance
            // again, and the year web check reruns.
            if (it is MuaSwitchRoomModeVo) {
                mCurrentTemplate = it.roomTemplate
                redPackEntranceVisible(muaRedPackets)
                yearWebEntranceVisible()
            }
        }
        //用户没充值的提示框
        RoomBundle.getInstance().addListener(RoomEventConfig.noTopUpUserGuideViewVisibilityEvent) {
            // The payload is added to pixel dimensions. Example: height 200 gives the year frame a
            // bottom margin of 200 + sw_134dp and the banner 200 + sw_56dp.
            if (it != mNoTopUpUserGuideHeight) {
                mNoTopUpUserGuideHeight = it as Int
                (getYearWebFL()?.layoutParams as ViewGroup.MarginLayoutParams?)?.apply {
                    bottomMargin = mNoTopUpUserGuideHeight + ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_134dp)
                }
                (getBannerWebFL()?.layoutParams as ViewGroup.MarginLayoutParams?)?.apply {
                    bottomMargin = mNoTopUpUserGuideHeight + ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_56dp)
                }
                // requestLayout makes the new margins take effect, since only the existing
                // LayoutParams objects were changed.
                getYearWebFL()?.requestLayout()
                getBannerWebFL()?.requestLayout()
            }
        }
    }

    /**
     * Queues banner inflation 2000 ms later, tagged with the room id. A null roomId never matches
     * currentRoomId, so no banner appears in that case.
     */
    private fun updateRoomBanner() {
        val id = roomEntity?.roomId
        Message().apply {
            what = WAHT_NOTIFY_INFLATE_WEBVIEW
            obj = id
            mHandler?.sendMessageDelayed(this, 2000)
        }
    }

    /**
     * Selects the title so it can scroll. After 9000 ms the handler sets END ellipsize if the room
     * is unchanged. A new title before then queues another message without removing the earlier
     * one.
     */
    private fun updateRoomTitleView() {
        getTvCylaRaTitle()?.text = roomEntity?.title
        getTvCylaRaTitle()?.isSelected = true
        val timestamp = roomEntity?.roomId
        Message().apply {
            what = WAHT_NOTIFY_STOP_AUDIO_ROOM_TITLE
            obj = timestamp
            mHandler?.sendMessageDelayed(this, 9000)
        }
    }

    /**
     * The button is visible only for a non-owner who has not followed. A missing roomEntity counts
     * as not followed.
     */
    private fun updateFollowView() {
        val isRoomOwner = RoomEventConfig.currentRole === RoomEventConfig.RoomRole.OWNER
        val hadFollow = roomEntity?.hadFollow() ?: false
        getIvCylaRaFollow()?.visibility = if (hadFollow || isRoomOwner) View.GONE else View.VISIBLE
    }

    /**
     * Any user type other than AUDIENCE gets the music icon and a 5 dp announcement margin. An
     * audience user loses the icon only if it was showing: playback stops, the icon hides and the
     * margin returns to 12 dp. Repeated calls for an audience user therefore do nothing.
     */
    private fun updateMusic() {
        if (RoomEventConfig.currentUserType != RoomEventConfig.UserType.AUDIENCE) {
            getIvMusic()?.visibility = View.VISIBLE
            (getTvAnnouncement()?.layoutParams as ViewGroup.MarginLayoutParams?)?.apply {
                rightMargin = ScreenUtils.dpToPx(5)
            }
        } else {
            if (getIvMusic()?.visibility == View.VISIBLE) {
                MusicPlayerManager.stopMusic()
                getIvMusic()?.visibility = View.GONE
                (getTvAnnouncement()?.layoutParams as ViewGroup.MarginLayoutParams?)?.apply {
                    rightMargin = ScreenUtils.dpToPx(12)
                }
            }
        }
    }

    /**
     * Sends attention type 1 to follow or 0 to unfollow, for the anchor captured at call time. The
     * callback is ignored if roomEntity now has a different anchor or none, so a reply that lands
     * after switching rooms cannot touch the new room.
     */
    private fun attentionOwner(followed: Boolean) {
        val current = roomEntity ?: return
        val selectedAnchorId = current.anchorId
        UserCenterApi.setAttention(
            this,
            if (followed) 0 else 1,
            selectedAnchorId
        ) { state, msg, attentionEntity ->
            val currentAnchorId = roomEntity?.anchorId
            if (currentAnchorId == null || currentAnchorId != selectedAnchorId) return@setAttention
            // On state 1, the entity, button, toast, FollowChangedEvent and follow tracking all
            // reflect the same direction. Any other state only shows the server message.
            if (state == 1) {
                if (followed) {
                    roomEntity?.toUnFollow()
                } else {
                    roomEntity?.toFollow()
                }
                updateFollowView()
                ToastUtils.showResId(
                    if (followed) {
                        com.garvolio.resource.R.string.has_cancel_attention_the_user
                    } else {
                        com.garvolio.resource.R.string.has_attention_the_user
                    }
                )

                EventBus.getDefault().post(
                    FollowChangedEvent(if (followed) 0 else 1, selectedAnchorId)
                )

                // Tracking picks codeSet by direction and the fans table by isMyFansFlag. It sends
                // myAttentionNum as followedUserId, or 0 when the entity is missing.
                val attentionFans = attentionEntity?.isMyFansFlag ?: false
                val codeSet = if (followed) {
                    CodeTable.CodeSet.INSTANCE.getValue2()
                } else {
                    CodeTable.CodeSet.INSTANCE.getValue1()
                }
                val codeTable = if (attentionFans) {
                    CodeTable.FansPointIds.INSTANCE.getValue1()
                } else {
                    CodeTable.FansPointIds.INSTANCE.getValue0()
                }
                val codeGroup = CodeTable.CodeGroup.INSTANCE.getValue1()
                val followedUserId = attentionEntity?.myAttentionNum ?: 0L
                EpEventTracker.reportFollow(codeSet, selectedAnchorId, codeTable, codeGroup, followedUserId)
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }

    /**
     * Chooses which entrance shows and sets its count. An empty or null list hides both. A party
     * template shows only the party layout, so three packets read "3"; any other template shows
     * only the plain layout with its count.
     */
    private fun redPackEntranceVisible(oneRedPacketVO: List<MuaOneRedPacketEntity>?) {
        AppLogger.logInfo(TAG, "redPackEntranceVisible oneRedPacketVO:" + oneRedPacketVO + ", mCurrentTemplate:" + mCurrentTemplate)
        if (oneRedPacketVO.isNullOrEmpty()) {
            getRedpacketLayout()?.setGone()
            getPartyRedPacketLayout()?.setGone()
        } else if (RoomTemplate.isPartyType(mCurrentTemplate)) {
            getRedpacketLayout()?.setGone()
            getPartyRedPacketLayout()?.makeVisible()
            getTvPartyRedPacketNum()?.visibility = View.VISIBLE
            getTvPartyRedPacketNum()?.text = "" + oneRedPacketVO.size
        } else {
            getPartyRedPacketLayout()?.setGone()
            if (oneRedPacketVO.isNotEmpty()) {
                getRedpacketLayout()?.makeVisible()
                getTvRedPacketNum()?.visibility = View.VISIBLE
                getTvRedPacketNum()?.text = "" + oneRedPacketVO.size
            } else {
                getRedpacketLayout()?.setGone()
            }
        }
    }

    /**
     * Takes the join entity's packet list by reference, so later removals in
     * redPacketGroupOpenResultEvent and additions in onReceiveSysRedPacket change that same list.
     * A positive followRedPacketId opens the matching packet at once. If that packet is absent
     * from the list, a failure toast shows instead.
     */
    private fun onJoinRedPacketEntrance(muaJoinRoomEntity: MuaJoinRoomEntity?) {
        val redPacketId = muaJoinRoomEntity?.followRedPacketId ?: 0L

        muaRedPackets = muaJoinRoomEntity?.muaRedPackets

        AppLogger.logInfo(
            TAG, "redPacketId:" + redPacketId + ", RoomInfoEntity " + muaJoinRoomEntity +
                    ", muaRedPackets:" + muaRedPackets
        )

        redPackEntranceVisible(muaRedPackets)

        if (redPacketId > 0) {
            val muaOneRedPacketVO = muaRedPackets?.firstOrNull { it.redPacketId == redPacketId }
            if (null == muaOneRedPacketVO) {
                ToastUtils.showResId(com.garvolio.resource.R.string.redpackage_open_fail)
                return
            }
            RoomBundle.getInstance().sendMessage(RoomEventConfig.redPacketOpenEvent, muaOneRedPacketVO)
        }
    }

    /**
     * Clears every pending handler message first, so no banner or title job fires on a detached
     * view. Web views are destroyed through destroyOnce, and their references remain until
     * destroy().
     */
    private fun release() {
        mHandler?.removeCallbacksAndMessages(null)
        mBannerWeb?.destroyOnce()
        mYearWeb?.destroyOnce()
        // pendingInputText is cleared on every release, including when the room is minimized.
        RoomEventConfig.pendingInputText = null
        removeFromParent()
        anim?.cancel()
    }

    /**
     * Seat-lock support decides isForceCloseYearPk. The year panel gets entryUrl only when it is
     * not force-closed and isVersionOutReview holds; otherwise it gets null, which hides it.
     */
    private fun yearWebEntranceVisible() {
        isForceCloseYearPk = !RoomTemplate.allowsSeatLock(mCurrentTemplate)
        if (!isForceCloseYearPk && isVersionOutReview) {
            updateYearPk(entryUrl)
        } else {
            updateYearPk(null)
        }
    }

    /**
     * Keeps roomEntity.userList and the strip in step when a user leaves. A non-empty users list
     * from the server replaces the strip outright. Otherwise the strip is reset to the trimmed
     * entity list, but only while it still shows the leaver. Example: strip [10, 20, 30], uid 20,
     * no users gives an entity list of [10, 30]; index 1 is found, so the strip shows [10, 30].
     */
    private fun userLeave(uid: Long, watchNumber: Int, users: List<MuaRoomUserBaseEntity>? = null) {
        mOnlineAudienceAdapter?.let { adapter ->
            kotlin.runCatching {
                //主动维护一次数据源
                roomEntity?.apply {
                    userList?.removeIf {
                        it.uid == uid
                    }
                }

                if (!users.isNullOrEmpty()) {
                    mOnlineAudienceAdapter?.replaceUsers(users)
                } else {
                    roomEntity?.apply {
                        userList?.let {
                            val adapterList = mOnlineAudienceAdapter?.getUserList()

                            val removeIndex = adapterList?.indexOfFirst {
                                it.uid == uid
                            } ?: -1

                            if (removeIndex >= 0) {
                                mOnlineAudienceAdapter?.replaceUsers(it)
                            }
                        }
                    }
                }

                roomEntity?.apply {
                    this.watchNumber = watchNumber
                }

                getAudienceNumTv()?.text = roomEntity?.watchNumber.toString()
            }
        }
        // The location event is sent even when the adapter is null or the block above failed.
        sendOnlineUserViewLoc()
    }

    /**
     * Updates this user's seat role and audio publishing after a seat change. Example with own uid
     * 42: upUserId 42 makes the user ANCHOR, starts publishing, and onOffState 0 sets isMicMuted
     * true; downUserId 42 makes them AUDIENCE and stops publishing. Afterwards listeners get the
     * seat entity, and the music icon is rechecked for the new user type.
     */
    internal fun onAnchorChange(upUserId: Long, downUserId: Long, entity: MuaMicUsersEntity) {
        AppLogger.logInfo(
            TAG,
            "onAnchorChange upUserId:" + upUserId + ",downUserId" + downUserId +
                    ", muteMike:" + RoomEventConfig.isMicMuted + "，status:" + RoomEventConfig.currentUserType
        )

        // While this user is ANCHOR, a downUserId of 0 with another user's entity moves them to
        // BROADCAST if RoomMikeCache still lists them on a mike. Otherwise they become AUDIENCE
        // and publishing stops.
        if (downUserId == 0L && entity.uid != MuaHttpClient.getUid() &&
            RoomEventConfig.currentUserType == RoomEventConfig.UserType.ANCHOR
        ) {
            if (RoomMikeCache.mikeUsers.count {
                    it.uid == MuaHttpClient.getUid()
                } > 0) {
                RoomEventConfig.currentUserType = RoomEventConfig.UserType.BROADCAST
            } else {
                RoomEventConfig.currentUserType = RoomEventConfig.UserType.AUDIENCE
                ZegoEngineManager.instance.stopPublishingStream(RoomEventConfig.isMicMuted)
            }
        }

        // With upUserId 0 and an entity for this user, they become ANCHOR only if they are not one
        // already, so publishing is not restarted.
        if (upUserId == 0L && entity.uid != 0L && entity.uid == MuaHttpClient.getUid()) {
            if (RoomEventConfig.currentUserType != RoomEventConfig.UserType.ANCHOR) {
                RoomEventConfig.currentUserType = RoomEventConfig.UserType.ANCHOR

                ZegoEngineManager.instance.startPublishingStream()

                // onOffState 0 means the mic is off. Any other value leaves isMicMuted false.
                RoomEventConfig.isMicMuted = entity.onOffState == 0
            }
        }

        if (upUserId == MuaHttpClient.getUid()) {
            RoomEventConfig.currentUserType = RoomEventConfig.UserType.ANCHOR

            ZegoEngineManager.instance.startPublishingStream()

            RoomEventConfig.isMicMuted = entity.onOffState == 0
        } else if (downUserId == MuaHttpClient.getUid()) {
            RoomEventConfig.currentUserType = RoomEventConfig.UserType.AUDIENCE

            ZegoEngineManager.instance.stopPublishingStream(RoomEventConfig.isMicMuted)
        }

        RoomBundle.getInstance().sendMessage(RoomEventConfig.roomPresenterEvent, entity)
        updateMusic()
    }

    /**
     * Stores the title in roomEntity, then refreshes the title display and queues its delayed
     * ellipsize.
     */
    internal fun onUpdateTitle(title: String?) {
        roomEntity?.title = title
        updateRoomTitleView()
        AppLogger.logInfo("RoomInfo", "onUpdateTitle content:" + title)
    }

    internal fun onUpdateBg(cover: String) {
        RoomBundle.getInstance().sendMessage(RoomEventConfig.changeRoomBgEvent, cover)
    }

    /**
     * The badge updates for everyone. Only non-owners also forward the entity through
     * updateRoomTypeEvent.
     */
    internal fun onUpdateRoomType(entity: MuaExitRoomEntity) {
        roomEntity?.roomType = entity.roomType
        roomEntity?.roomTypeVal = entity.roomTypeVal
        getTvCylaRaType()?.visibility = if (roomEntity?.roomType == 1) View.VISIBLE else View.GONE

        if (roomEntity?.anchorId == MuaHttpClient.getUid()) {
            return
        }
        RoomBundle.getInstance().sendMessage(RoomEventConfig.updateRoomTypeEvent, entity)
    }

    /**
     * Acts only on a join for the room already held. A null userList keeps the current users,
     * while the watch count is copied in every matching case.
     */
    internal fun onEnterRoom(muaJoinRoom: MuaJoinRoomEntity) {
        AppLogger.logInfo(TAG, "onEnterRoom joinRoom=" + muaJoinRoom)

        roomEntity?.let {
            if (muaJoinRoom.roomId == it.roomId) {
                muaJoinRoom.userList?.let {
                    roomEntity?.userList = it

                    mOnlineAudienceAdapter?.replaceUsers(it)
                }

                roomEntity?.watchNumber = muaJoinRoom.watchNumber

                getAudienceNumTv()?.text = muaJoinRoom.watchNumber.toString()

                sendOnlineUserViewLoc()
            }
        }
    }

    /**
     * Leaves the room only when the kicked uid is this user.
     */
    internal fun onDropOutRoom(entity: MuaKickOutEntity) {
        AppLogger.logInfo(TAG, "onDropOutRoom $entity")
        if (entity.touid == MuaHttpClient.getUid()) {
            RoomBundle.getInstance().sendMessage(RoomEventConfig.leaveRoomEvent, true)
        }
    }

    /**
     * Accepts a packet unless its useScene is modeTwo and it belongs to another room. Example: a
     * modeTwo packet for room 9 while in room 9 is added; the same packet for room 8 is dropped.
     * The list is created on first use.
     */
    internal fun onReceiveSysRedPacket(entity: MuaOneRedPacketEntity) {
        if (entity.useScene != ModeFlags.modeTwo || entity.roomId == RoomEventConfig.currentRoomId) {
            if (muaRedPackets == null) {
                muaRedPackets = mutableListOf()
            }
            muaRedPackets?.also { list ->
                list.add(entity)
                redPackEntranceVisible(list)
            }
        }
    }

    internal fun onReceiveRedPacket(entity: MuaOneRedPacketEntity) {
        //用于房间内开红包弹框，目前房间只有上面的入口打开，此处无处理
    }

    internal fun onReplyAdminToHost(
        roomId: Long,
        returnMicEntity: MuaRoomMicPromptEntity
    ) {
        // Forwarded only when the reply concerns the current room.
        if (roomId == RoomEventConfig.currentRoomId) {
            RoomBundle.getInstance().sendMessage(RoomEventConfig.roomReplyToBePresenterEvent, returnMicEntity)
        }
    }

    internal fun updateAnchorStageUser(userEntity: MuaMicUsersEntity) {
        RoomBundle.getInstance().sendMessage(RoomEventConfig.roomUpdatePresenterEvent, userEntity)
    }

    /**
     * The anchor-leave toast shows for every close message, but only a close of the current room
     * sends leaveRoomEvent.
     */
    internal fun onExitCloseRoom(entity: MuaCloseRoomEntity) {
        ToastUtils.showResId(com.garvolio.resource.R.string.anchor_leave_toast)
        AppLogger.logInfo(TAG, "onExitCloseRoom $entity")
        if (entity.roomId == RoomEventConfig.currentRoomId) {
            RoomBundle.getInstance().sendMessage(RoomEventConfig.leaveRoomEvent, true)
        }
    }

    /**
     * type 1 shows the agreet_to_host_position text and type 2 the reject text. Other values, and
     * other rooms, show nothing.
     */
    internal fun respApplyHostMic(roomId: Long, i: Int) {
        if (roomId == RoomEventConfig.currentRoomId) {
            if (i == 1) {
                ToastUtils.showResId(com.garvolio.resource.R.string.agreet_to_host_position)
            } else if (i == 2) {
                ToastUtils.showResId(com.garvolio.resource.R.string.reject_to_host_position)
            }
        }
    }

    /**
     * Only stores the notice. It is read later when a USER taps the announcement to share it.
     */
    internal fun updateNotice(notice: String?) {
        roomEntity?.notice = notice
        AppLogger.logInfo("RoomInfo", "updateNotice content:" + notice)
    }

    /**
     * Parses each command text into a room message. It drops the message unless roomEntity exists
     * and its roomId matches, then dispatches by cmdType. Several cases parse the whole value
     * again into a specific entity instead of using messageEntity. Every value is logged after the
     * apply block, whether or not it matched.
     */
    private class SocketMsgCollector(val component: MuaRoomInfoComponent) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            (JsonParseUtils.parsetSocketData(value, MuaRoomMessageEntity::class.java) as MuaRoomMessageEntity).apply {
                if (null == component.roomEntity || roomId != component.roomEntity?.roomId) return@apply
                val socketEntity = messageEntity
                when (cmdType) {
                    // cmdType 1002 uses the whole messageEntity text as the title. 10110 reads its
                    // content key, and 10127 reads liveTitle.
                    1002 -> {
                        component.onUpdateTitle(socketEntity.toString())
                    }

                    10085 -> {//进入房间
                        component.onEnterRoom(LiveEntityCreate.jsonStr2Entity(socketEntity.toString()))
                    }

                    10095 -> {//背景更新
                        component.onUpdateBg(JsonParseUtils.parsetSocketData<MuaRoomBaseBgEntity?>(value, MuaRoomBaseBgEntity::class.java)?.liveBackground!!)
                    }

                    10099 -> {//房间类型更新
                        component.onUpdateRoomType(
                            JsonParseUtils.parsetSocketData(value, MuaExitRoomEntity::class.java)
                        )
                    }

                    // onAnchorChange may first update isMicMuted from onOffState. Then additional
                    // == 1 is compared with isMicMuted, and the engine mute is applied only when
                    // they differ.
                    10101 -> {
                        val jsonObject = JSONObject(socketEntity?.toString() ?: "")

                        component.onAnchorChange(
                            jsonObject.optLong("upuserid"),
                            jsonObject.optLong("downuserid"),
                            JsonParseUtils.parsetSocketData(value, MuaMicUsersEntity::class.java)
                        )
                        (jsonObject.optLong("additional") == 1.toLong()).also {
                            if (RoomEventConfig.isMicMuted != it) {
                                ZegoEngineManager.instance.muteAllRemoteAndPublishStreamAudio(it)
                            }
                        }
                    }

                    10104 -> {//踢出房间
                        val dropOutRoom = JsonParseUtils.parsetSocketData(value, MuaKickOutEntity::class.java)
                        component.onDropOutRoom(dropOutRoom)
                    }

                    // roomId and type are read from messageEntity, and missing keys give 0.
                    10107 -> {
                        component.respApplyHostMic(
                            /*roomId=*/
                            JSONObject(socketEntity?.toString() ?: "").optLong("roomId"), /*type=*/
                            JSONObject(socketEntity?.toString()
                                ?: "").optInt("type")
                        )
                    }

                    // The nested data object becomes the prompt entity, and roomId defaults to 0.
                    10108 -> {
                        component.onReplyAdminToHost(
                            JSONObject(socketEntity?.toString() ?: "").optLong(
                                "roomId", 0L
                            ), LiveEntityCreate.jsonStr2Entity(JSONObject(socketEntity?.toString() ?: "").optJSONObject("data").toString())
                        )
                    }

                    10110 -> {
                        component.onUpdateTitle(JSONObject(socketEntity?.toString() ?: "").optString("content"))
                    }

                    10115 -> {
                        component.onReceiveSysRedPacket(
                            LiveEntityCreate.jsonStr2Entity(socketEntity.toString())
                        )
                    }

                    10118 -> {
                        component.onReceiveRedPacket(
                            LiveEntityCreate.jsonStr2Entity(socketEntity.toString())
                        )
                    }

                    10124 -> {
                        component.onUpdateRoomType(
                            JsonParseUtils.parsetSocketData(value, MuaExitRoomEntity::class.java)
                        )
                    }

                    10126 -> {
                        MUARoomAuthorityVoManager.updateAuthorityVO(socketEntity?.toString())
                    }

                    // Parse errors are swallowed, and an empty liveTitle leaves the title
                    // unchanged.
                    10127 -> {
                        kotlin.runCatching {
                            JsonParseUtils.parsetSocketData(value, MuaStopCylaRaTitleEntity::class.java).let {
                                if (!it.liveTitle.isNullOrEmpty())
                                    component.onUpdateTitle(it.liveTitle)
                            }
                        }
                    }

                    103 -> {
                        val muaCloseRoomEntity = JsonParseUtils.parsetSocketData(value, MuaCloseRoomEntity::class.java)
                        AppLogger.logInfo(component.TAG, "MuRoomCloseEntity $muaCloseRoomEntity")
                        component.onExitCloseRoom(muaCloseRoomEntity)
                    }

                    // Leave messages supply the uid, the new watchNumber and, optionally, a fresh
                    // user list.
                    111 -> {
                        component.updateUserLeave(
                            JsonParseUtils.parsetSocketData(value, MuaLeaveRoomEntity::class.java)
                        )
                    }

                    else -> {}
                }
            }
            AppLogger.logInfo(component.TAG, "command: $value")
        }
    }

    /**
     * Each getter caches its view after the first successful findViewById. A null result is not
     * cached, so the lookup repeats on the next call.
     */
    private fun getAudienceNumTv(): TextView? {
        return if (audienceNumTv != null) {
            audienceNumTv
        } else {
            audienceNumTv = findViewById(R.id.audienceNumTv) as TextView?
            audienceNumTv
        }
    }

    private fun getIvAnchorHeader(): ImageView? {
        return if (ivAnchorHeader != null) {
            ivAnchorHeader
        } else {
            ivAnchorHeader = findViewById(R.id.ivAnchorHeader) as ImageView?
            ivAnchorHeader
        }
    }

    /**
     * Looks up R.id.ivCylaRaHadFollow, an id that differs from the field name.
     */
    private fun getIvCylaRaFollow(): ImageView? {
        return if (ivCylaRaFollow != null) {
            ivCylaRaFollow
        } else {
            ivCylaRaFollow = findViewById(R.id.ivCylaRaHadFollow) as ImageView?
            ivCylaRaFollow
        }
    }

    private fun getOnlineUseRv(): RecyclerView? {
        return if (onlineUseRv != null) {
            onlineUseRv
        } else {
            onlineUseRv = findViewById(R.id.onlineUseRv) as RecyclerView?
            onlineUseRv
        }
    }

    private fun getRedpacketLayout(): View? {
        return if (redpacketLayout != null) {
            redpacketLayout
        } else {
            redpacketLayout = findViewById(R.id.redpacketLayout)
            redpacketLayout
        }
    }

    private fun getPartyRedPacketLayout(): View? {
        return if (partyRedPacketLayout != null) {
            partyRedPacketLayout
        } else {
            partyRedPacketLayout = findViewById(R.id.ll_party_redpacket)
            partyRedPacketLayout
        }
    }

    private fun getTvRedPacketNum(): TextView? {
        return if (tvRedPacketNum != null) {
            tvRedPacketNum
        } else {
            tvRedPacketNum = findViewById(R.id.tvRedPacketNum) as TextView?
            tvRedPacketNum
        }
    }

    private fun getTvPartyRedPacketNum(): TextView? {
        return if (tvPartyRedPacketNum != null) {
            tvPartyRedPacketNum
        } else {
            tvPartyRedPacketNum = findViewById(R.id.tvPartyRedPacketNum) as TextView?
            tvPartyRedPacketNum
        }
    }

    private fun getTvCylaRaTitle(): TextView? {
        return if (tvCylaRaTitle != null) {
            tvCylaRaTitle
        } else {
            tvCylaRaTitle = findViewById(R.id.tvCylaRaTitle) as TextView?
            tvCylaRaTitle
        }
    }

    private fun getTvCylaRaId(): TextView? {
        return if (tvCylaRaId != null) {
            tvCylaRaId
        } else {
            tvCylaRaId = findViewById(R.id.tvCylaRaId) as TextView?
            tvCylaRaId
        }
    }

    private fun getTvCylaRaType(): TextView? {
        return if (tvCylaRaType != null) {
            tvCylaRaType
        } else {
            tvCylaRaType = findViewById(R.id.tvCylaRaType) as TextView?
            tvCylaRaType
        }
    }

    private fun getLlRank(): View? {
        return if (llRank != null) {
            llRank
        } else {
            llRank = findViewById(R.id.ll_rank)
            llRank
        }
    }

    /**
     * Also used by MusicStateCollector to swap the icon and run the rotation.
     */
    internal fun getIvMusic(): ImageView? {
        return if (ivMusic != null) {
            ivMusic
        } else {
            ivMusic = findViewById(R.id.iv_music) as ImageView?
            ivMusic
        }
    }

    private fun getTvAnnouncement(): TextView? {
        return if (tvAnnouncement != null) {
            tvAnnouncement
        } else {
            tvAnnouncement = findViewById(R.id.tvAnnouncement) as TextView?
            tvAnnouncement
        }
    }

    private fun getStealHatCountDownView(): MuaStealHatCountDownView? {
        return if (stealHatCountDownView != null) {
            stealHatCountDownView
        } else {
            stealHatCountDownView = findViewById(R.id.shcdv_count_down) as MuaStealHatCountDownView?
            stealHatCountDownView
        }
    }

    private fun getDreamyJourneyMinView(): MuaDreamyJourneyMinView? {
        return if (dreamyJourneyMinView != null) {
            dreamyJourneyMinView
        } else {
            dreamyJourneyMinView = findViewById(R.id.mdjmv_min) as MuaDreamyJourneyMinView?
            dreamyJourneyMinView
        }
    }

    /**
     * Polls every 20 ms until a room id is set, then collects the activity entry flow. If the room
     * never loads, the loop ends with the lifecycle scope.
     */
    private fun getEntries() {
        lifeCycleOwer().lifecycleScope.launch {
            // 等待进入房间后再请求活动入口
            while (RoomEventConfig.currentRoomId == 0L) {
                delay(20)
            }
            RoomApi.getActivityEntry()
                .collect(EntriesCollector(this@MuaRoomInfoComponent))
        }
    }

    private class EntriesCollector(val component: MuaRoomInfoComponent) : FlowCollector<String?> {
        override suspend fun emit(value: String?) {
            // The answer is the entry URL. A failed request sends nothing, and an empty URL leaves
            // the previous entryUrl in place.
            run {
                val entryUrl = value
                if (!entryUrl.isNullOrEmpty()) {
                    component.entryUrl = entryUrl
                    // updateYearPk still rechecks the room, the template and the review flag after
                    // its own delay.
                    component.updateYearPk(entryUrl)
                }
            }
        }
    }

    /**
     * Receives every cmdType command alongside SocketMsgCollector and parses each one as a socket
     * status. Only onOffState 0 updates the room type, from the same text.
     */
    private class SocketStatusCollector(val component: MuaRoomInfoComponent) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            JsonParseUtils.parsetSocketData(value, IMUtil.SocketStatus::class.java).let {

                when (it.onOffState) {
                    0 -> {//开播
                        component.onUpdateRoomType(
                            JsonParseUtils.parsetSocketData(
                                value, MuaExitRoomEntity::class.java
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * A null track shows the off icon. Any track shows the on icon and restarts one continuous
     * rotation, cancelling the previous animator so only one runs. Each turn takes 9000 ms and
     * repeats without end.
     */
    private class MusicStateCollector(val component: MuaRoomInfoComponent) : FlowCollector<MuaAppUserMusicDTO?> {
        override suspend fun emit(value: MuaAppUserMusicDTO?) {
            component.getIvMusic()?.apply {
                when (value) {
                    null -> {
                        setImageDrawable(ContextCompat.getDrawable(component.mContext!!, R.mipmap.ic_music_off))
                    }

                    else -> {
                        setImageDrawable(ContextCompat.getDrawable(component.mContext!!, R.mipmap.ic_music_on))

                        component.anim?.cancel()
                        component.anim = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f).apply {
                            duration = 1000 * 9 // 动画持续时间，单位为毫秒
                            repeatCount = ValueAnimator.INFINITE // 无限循环
                        }

                        component.anim?.start()
                    }
                }
            }
        }
    }

    private class AudienceScrollListener : RecyclerView.OnScrollListener()

    private class AudienceItemClickListener() : ValueConsumer<MuaRoomUserBaseEntity> {
        // LiveUserAdapter reports only taps on an avatar, which open that user's card.
        override fun accept(muaUserBaseEntity: MuaRoomUserBaseEntity?) {
            muaUserBaseEntity?.uid?.let { touid ->
                RoomBundle.getInstance().sendMessage(RoomEventConfig.userCardEvent, TimedItem(touid, false))
            }
        }

    }

    /**
     * The layout resource comes from the companion, while getLayoutView asks RoomJoinAsyncProject
     * for this component's view.
     */
    override fun getLayoutId(): Int {
        return LAYOUT_RES
    }

    override fun getLayoutView(): View? {
        return RoomJoinAsyncProject.getComponentView(mContext, this)
    }

    override fun destroy() {
        // destroy runs once. release() can also run earlier through leaveRoomEvent or
        // roomToSmallEvent, so it may be called more than once.
        if (hadDestroy) { return }
        hadDestroy = true
        release()
        // References are dropped only here, after release(). A component that was only released
        // keeps its handler and can still queue work.
        mHandler = null
        mBannerWeb = null
        mYearWeb = null
        anim = null
    }

    /**
     * Captures the room id now and acts 2000 ms later, only if not destroyed and still in that
     * room. Force close, or a false out-review flag, hides the frame. Otherwise the frame shows
     * and the web view is created once; it loads url when url is non-empty and stays hidden when
     * it is empty. Example: seat lock allowed, out-review true and url "" give a visible frame
     * with a gone web view.
     */
    internal fun updateYearPk(url: String?) {
        val roomId = roomEntity?.roomId
        AppLogger.logInfo(TAG, "updateYearPk url:" + url + " , isForceCloseYearPk:" + isForceCloseYearPk + ", isVersionOutReview:" + isVersionOutReview)
        mContentView?.postDelayed({
            // A null roomId never passes this check.
            if (!hadDestroy && roomId != null && roomId == RoomEventConfig.currentRoomId) {
                if (isForceCloseYearPk || !isVersionOutReview) {
                    getYearWebFL()?.setGone()
                } else {
                    getYearWebFL()?.visibility = View.VISIBLE
                    if (mYearWeb == null) {
                        mYearWeb = MuaWebView(mContext)
                        mYearWeb?.apply {
                            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                            setBackgroundColor(Color.TRANSPARENT)
                            toRequestFocusProgress100 = false
                            setIsRoomActivity(true)
                        }
                        getYearWebFL()?.addView(mYearWeb)
                    }
                    if (url == null || url.isEmpty() || isForceCloseYearPk || !isVersionOutReview) {
                        mYearWeb?.visibility = View.GONE
                    } else {
                        mYearWeb?.visibility = View.VISIBLE
                        mYearWeb?.loadPage(H5Urls.appendWebViewUrl(url))
                    }
                }
            }
        }, 2000)
    }

    private fun getBannerWebFL(): FrameLayout? {
        return if (bannerWebFL != null) {
            bannerWebFL
        } else {
            bannerWebFL = findViewById(R.id.fl_banner_web) as FrameLayout?
            bannerWebFL
        }
    }

    private fun getYearWebFL(): FrameLayout? {
        return if (yearWebFL != null) {
            yearWebFL
        } else {
            yearWebFL = findViewById(R.id.fl_year_web) as FrameLayout?
            yearWebFL
        }
    }

    private fun getFlyMikeGiftSviFl(): FrameLayout? {
        return if (flyMikeGiftSviFl != null) {
            flyMikeGiftSviFl
        } else {
            flyMikeGiftSviFl = findViewById(R.id.flyMikeGiftSviFl) as FrameLayout?
            flyMikeGiftSviFl
        }
    }

    internal fun updateUserLeave(entity: MuaLeaveRoomEntity) {
        userLeave(entity.uid, entity.watchNumber, entity.users)
    }

    /**
     * If the stored flag is false, funHgVisiable becomes true without a query. If it is true or
     * unavailable, HOTGAME is queried. On status 1 the flag becomes haveFlag, true only when
     * isOutReview is also true, and the year web view follows it if it has been created.
     */
    private fun getFuncInfoAuth() {
        val isVeryOutReview = SharedPrefsUtil.getInstance()?.isOutReview
        if (isVeryOutReview == false) {
            funHgVisiable = true
            mYearWeb?.visibility = View.VISIBLE
            return
        }
        FunctionAuthUtil.queryFuncAuth(
            listOf("HOTGAME")
        ) { status, _, authLists ->
            if (status == 1) {
                AppLogger.logInfo("getFuncInfoAuth", "isVersionOutReview: $isVeryOutReview")

                authLists?.forEach {
                    AppLogger.logInfo("getFuncInfoAuth", "it.applicationName: ${it.applicationName}, haveFlag:${it.haveFlag}")
                    if (it.applicationName == "HOTGAME") {
                        funHgVisiable = it.haveFlag && isVeryOutReview == true
                        mYearWeb?.visibility = if (funHgVisiable) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    /**
     * Shared by all instances: the handler's message codes and attentionState.
     */
    companion object {
        val LAYOUT_RES = R.layout.mua_layout_room_info

        val WAHT_NOTIFY_TO_FOLLOW = 0x400
        val WAHT_NOTIFY_STOP_AUDIO_ROOM_TITLE = 0x401
        val WAHT_NOTIFY_INFLATE_WEBVIEW = 0x402

        /**
         * Companion-level, so one value is shared by every instance. It is set from isFollow on
         * room info and set to 1 on followOkEvent.
         */
        var attentionState = 0
    }
}
