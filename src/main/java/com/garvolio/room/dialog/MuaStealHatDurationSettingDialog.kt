/*
 * Shows a centered dialog where the user picks a round length for the steal-hat game and then
 * starts the game. After the activity is created, initData collects room gameplay for the roomId
 * argument. Every emission replaces roomStatus and reruns initWidget and initListener, so the help
 * icon, time list and selection are rebuilt from the latest status. Taps in the adapter come back
 * through setSelectedTime, which keeps selectedTime, the adapter highlight and the confirm
 * button's alpha in step. Confirm closes the dialog and sends the start request with the chosen
 * time and the current user's uid as owner, while cancel only closes it.
 */
package com.garvolio.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sellatro.request.SellaTroRequests
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.room.R
import com.garvolio.room.adpater.StealHatDurationAdapter
import com.garvolio.roomboard.RoomApi
import com.garvolio.roomboard.entity.MuaStealHatRoomStatusVo
import com.garvolio.views.dialog.MuaInstructionDialog
import com.garvolio.views.entity.MuaWebViewOpenEntity
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import ui.WidgetInitializer

/**
 * 抢帽子时长设置
 */
class MuaStealHatDurationSettingDialog : MuaBaseDialogFragment(),WidgetInitializer{

    private val logTag:String = "MuaStealHatDurationSettingDialog"

    /**
     * Each view is looked up once under the root view, and Kotlin's lazy keeps the first result,
     * so a null found before the root view exists stays null.
     */
    private val titleView : TextView? by lazy { findTitleView() }

    private val timeListView : RecyclerView? by lazy { findTimeListView() }

    private val cancelView : TextView? by lazy { findCancelView() }

    private val confirmView : TextView? by lazy { findConfirmView() }

    /**
     * Holds the latest status from the gameplay flow and is null until the first emission, in
     * which case the widgets fall back to -1 and show no help icon.
     */
    private var roomStatus : MuaStealHatRoomStatusVo? = null

    private val adapter : StealHatDurationAdapter by lazy { createAdapter() }

    /**
     * The value -1 means nothing is chosen, and any value of 0 or more counts as a choice and
     * enables confirm.
     */
    private var selectedTime : Int = -1

    /**
     * Set from the arguments and used only for the gameplay query, while the start request takes
     * roomStatus.roomId instead.
     */
    private var roomId : Long = -1L

