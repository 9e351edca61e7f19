/*
 * Bottom-sheet dialog where the anchor manages a room. onActivityCreated reads a MuaJoinRoomEntity
 * from the "enterRoomEntity" argument and shows its title, thumbnail and room id, then calls
 * initListeners and initData in that order. The forbidden, kick and admin list rows each send a
 * RoomBundle event and close the dialog, while the room-list and stage rows only send one. One
 * lifecycle coroutine first checks room function permissions to show the stage-model row, then
 * collects roomSettingFlow, which initData starts by asking VoiceLiveShareState to observe the
 * room. EventBus is registered in initListeners and unregistered in onDestroy, and a
 * TemplateChangeEvent closes the dialog.
 */
package com.garvolio.roomcommon.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import event.TemplateChangeEvent
import app.room.RoomTemplate
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.makeVisible
import com.garvolio.roomboard.RoomApi
import com.garvolio.roomboard.entity.MuaRoomSettingEntity
import com.garvolio.roomcommon.R
import com.garvolio.sharestate.voicelive.VoiceLiveShareState
import com.garvolio.useropera.model.MuaJoinRoomEntity
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主播的房间管理对话框
 */
class MuaAnchorRoomManagerDialog : MuaBaseDialogFragment() {
    /**
     * Stays null until onActivityCreated reads it from the arguments.
     */
    private var joinRoomEntity: MuaJoinRoomEntity? = null

    /**
     * These lazy lookups resolve against rootView on first use, so they must not be touched before
     * the view exists.
     */
    private val roomIdView by lazy { rootView.findViewById<TextView>(R.id.tv_room_id) }

