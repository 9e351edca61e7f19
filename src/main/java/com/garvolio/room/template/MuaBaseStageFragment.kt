/*
 * Base fragment that binds room mic-seat data to a list of seat wrappers and reports where the
 * seat area ends on screen. initView gets MuaRoomMicViewModel from the activity, then collects the
 * anchor and stage-user flows and observes the volume, single-seat, live-type and join-message
 * LiveData. Each user update passes through an overridable append hook before it is bound to a
 * wrapper. Stage users go to the wrapper at their no index, and the anchor goes to the first
 * MuaStageWrapperDefault. initData starts a polling coroutine that measures the last wrapper's
 * root view and posts the bottom edge on RoomBundle.
 */
package com.garvolio.room.template

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.garvolio.basis.base.MuaBaseFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.resource.R
import com.garvolio.room.viewmodel.MuaRoomMicViewModel
import com.garvolio.room.views.MicUserSelectListener
import com.garvolio.room.views.MuaStageWrapper
import com.garvolio.room.views.MuaStageWrapperDefault
import com.garvolio.room.views.StageViewHolder
import com.garvolio.useropera.model.MuaMicUsersEntity
import com.garvolio.views.entity.MuaVoiceVolumeEntity
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

abstract class MuaBaseStageFragment : MuaBaseFragment() {

    private val TAG = "MuaBaseStageFragment"
    /**
     * Seat wrappers looked up by a user's no, so list order must match seat numbering. This class
     * only reads the list and never adds to it.
     */
    val componentList by lazy { ArrayList<MuaStageWrapper>() }
    /**
     * When true, roomStageLayoutResize adds 50dp, converted to pixels, to the reported bottom.
     */
    protected var crossLinkPanelShow: Boolean = false

    /**
     * 房主麦数据
     */
    var anchorUser: MuaMicUsersEntity? = null

    /**
     * 其他的麦位用户
     */
    protected var stageUsers: ArrayList<MuaMicUsersEntity> = arrayListOf()


    /**
     * 房间viewModel
     */
    var roomMicViewModel: MuaRoomMicViewModel? = null

    /**
     * 麦位用户点击回调
     */
    var mStageUserClickListener: MicUserSelectListener? = null


    fun setUserClickListener(userClickListener: MicUserSelectListener) {
        mStageUserClickListener = userClickListener
    }

    override fun initData() {
        roomStageLayoutResize()
    }

    /*******************初始化数据******************/
    override fun initView() {
        // Scoped to the activity, so fragments of the same activity share this view model and its
        // streams.
        roomMicViewModel = ViewModelProvider(requireActivity())[MuaRoomMicViewModel::class.java]
        lifecycleScope.launch {
            roomMicViewModel?.anchorUserFlowPublic?.collectLatest {
                // Stored before binding so the volume and live-type observers can match against
                // the newest anchor. collectLatest drops handling of an older emission when a
                // newer one arrives.
                anchorUser = appendAnchorUser(it) //房主麦
                updateAnchorUser(anchorUser!!)
            }
        }

        lifecycleScope.launch {
            roomMicViewModel?.stageUsers?.collectLatest {
                // The cast requires the flow to emit an ArrayList. The result replaces stageUsers,
                // which updateStageWave searches by uid.
                val list = appendStageUsers(it as ArrayList<MuaMicUsersEntity>)
                stageUsers = list
                updateStageUsers(list) //其他麦位
            }
        }

        //监听麦位说话音量
        roomMicViewModel?.voiceVolumeLiveData?.observe(this) {
            updateStageWave(it!!)
        }

        //其他麦用户
        roomMicViewModel?.micUserLiveData?.observe(this){
            // A single-seat update is bound at its no but is not written into stageUsers.
            val micUser = appendStageUser(it!!)
            displayStageUser(micUser, it.no)
        }

        roomMicViewModel?.liveTypeLiveData?.observe(this) {
            AppLogger.logInfo(TAG, "anchorMicState $it")
            // Written onto anchorUser before the component is updated. If no anchor has arrived
            // yet, only the component changes.
            anchorUser?.onOffState = it!!
            updateAnchorMicState(it!!) //房主麦状态
        }

        roomMicViewModel?.joinRoomMessageLiveData?.observe(this) {
            anchorMicExpressShow(it!!) //房主麦显示进入房间表情
        }
    }

    /**
     * 展示房主麦位用户
     */
    private fun updateAnchorUser(user: MuaMicUsersEntity) {
        // Any status other than 1 gets the room_anchor string as its assistant name.
        if (user.status != 1) {
            user.assistanName = StringUtils.getStringRes(R.string.room_anchor)
        }
        getPresidentStageComponent()?.bindMicUser(user, mStageUserClickListener)
    }

    private fun getPresidentStageComponent(): MuaStageWrapper? {
        // The anchor's component is the first MuaStageWrapperDefault anywhere in the list, or null
        // if there is none.
        return componentList.filterIsInstance<MuaStageWrapperDefault>().getOrNull(0)
    }