    private fun createAdapter(): StealHatDurationAdapter {
        return StealHatDurationAdapter(context)
    }

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_steal_hat_duration_setting
    }

    /**
     * Sizes the dialog window to its content and centers it on screen.
     */
    override fun setupWindow(window: Window?) {
        window ?: return
        val layoutParams = window.attributes
        layoutParams.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
        window.attributes = layoutParams
    }

    private fun findTitleView() : TextView? {
        return requireRootView()?.findViewById(R.id.tv_title)
    }

    private fun findTimeListView() : RecyclerView? {
        return requireRootView()?.findViewById(R.id.rv_time_list)
    }

    private fun findCancelView() : TextView? {
        return requireRootView()?.findViewById(R.id.tv_cancel)
    }

    private fun findConfirmView() : TextView? {
        return requireRootView()?.findViewById(R.id.tv_confirm)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    fun initData() {
        // A missing "roomId" argument gives 0, which replaces the -1 initial value.
        roomId = arguments?.getLong("roomId", 0)?: 0
        AppLogger.info(logTag,"roomId: $roomId")
        lifecycleScope.launch {
            // A null emission sets roomStatus to null, so the widgets fall back to their -1 and
            // no-icon defaults, and each emission registers the listeners again.
            RoomApi.getRoomGameplay(roomId)?.collect{
                roomStatus = it?.sellaTroRoomStatusVo
                initWidget()
                initListener()
            }
        }
    }

    override fun initListener() {
        titleView?.setDebouncedClickListener(block = { onHelpClicked(it) })
        // Tapping an item stores its time, or -1 when the item or its time is null, then asks the
        // adapter to redraw the highlight.
        adapter.setListener(object : StealHatDurationAdapter.OnTimeSelectedListener {
            override fun onTimeSelected(position: Int, item: MuaStealHatRoomStatusVo.Time?) {
                setSelectedTime(item?.time ?: -1)
                adapter.notifyDataChanged()
            }
        })
        cancelView?.setDebouncedClickListener(block = { onCancelClicked(it) })
        confirmView?.setDebouncedClickListener(block = { onConfirmClicked(it) })
    }

    override fun initWidget() {
        // The help icon goes on the right side of the title only when there is an introduction,
        // and 0 clears that drawable otherwise.
        titleView?.setCompoundDrawablesWithIntrinsicBounds(0, 0 ,if (roomStatus?.hasGameIntroduce() == true) R.drawable.mua_icon_steal_hat_help else 0 ,0)
        setupTimeList()
        // This runs after setupTimeList, so the effective show time overrides the showTime
        // highlight set there and also decides the confirm alpha.
        setSelectedTime(roomStatus?.getEffectiveShowTime() ?: -1)
    }


    fun setupTimeList() {
        timeListView?.apply {
            // With no item animator, items rebound after a selection change are redrawn without
            // the default change animation.
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@MuaStealHatDurationSettingDialog.context, RecyclerView.HORIZONTAL, false)
            adapter = this@MuaStealHatDurationSettingDialog.adapter
        }
        adapter.setSelectedTime(roomStatus?.showTime ?: -1)
        adapter.setData(roomStatus?.gameTime)
    }

    fun setSelectedTime(time: Int) {
        selectedTime = time
        adapter.setSelectedTime(time)
        updateConfirmAlpha()
    }

    fun updateConfirmAlpha() {
        // For example, a selectedTime of -1 gives alpha 0.3, while 0 or 30 gives full opacity, but
        // alpha only dims the button and onConfirmClicked still checks the value.
        confirmView?.alpha = if (selectedTime >= 0) 1f else 0.3f
    }

    private fun onCancelClicked(view: TextView) {
        dismiss2()
    }

    private fun onConfirmClicked(view: TextView) {
        // With no choice yet, the tap is ignored and the dialog stays open.
        if (selectedTime < 0) {
            return
        }
        // The dialog is closed before the request is sent, and on success handleActionResult calls
        // dismiss2 a second time.
        dismiss2()
        requestSteal()
    }

    private fun onHelpClicked(view: TextView) {
        if (roomStatus?.hasGameIntroduce() == true) {
            if (roomStatus?.gameIntroduce?.startsWith("https://") == true) {
                val webViewEntity = MuaWebViewOpenEntity().apply {
                    openType = 1
                    openUrl = roomStatus?.gameIntroduce
                    needAppend = true
                }
                EventBus.getDefault().post(webViewEntity)
            } else {
                try {
                    // requireActivity below throws without a host activity, and the catch logs
                    // that failure or any other from show.
                    if (isDetached) {
                       return
                    }
                    val instructionDialog = MuaInstructionDialog()
                    val args = Bundle()
                    args.putString("dialogTitle", StringUtils.getStringRes(com.garvolio.resource.R.string.room_setting_steal_hat))
                    args.putString("dialogInstruction", roomStatus?.gameIntroduce)
                    instructionDialog.arguments = args
                    instructionDialog.show(requireActivity().supportFragmentManager, "MuaInstructionDialog")
                } catch (e: Exception) {
                    e.printStackTrace()
                    AppLogger.error(logTag, e.message)
                }
            }
        }
    }

    fun requestSteal() {
        // roomId comes from roomStatus, which may be null, not from the roomId field, and gameTime
        // is the chosen duration.
        SellaTroRequests.startGame(
            tag = this,
            roomId = roomStatus?.roomId,
            gameTime = selectedTime,
            ownerId = MuaHttpClient.getUid(),
            callback = this@MuaStealHatDurationSettingDialog::handleActionResult
        )
    }

    private fun handleActionResult(code: Int, message: String?, data: String?) {
        // Code 1 counts as success and closes the dialog, and any other code shows the returned
        // message as a toast.
        if (code == 1) {
            dismiss2()
        } else {
            ToastUtils.showToast(message)
        }
    }

}