    private val currentModelView: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_room_current_model) }
    private val roomListVisibleView by lazy { rootView.findViewById<TextView>(R.id.tvRoomListVisible) }
    /**
     * The stage-model row is shown only when the permission list contains funId; otherwise it
     * keeps its layout visibility.
     */
    private val stageModelLayout: FrameLayout by lazy {
        rootView.findViewById<FrameLayout>(
            R.id.fl_room_stage_model
        )
    }

    /**
     * The function id searched for in the room permission list.
     */
    private val funId = 1003L

    override fun getLayoutId(): Int = R.layout.mua_dialog_room_anchor_manager

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // requireArguments throws when the dialog has no arguments, and the !! below throws if the
        // entity is missing.
        joinRoomEntity = requireArguments().getParcelable("enterRoomEntity")
        (rootView.findViewById<View>(R.id.tv_room_title) as TextView).text = joinRoomEntity!!.title
        GlideImageLoader.displayUrlPlain(this, joinRoomEntity!!.liveThumb, rootView.findViewById(R.id.ivUserAvatar))
        roomIdView?.let {
            // A null roomSid becomes the text "null" here, because toString on a nullable value
            // returns that string.
            it.text = resources.getString(com.garvolio.resource.R.string.room_info_dialog_id).let { s ->
                String.format(s, joinRoomEntity?.roomSid.toString())
            }
        }
        // The admin list row is forced visible only when anchorId equals the current uid;
        // otherwise it keeps the layout's visibility.
        if (RoomEventConfig.anchorId == MuaHttpClient.getUid()) {
            rootView.findViewById<View>(R.id.layoutAdministerList).visibility = View.VISIBLE
        }
        // initListeners starts the settings collector and initData then triggers the observation
        // that feeds it.
        initListeners()
        initData()
    }

    private fun initData() {
        joinRoomEntity?.let {
            // Settings for this room arrive through roomSettingFlow, which is collected in
            // initListeners.
            VoiceLiveShareState.instance.observeRoomSetting(roomId = it.roomId)
            showRoomTemplate(it.roomTemplate)
        }
    }

    private fun initListeners() {
        // The guard stops a second registration, because EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        rootView.findViewById<View>(R.id.iv_close).setDebouncedClickListener(block = this::onCloseClick)
        rootView.findViewById<View>(R.id.layoutAdministerList).setDebouncedClickListener(block = this::onAdministerListClick)
        rootView.findViewById<View>(R.id.layoutForbiddenList).setDebouncedClickListener(block = this::onForbiddenListClick)
        rootView.findViewById<View>(R.id.layoutKickList).setDebouncedClickListener(block = this::onKickListClick)

        rootView.findViewById<View>(R.id.layoutRoomList).setDebouncedClickListener(block = this::onRoomListClick)

        rootView.findViewById<View>(R.id.tv_room_stage_model).setDebouncedClickListener(block = this::onStageModelClick)
        roomIdView?.setDebouncedClickListener(block = this::onRoomIdClick)

        // lifecycleScope cancels this coroutine when the dialog is destroyed.
        lifecycleScope.launch {
            val entity = joinRoomEntity
            if (entity != null) {
                // This suspends, so settings updates start only after the permission request
                // returns.
                val roomFunctionPermissions = RoomApi.getRoomFunctionPermissions(entity.roomId)
                if (roomFunctionPermissions != null) {
                    for (roomFunctionPermission in roomFunctionPermissions) {
                        // The first matching permission shows the row and stops the scan, so
                        // duplicates have no extra effect.
                        if (roomFunctionPermission.funId == funId) {
                            stageModelLayout.makeVisible()
                            break
                        }
                    }
                }
            }
            // While detached, return@collect skips only that emission, and collection goes on.
            VoiceLiveShareState.instance.roomSettingFlow.collect { roomSetting ->
                if (isDetached) return@collect
                updateRoomListVisibleText(roomSetting)
            }
        }
    }

    private fun showRoomTemplate(roomTemplate: Int) {
        // Maps the numeric template from the join entity to a display name.
        currentModelView.text = RoomTemplate.getTemplateName(roomTemplate)
    }

    private fun onForbiddenListClick(view: View) {
        RoomBundle.getInstance().sendMessage(RoomEventConfig.forbiddenListEvent, null)
        dismiss2()
    }

    private fun onCloseClick(view: View) {
        dismiss2()
    }

    private fun onKickListClick(view: View) {
        RoomBundle.getInstance().sendMessage(RoomEventConfig.kickListEvent, null)
        dismiss2()
    }

    private fun onAdministerListClick(view: View) {
        RoomBundle.getInstance().sendMessage(RoomEventConfig.adminListEvent, null)
        dismiss2()

    }
    /**
     * Unlike the list rows, this one leaves the dialog open.
     */
    private fun onRoomListClick(view: View) {
        RoomBundle.getInstance().sendMessage(RoomEventConfig.showRoomListSettingEvent, null)
    }
    private fun onStageModelClick(view: View) {
        RoomBundle.getInstance().sendMessage(RoomEventConfig.showRoomStageSettingEvent, null)
    }

    /**
     * This copies the full text that is shown, which is the formatted room_info_dialog_id string,
     * and the toast appears only if the copy reports success.
     */
    private fun onRoomIdClick(view: TextView) {
        if (StringUtils.copyToClipboard(roomIdView?.text?.toString())) {
            ToastUtils.showToast(StringUtils.getStringRes(com.garvolio.resource.R.string.copy_ok))
        }
    }

    private fun updateRoomListVisibleText(roomSetting: MuaRoomSettingEntity?) {
        // The checks run in order, so all-visible wins if several match, and a null or unmatched
        // setting gives an empty label.
        roomListVisibleView?.text = when {
            roomSetting != null && roomSetting.isAllVisible() -> getString(com.garvolio.resource.R.string.all_people_visible)
            roomSetting != null && roomSetting.isNoBodyVisible() -> getString(com.garvolio.resource.R.string.no_show)
            roomSetting != null && roomSetting.isOnlyGuildVisible() -> getString(com.garvolio.resource.R.string.only_guild_member_visible)
            else -> ""
        }
    }

    /**
     * Removes the registration made in initListeners so EventBus does not keep sending events to a
     * destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * MAIN delivers the event on the UI thread, and the isAdded/isRemoving check avoids dismissing
     * a dialog that is not attached or is already closing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTemplateChange(event: TemplateChangeEvent) {
        // 关闭dialog
        if (isAdded && !isRemoving) {
            dismiss2()
        }
    }


    /**
     * Makes the window full width and as tall as its content, places it at the bottom with a
     * bottom-to-top animation, and writes attributes back so the changes take effect.
     */
    override fun setupWindow(window: Window?) {
        window?.apply {
            setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val attributes = this.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes.gravity = Gravity.BOTTOM
            this.attributes = attributes
        }
    }
}