    /**
     * 展示麦位用户
     * @param user 麦位用户信息
     * @param realIndex ： 麦位index
     */
    private fun displayStageUser(user: MuaMicUsersEntity, realIndex: Int) {
        // A seat index outside the list, including a negative one, is skipped without binding.
        val wrapper = componentList.getOrNull(realIndex) ?: return
        wrapper.bindMicUser(user, mStageUserClickListener)
    }

    /*******************数据操作******************/
    /**
     * 按用户 uid 查找麦位 ViewHolder
     */
    fun getMikeViewHolder(uid: Long): StageViewHolder? {
        // Linear search in seat order; the first wrapper whose bound user has this uid is
        // returned.
        for (i in 0 until componentList.size) {
            val stageViewHolder = componentList[i].mStageViewHolder
            AppLogger.logDebug(TAG, "$i-stageViewHolder?.uid=${stageViewHolder.micUser?.uid}-targetUid=$uid")
            if (stageViewHolder.micUser?.uid == uid) {
                AppLogger.logDebug(TAG, "holderPosition=$i")
                return stageViewHolder
            }
        }
        return null
    }

    /**
     * 展示麦位用户
     * @param users 麦位用户信息
     */
    private fun updateStageUsers(users: ArrayList<MuaMicUsersEntity>) {
        for (user in users) {
            displayStageUser(user, user.no)
        }
    }


    /**
     * The three append hooks return their input unchanged unless a subclass overrides them.
     */
    open fun appendAnchorUser(anchor: MuaMicUsersEntity): MuaMicUsersEntity = anchor

    open fun appendStageUser(stageUser: MuaMicUsersEntity): MuaMicUsersEntity = stageUser

    open fun appendStageUsers(users: ArrayList<MuaMicUsersEntity>): ArrayList<MuaMicUsersEntity> = users


    /**
     * 根据rtc音量展示麦位音波
     */
    private fun updateStageWave(entity: MuaVoiceVolumeEntity) {
        // The anchor is matched first; otherwise the first stage user with the same uid is used.
        val user = if (anchorUser?.uid == entity.uid) {
            anchorUser
        } else {
            stageUsers.firstOrNull { it.uid == entity.uid }   //其他麦位
        }

        // Example: audioLevel 5 with onOffState 1 calls setMuted(true), while level 2 or
        // onOffState 0 calls setMuted(false). The wrapper is found by the user's no, the anchor
        // included.
        user?.let { mike ->
            if (entity.audioLevel > 2 && mike.onOffState != 0) {
                componentList.getOrNull(mike.no)?.setMuted(true)
            } else {
                componentList.getOrNull(mike.no)?.setMuted(false)
            }
        }
    }


    /*******************数据刷新******************/
    open fun reloadStageData() {
    }

    private fun updateAnchorMicState(liveType: Int) {
        getPresidentStageComponent()?.setMicState(liveType)
    }

    private fun anchorMicExpressShow(arrivalRoomMessage: String) {
        getPresidentStageComponent()?.setTitle(arrivalRoomMessage)
    }

    /**
     * 麦位 UI 底部追加高度
     */
    open fun getStageBottomAppendHeight(): Int {
        // Extra pixels below the last seat; subclasses override to reserve space.
        return 0
    }


    /**
     * 麦位布局动态调整
     */
    open fun roomStageLayoutResize() {
        lifecycleScope.launch {
            var roomMiKeBottom = 0
            val location = IntArray(2)

            // 初始延时
            var retryCount = 0
            // At 50 ms per retry, 150 retries bound the wait to roughly 7.5 seconds after the
            // first 50 ms delay.
            val maxRetries = 150 // 设置最大重试次数，避免无限循环

            // 先延时再检查条件
            delay(50)
            while (true) {
                retryCount++
                val lastItemHolderView = componentList.lastOrNull()?.mStageViewHolder?.rootView
                if (lastItemHolderView == null) {
                    // A missing root view still counts toward the retry limit.
                    if (retryCount >= maxRetries) {
                        AppLogger.logErrorTagged(TAG, "rootView is null, exiting loop")
                        break
                    }
                    delay(50)
                    continue
                }

                // 动态获取最后一个麦位的位置与高度
                lastItemHolderView.getLocationOnScreen(location)
                val top = location[1]
                val height = componentList
                    .last()
                    .mStageViewHolder
                    .rootView
                    ?.height
                    ?: 0

                // 计算最终位置
                roomMiKeBottom = top + height + getStageBottomAppendHeight() + if (crossLinkPanelShow) ScreenUtils.dpToPxSystem(50) else 0
                AppLogger.logInfo(TAG, "mikeLayoutAdd top:$top, viewBottom:$roomMiKeBottom")

                // A zero top or height means layout has not finished, so the loop measures again.
                if ((top != 0 && height != 0) || retryCount >= maxRetries) {
                    // 条件满足或达到最大重试次数，退出循环
                    break
                }
                delay(50) // 不满足条件时继续延时重试
            }

            // 判断是否因超时跳出循环
            if (retryCount >= maxRetries) {
                AppLogger.logErrorTagged(TAG, "roomStageLayoutResize timed out")
            } else {
                RoomBundle.getInstance().sendMessage(RoomEventConfig.roomMikeLayoutResizeEvent, roomMiKeBottom)
            }
        }
    }

}
