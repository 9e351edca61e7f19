/*
 * A FrameLayout that inflates its own layout and shows a user's name, an "in room" indicator, tail
 * lights, small and big label rows and guild labels, all read from userInfoEntity. Callers set
 * userInfoEntity and isMyPage, then call refreshAll. Setting the field alone redraws nothing.
 * Child views are found lazily after inflation, and the two adapters are built once in initViews
 * and refilled on each refresh. Tapping the in-room text enters that user's room through
 * VoiceLiveRouter, and destroy clears the tail-light view once.
 */
package com.garvolio.userinfo.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.ErrorCodes
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.DensityUtil
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.resource.R
import com.garvolio.roomcommon.adapter.UserInfoBigLabelAdapter
import com.garvolio.roomcommon.adapter.UserLevelCardAdapter
import com.garvolio.roomcommon.view.MuaGuildLabelsView
import com.garvolio.usercenter.modelvo.MuaUserInfoEntity
import com.garvolio.views.view.MuaSVGAImageView
import ui.Destroyable

class MuaUserNameLevelLabelsRoomStateView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr),
    Destroyable {
    private val TAG = "MuaUserNameLevelLabelsRoomStateView"

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    /**
     * Each lookup runs on first access and its result is cached, so it must happen after the
     * inflate in init; an earlier access would keep null forever. Every use is null-safe, so a
     * missing id only skips that part.
     */
    private val userNameTV:TextView? by lazy { findViewById(com.garvolio.userinfo.R.id.tv_user_name) }
    private val inRoomStateParent:View? by lazy { findViewById(com.garvolio.userinfo.R.id.ll_in_room_state_parent) }
    private val inRoomStateSIV:MuaSVGAImageView? by lazy { findViewById(com.garvolio.userinfo.R.id.svga_in_room_state) }
    private val inRoomStateTV:TextView? by lazy { findViewById(com.garvolio.userinfo.R.id.tv_in_room_state) }
    private val userNameTailLightsSIV:MuaSVGAImageView? by lazy { findViewById(com.garvolio.userinfo.R.id.siv_user_name_tail_lights) }
    private val smallLabelRV:RecyclerView? by lazy { findViewById(com.garvolio.userinfo.R.id.rv_small_label) }
    private val bigLabelRV:RecyclerView? by lazy { findViewById(com.garvolio.userinfo.R.id.rv_big_label) }
    private val mGuildLabelsView:MuaGuildLabelsView? by lazy { findViewById(com.garvolio.userinfo.R.id.cl_guild_label) }

    private var smallLabelAdapter: UserLevelCardAdapter? =null
    private var bigLabelAdapter: UserInfoBigLabelAdapter? =null

    /**
     * Changing this has no visible effect until refreshAll or refreshInRoomState is called.
     */
    var userInfoEntity: MuaUserInfoEntity? =null

    /**
     * When true and the entity's userId equals MuaHttpClient.getUid(), refreshInRoomState leaves
     * the indicator's visibility and animation unchanged.
     */
    var isMyPage =false


    private var destroyed =false

    init {
        // Inflation must come before initViews and bindInRoomStateClick, since both go through the
        // lazy lookups.
        View.inflate(context, com.garvolio.userinfo.R.layout.mua_view_user_name_level_labels_room_state, this)

        initViews()
        bindInRoomStateClick()
    }

    private fun refreshBigLabels() {
        // A null or empty list hides the row. An empty, non-null list is still handed to the
        // adapter, so stale items are replaced even while the row is hidden.
        val noData = this.userInfoEntity?.appBigLabelsVo == null || this.userInfoEntity?.appBigLabelsVo!!.isEmpty()
        this.bigLabelRV?.visibility = if(noData) View.GONE else View.VISIBLE

        this.userInfoEntity?.let {
            it.appBigLabelsVo?.let {
                bigLabelAdapter?.setData(it)
                bigLabelAdapter?.notifyDataChanged()
            }
        }
    }

    private fun initViews() {
        // Both label rows share this one item height.
        val labelHeight = DensityUtil.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_18dp)

        smallLabelAdapter = UserLevelCardAdapter(context)
        bigLabelAdapter = UserInfoBigLabelAdapter(context)
        smallLabelAdapter?.setItemHeight(labelHeight)
        bigLabelAdapter?.itemHeight =labelHeight

        smallLabelRV?.let {
            // Both rows scroll horizontally, not reversed, and use the same spacing decoration.
            it.layoutManager =LinearLayoutManager2(it.context, LinearLayoutManager.HORIZONTAL, false)
            it.addItemDecoration(FloatSpacingItemDecoration(0f,0f, 4f,0f))
            it.adapter =smallLabelAdapter
        }

        bigLabelRV?.let {
            it.layoutManager = LinearLayoutManager(it.context).apply {
                orientation =LinearLayoutManager.HORIZONTAL
            }
            it.addItemDecoration(FloatSpacingItemDecoration(0f,0f, 4f,0f))
            it.adapter =bigLabelAdapter
        }
    }

    private fun refreshUserName(): Unit {
        val userName = userInfoEntity?.userInfo?.username
        // The length check treats a null name as 0. A 10-character name "abcdefghij" becomes
        // "abcdefgh...", a name of 8 or fewer characters is shown whole, and a null name sets null
        // text.
        val displayContent = if (userName?.length?:0 >8) userInfoEntity?.userInfo?.username?.substring(0, 8) + "..."
        else userInfoEntity?.userInfo?.username
        userNameTV?.text = displayContent
    }

    private fun handleUserNameClick(v: TextView) {
        // With no entity or no userInfo, the click does nothing.
        val entity = userInfoEntity?: return
        val userInfo = entity.userInfo ?: return

        // A null roomId becomes 0L. Since the guard needs roomId > 0, the router is still called
        // with 0.
        val roomId = this.userInfoEntity?.userInfo?.roomId?:0L
        // A positive roomId equal to RoomEventConfig.currentRoomId only shows a toast and does not
        // open the room.
        if (roomId > 0 && roomId == RoomEventConfig.currentRoomId) {
            ToastUtils.showResId(R.string.aready_in_room)
            return
        }

        VoiceLiveRouter.INSTANCE.enterRoom(
            context
            , roomId
            , ErrorCodes.ErrorType.INSTANCE.getValue5()
            , userInfo.userId
            , false
            , false
            , false
            , 0L
        )
    }

    /**
     * A non-SVGA tail light stops any running animation before Glide loads the static image into
     * the same view. An SVGA tail light is played only when its tailLight value is non-null.
     * Without tail lights, the view is hidden and stopped.
     */
    private fun refreshTailLights():Unit {
        if (this.userInfoEntity?.hasTailLights() == true) {
            userNameTailLightsSIV?.visibility = View.VISIBLE
            if (this.userInfoEntity?.isSVGATailLights != true) {
                userNameTailLightsSIV?.stopPlay(true)
                GlideImageLoader.displayUrlWithFlag(this,
                    this.userInfoEntity?.tailLight
                    , userNameTailLightsSIV
                )
            } else this.userInfoEntity?.tailLight?.let { tailLight ->
                userNameTailLightsSIV?.let {
                    it.startPlay(tailLight)
                }
            }
        } else {
            userNameTailLightsSIV?.visibility = View.GONE
            userNameTailLightsSIV?.stopPlay(true)
        }
    }

    private fun refreshSmallLabels() {
        val noData = this.userInfoEntity?.appSmallLabelsVo == null || this.userInfoEntity?.appSmallLabelsVo!!.isEmpty()
        this.smallLabelRV?.visibility = if(noData) View.GONE else View.VISIBLE

        this.userInfoEntity?.let {
            it.appSmallLabelsVo?.let {
                smallLabelAdapter?.setData(it)
                smallLabelAdapter?.notifyDataChanged()
            }
        }
    }

    private fun bindInRoomStateClick() {
        this.inRoomStateTV?.let {
            // Debounced, so rapid taps do not enter the room several times.
            it.setDebouncedClickListener { view ->
                handleUserNameClick(view)
            }
        }

    }

    override fun destroy() {
        // The flag makes repeat destroy calls do nothing.
        if (!destroyed) {
            destroyed = true

            userNameTailLightsSIV?.clear()
        }
    }

    /**
     * Each step reads only userInfoEntity and isMyPage, so the steps do not depend on one
     * another's results. refreshInRoomState is also public for updating the indicator on its own.
     */
    fun refreshAll() {
        refreshUserName()
        refreshInRoomState()
        refreshTailLights()
        refreshSmallLabels()
        refreshBigLabels()
        refreshGuildLabels()
    }

    private fun refreshGuildLabels() {
        this.mGuildLabelsView?.updateLabels(
            this.userInfoEntity?.guildLabels?.map {
                it.imgUrl?:""
            }
        )
    }

    /**
     * 显示 在房间中 标签
     */
    fun refreshInRoomState() {
        // True only for a positive roomId. Null or 0 counts as not in a room.
        val inRoom = this.userInfoEntity?.userInfo?.roomId?:0L >0
        // The indicator is updated when the entity is another user or isMyPage is false, and only
        // when userInfo is present. Otherwise it keeps its earlier state.
        if (MuaHttpClient.getUid() != this.userInfoEntity?.userInfo?.userId || !isMyPage) {
            if (this.userInfoEntity?.userInfo != null) {
                if (inRoom) {
                    inRoomStateParent?.visibility = View.VISIBLE

                    inRoomStateSIV?.startPlayAssets("mua_user_in_room_state.svga")
                } else {
                    inRoomStateParent?.visibility = GONE
                    inRoomStateSIV?.stopPlay(true)
                }
            }
        }

        /**
         * 没尾灯的时候 增加一个左边距的偏移
         */
        (inRoomStateParent?.layoutParams as ViewGroup.MarginLayoutParams?)?.let {
            // With no tail lights the indicator gets a 6dp left margin; with tail lights the
            // margin is 0. The margin is set on every call, whatever the branch above chose.
            if (this.userInfoEntity?.hasTailLights() != true) {
                it.leftMargin = DensityUtil.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_6dp)
            } else {
                it.leftMargin = 0
            }
        }
    }


}
