/*
 * Lets the user choose a team-fight duration and whether first kill is on, then submits both for
 * the current room. onActivityCreated takes the activity-scoped MuaTeamFightViewModel, wires the
 * controls so they show the defaults, and starts loadConfig, which fetches the room's stored
 * config and may replace the bounds, step, duration and switch state. Plus and minus taps move
 * battleTime one step within the bounds. Confirm sends the values through TeamFightApi, posts the
 * returned config to the view model and closes the dialog.
 */
package com.garvolio.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.ViewUtils
import com.garvolio.room.R
import com.garvolio.room.viewmodel.MuaTeamFightViewModel
import com.garvolio.teamfight.TeamFightApi
import com.garvolio.views.entity.MuaWebViewOpenEntity
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**     
 * 开启团战对话框
 */
class MuaOpenTeamFightDialog:MuaBaseDialogFragment() {
    private val logTag = "MuaOpenTeamFightDialog"
    /**
     * Views are looked up lazily from the root view, so they must not be touched before the layout
     * exists; bindListeners runs from onActivityCreated, after that point.
     */
    private val firstKillTip:TextView by lazy {
        requireRootView().findViewById(R.id.tv_first_kill_tip)
    }
    private val firstKillSwitch:Switch by lazy {
        requireRootView().findViewById(R.id.sw_first_kill)
    }
    private val teamFightTime:TextView by lazy {
        requireRootView().findViewById(R.id.tv_team_fight_time)
    }
    private val timeReduce:TextView by lazy {
        requireRootView().findViewById(R.id.tv_time_reduce)
    }
    private val timePlus:TextView by lazy {
        requireRootView().findViewById(R.id.tv_time_plus)
    }
    private val cancelButton:TextView by lazy {
        requireRootView().findViewById(R.id.tv_cancel)
    }
    private val confirmButton:TextView by lazy {
        requireRootView().findViewById(R.id.tv_confirm)
    }
    /**
     * Shared with the hosting activity and null if no activity is attached; confirm then still
     * closes the dialog but publishes nothing.
     */
    private var viewModel: MuaTeamFightViewModel? = null
    /**
     * These defaults hold until loadConfig replaces them with positive fetched values; the
     * duration starts at the minimum, 5.
     */
    private var minBattleTime = 5
    private var maxBattleTime = 60
    private var battleTimeStep = 5
    private var battleTime = minBattleTime
    private var firstKill = true

    override fun getLayoutId(): Int {
        return R.layout.dialog_open_team_fight
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            viewModel = ViewModelProvider(it).get(MuaTeamFightViewModel::class.java)
        }
        bindListeners()
        loadConfig()
    }

    override fun setupWindow(window: Window?) {
        window?.let {
            val params = it.attributes
            params.width = ScreenUtils.dpToPxSystem(300)
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
            it.attributes = params
        }
    }
    private fun bindListeners() {
        // Shows the default first; loadConfig sets the switch again once the fetched config
        // arrives.
        firstKillSwitch.setChecked(firstKill)
        firstKillSwitch.setOnCheckedChangeListener { _, isChecked ->
            firstKill = isChecked
        }
        // 减少对战时间
        timeReduce.setOnClickListener {
            // Decrements only while above the minimum and the result does not go below it. With minimum
            // 5 and step 5, 10 becomes 5, and a tap at 5 shows the minimum toast.
            if (battleTime > minBattleTime && (battleTime - battleTimeStep) >= minBattleTime) {
                battleTime -= battleTimeStep
                updateBattleTimeText()
            } else {
                val reduceText = String.format(
                    StringUtils.getStringRes(com.garvolio.resource.R.string.team_fight_reduce_min),
                    minBattleTime
                )
                ToastUtils.showToast(reduceText)
            }
        }
        // 增加对战时间
        timePlus.setOnClickListener {
            // Mirrors the reduce rule: with maximum 60 and step 5, 55 becomes 60, and a tap at 60
            // shows the maximum toast; a step that would overshoot, such as 58 plus 5, is refused
            // as well.
            if (battleTime < maxBattleTime && (battleTime + battleTimeStep) <= maxBattleTime) {
                battleTime += battleTimeStep
                updateBattleTimeText()
            } else {
                val plusText = String.format(
                    StringUtils.getStringRes(com.garvolio.resource.R.string.team_fight_plus_max),
                    maxBattleTime
                )
                ToastUtils.showToast(plusText)
            }
        }
        // 首杀规则提示点击跳转链接
        ViewUtils.setDebouncedClickListener(firstKillTip){
            // The target is a relative page path; this dialog only posts the entity on the default
            // EventBus and opens nothing itself.
            val webViewOpenEntity = MuaWebViewOpenEntity().apply {
                openType = 1
                openUrl = "/h5-page/#/teamFirtKill"
            }
            EventBus.getDefault().post(webViewOpenEntity)
        }
        ViewUtils.setDebouncedClickListener(cancelButton){
            dismiss2()
        }
        ViewUtils.setDebouncedClickListener(confirmButton){
            AppLogger.logInfo(logTag,"open mPkTime=$battleTime, isFirstKill=$firstKill")
            // Runs in the fragment's lifecycle scope. A null result from setRoomBattleConfig skips
            // the whole block, so nothing is posted to configLiveData and the dialog stays open.
            lifecycleScope.launch {
                TeamFightApi.setRoomBattleConfig(firstKill,battleTime,RoomEventConfig.currentRoomId)?.let { config->
                    viewModel?.configLiveData?.postValue(config)
                    // The request can finish after the dialog has gone, so it is dismissed only
                    // while still attached and not being removed.
                    if(isAdded && !isRemoving){
                        dismiss2()
                    }
                }
            }
        }
        // Shows the starting duration as soon as the listeners are in place.
        updateBattleTimeText()
    }
    private fun updateBattleTimeText() {
        // The format string receives battleTime as its only argument; this runs after every change
        // so the label matches the state.
        teamFightTime.text = String.format(
            StringUtils.getStringRes(com.garvolio.resource.R.string.team_fight_minites), battleTime)
    }
    private fun loadConfig() {
        lifecycleScope.launch {
            val config = TeamFightApi.getRoomBattleConfig(RoomEventConfig.currentRoomId)
            AppLogger.logInfo(logTag,"initConfigData:$config")
            // The fetch is asynchronous, so its result is applied only while the fragment is still
            // attached; otherwise it is dropped.
            if(isAdded&& !isRemoving){
               // A null config keeps the defaults, but the switch and label below are still
               // refreshed.
               config?.let {
                   firstKill = it.firstKill();
                   // Each bound or step replaces the current value only when positive, so zero or
                   // negative fetched values keep the defaults.
                   if(it.defaultMaxBattleTime > 0) {
                       maxBattleTime = it.defaultMaxBattleTime;
                   }
                   // pkDuration is used as is, without fitting it to the bounds or the step: 12
                   // with step 5 gives 17 on the next plus tap, and the bound checks then apply
                   // from that value.
                   battleTime = if(it.pkDuration > 0) it.pkDuration else battleTime;
                   if(it.defaultMinBattleTime > 0) {
                       minBattleTime = it.defaultMinBattleTime;
                   }
                   if(it.defaultBattleTimeStep > 0) {
                       battleTimeStep = it.defaultBattleTimeStep;
                   }
               }
                firstKillSwitch.setChecked(firstKill)
                updateBattleTimeText()
            }
        }
    }
}
